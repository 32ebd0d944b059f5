package com.ixvotec.game.update.http.download;

public interface ProgressCallback {
	/**
	 * @param totalSize
	 *            总大小
	 * @param progress
	 *            当前进度
	 * @param finished
	 *            完成标记
	 */
	void callBack(long totalSize, long progress, boolean finished);
}
