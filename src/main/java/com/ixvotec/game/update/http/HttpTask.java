package com.ixvotec.game.update.http;

import android.os.Handler;
import android.os.Looper;

import com.ixvotec.game.update.http.download.FileEntityHandler;
import com.ixvotec.game.update.http.download.ProgressCallback;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * One request of {@link com.ixvotec.game.update.Downloader}, run on its own thread. Without a
 * target path the body is read as a string; with one it is written to that file. The callback
 * is called on the main thread.
 */
public class HttpTask implements Runnable, ProgressCallback {
	private static final String CHARSET = "UTF-8";

	private final AbstractHttpClient httpClient;
	private final HttpContext httpContext;
	private final HttpUriRequest request;
	private final String targetPath;
	private final boolean isResume;
	@SuppressWarnings("rawtypes")
	private final DownloadCallback callback;
	private final FileEntityHandler fileHandler = new FileEntityHandler();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private long lastProgressTime = 0;

	@SuppressWarnings("rawtypes")
	public HttpTask(AbstractHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
			String targetPath, boolean isResume, DownloadCallback callback) {
		this.httpClient = httpClient;
		this.httpContext = httpContext;
		this.request = request;
		this.targetPath = targetPath;
		this.isResume = isResume;
		this.callback = callback;
	}

	public HttpTask start() {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onStart();
			}
		});
		new Thread(this, "http_task").start();
		return this;
	}

	public void stop() {
		fileHandler.setStop(true);
		request.abort();
	}

	public boolean isStop() {
		return fileHandler.isStop();
	}

	@Override
	public void run() {
		if (targetPath == null) {
			Object result = new RetryRequestExecutor(httpClient, httpContext, CHARSET).sendRequest(request);
			if (result != null) {
				success(result);
			} else {
				failure(new Exception("request failed: " + request.getURI()), 0, "request failed");
			}
			return;
		}
		try {
			File file = new File(targetPath);
			boolean resume = isResume && file.isFile() && file.length() > 0;
			if (resume) {
				request.addHeader("RANGE", "bytes=" + file.length() + "-");
			}
			HttpResponse response = httpClient.execute(request, httpContext);
			int status = response.getStatusLine().getStatusCode();
			if (status >= 300) {
				if (response.getEntity() != null) response.getEntity().consumeContent();
				failure(new Exception("http status " + status), status, response.getStatusLine().getReasonPhrase());
				return;
			}
			Object result = fileHandler.handleEntity(response.getEntity(), this, targetPath, resume && status == 206);
			if (fileHandler.isStop()) {
				failure(new Exception("user stop download thread"), 0, "stopped");
			} else {
				success(result);
			}
		} catch (Exception e) {
			failure(e, 0, e.getMessage());
		}
	}

	@Override
	public void callBack(final long totalSize, final long progress, boolean finished) {
		if (callback == null || !callback.isProgress()) return;
		long now = System.currentTimeMillis();
		if (!finished && now - lastProgressTime < callback.getRate()) return;
		lastProgressTime = now;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onLoading(totalSize, progress);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void success(final Object result) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onSuccess(result);
			}
		});
	}

	private void failure(final Throwable t, final int errorNo, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onFailure(t, errorNo, msg);
			}
		});
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}
}
