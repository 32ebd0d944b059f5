/*
 * Static helpers that read screen orientation from the application resources and music-stream
 * volume from AudioManager; each falls back to 0 when the resources or the audio service cannot be
 * obtained.
 */
package com.ixvotec.internalpush.video;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;

/**
 * @Title: VideoScreenUtils.java
 * 
 * @Description: 屏幕工具
 */
public class VideoScreenUtils {

	/**
	 * 获取屏幕方向
	 * @param context
	 * @return
	 */
	public static int getScreenOrientation(Context context) {
		if (context != null) {
			Resources res = context.getApplicationContext().getResources();
			if (res != null) {
				return res.getConfiguration().orientation;
			}
		}
		// 0 matches Configuration.ORIENTATION_UNDEFINED, so isScreenLandscape reports false here.
		return 0;
	}

	/**
	 * 获取最大音量
	 * @param context
	 * @return
	 */
	public static float getStreamMaxVolume(Context context) {
		float result = 0;
		AudioManager audioman = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (audioman != null) {
			// Returned as a float so that a caller dividing current by max volume gets a fraction,
			// e.g. 7f / 15f is about 0.47 rather than integer 0.
			result = audioman.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		return result;
	}

	/**
	 * 获取系统音量
	 * @param context
	 * @return
	 */
	public static float getSystemVolume(Context context) {
		float result = 0;
		AudioManager audioman = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (audioman != null) {
			// Reads the same STREAM_MUSIC stream as getStreamMaxVolume, so both values share one
			// scale.
			result = audioman.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return result;
	}

	/**
	 * 是否为横屏
	 * @param context
	 * @return
	 */
	public static boolean isScreenLandscape(Context context) {
		return VideoScreenUtils.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
	}

}
