package com.ixvotec.game.update.http;

/**
 * Result of a {@link com.ixvotec.game.update.Downloader} request, delivered on the main thread.
 * onLoading is called only when progress is enabled, at most every rate milliseconds.
 */
public abstract class DownloadCallback<T> {
	private boolean progress = true;
	private int rate = 1000;

	public DownloadCallback<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
