/*
 * Lets the player render into a SurfaceTexture by owning the Surface it creates, so that Surface
 * is released when it is replaced or when the player is released.
 */
package com.ixvotec.internalpush.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

public class SurfaceMediaPlayer extends MediaPlayer {

	private Surface mSurface;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setSurfaceExtra(SurfaceTexture surfaceTexture) {
		if (surfaceTexture == null)
			return;
		Surface surface = new Surface(surfaceTexture);
		// 执行父类方法
		super.setSurface(surface);
		// Attach the new surface first, then release the previous one the player was using.
		if (mSurface != null)
			mSurface.release();
		mSurface = surface;
	}

	@Override
	public void release() {
		super.release();
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
	}
}
