package com.ixvotec.internalpush.video;

/**
 * Switches of the inner push videos.
 */
public class VideoConfig {
    /**
     * Whether regular videos may be fetched once the hit-top ones are done.
     */
    public static volatile boolean mAllowLoadData = true;
}
