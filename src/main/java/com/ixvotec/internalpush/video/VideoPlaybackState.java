/*
 * Holds playback flags and counters that callers read and update; beyond plain fields, it latches
 * the end flag, hides that flag while paused and resets state for a new play.
 */
package com.ixvotec.internalpush.video;

import android.content.Context;

import com.ixvotec.base.util.GooglePlayCallback;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;

public class VideoPlaybackState {

	private String downloadNum;

	private int playTime;

	private boolean paused;

	private boolean ended;

	private boolean fullScreen;

	private boolean mute = false;

	public String getDownloadNum() {
		return downloadNum;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void goTartgetUrl(Context context, PushItem pushItem, GooglePlayCallback gpc) {
		PushJumper.JumpByType(context, pushItem, gpc);
	}

	/**
	 * Paused takes precedence: ended true with paused true reports false.
	 */
	public boolean isEnd() {
		return ended && !paused;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isMute() {
		return mute;
	}

	public boolean isPause() {
		return paused;
	}

	/**
	 * Mute is forced on only when b is false and otherwise keeps its value, while time, end, pause
	 * and full screen are always cleared.
	 */
	public void reSet(boolean b) {
		if (!b) {
			mute = true;
		}
		playTime = 0;
		ended = false;
		paused = false;
		fullScreen = false;
	}

	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}

	/**
	 * Once ended is true, later calls are ignored until reSet clears it.
	 */
	public void setIsEnd(boolean isend, int duration, boolean replay) {
		if (ended)
			return;
		ended = isend;
	}

	public void setIsFullScreen(boolean full) {
		fullScreen = full;
	}

	public void setIsMute(boolean mute) {
		this.mute = mute;
	}

	public void setPause(boolean pause) {
		paused = pause;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
}
