package com.ixvotec.sharebase.share;

/**
 * Slot type held by ShareManager.
 */
public interface QQShareListener {
}
