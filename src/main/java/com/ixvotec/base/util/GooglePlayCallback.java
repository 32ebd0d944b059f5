/*
 * Single-method callback that receives a boolean result when the open attempt finishes.
 */
package com.ixvotec.base.util;

public interface GooglePlayCallback {
	void onOpenGooglePlayByUrlFinish(boolean result);
}
