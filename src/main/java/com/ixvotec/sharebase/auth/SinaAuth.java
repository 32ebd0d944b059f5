package com.ixvotec.sharebase.auth;

/**
 * Sina Weibo authorization slot in ShareManager.
 */
public interface SinaAuth {
}
