/*
 * Callback receiving either the loaded bitmap or an error, each with a type.
 */
package com.ixvotec.base.util.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	void onSuccessed(Bitmap bitmap, String type, String url);
	void onFailed(String type, String error);
}
