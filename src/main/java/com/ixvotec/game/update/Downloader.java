package com.ixvotec.game.update;

import com.ixvotec.game.update.http.DownloadCallback;
import com.ixvotec.game.update.http.HttpTask;
import com.ixvotec.game.update.http.RequestParams;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * HTTP GET of the update check and download of the update package.
 */
public class Downloader {
	private static final int TIMEOUT = 20 * 1000;
	private static final int RETRY_COUNT = 3;

	private final DefaultHttpClient httpClient;

	public Downloader() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		httpClient = new DefaultHttpClient(params);
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRY_COUNT, true));
	}

	/**
	 * Sends the params as the query of a GET; the body reaches callback.onSuccess as a string.
	 */
	public HttpTask get(String url, RequestParams params, DownloadCallback<String> callback) {
		String fullUrl = params == null ? url : params.appendTo(url);
		return new HttpTask(httpClient, new BasicHttpContext(), new HttpGet(fullUrl), null, false, callback).start();
	}

	/**
	 * Downloads url into target; with isResume an existing partial file is continued.
	 */
	public HttpTask download(String url, String target, boolean isResume, DownloadCallback<File> callback) {
		return new HttpTask(httpClient, new BasicHttpContext(), new HttpGet(url), target, isResume, callback).start();
	}
}
