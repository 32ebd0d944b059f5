/*
 * Holds one permission name as a compile-time string constant.
 */
package com.ixvotec.tiles2;

public final class Manifest {

  public static final class permission {
    public static final String TT_PANGOLIN = "com.ixvotec.tiles2_cn_new.mi.openadsdk.permission.TT_PANGOLIN";
  }
}
