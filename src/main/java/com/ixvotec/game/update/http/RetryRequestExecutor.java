/*
 * Sends one HTTP request through a shared client and context, retrying failures for as long as the
 * client's retry handler allows, and returns the response body decoded as text by
 * StringEntityReader. sendRequest is the public entry: it runs executeWithRetry on the first
 * request only and turns a final failure into a null result. The retry count lives in a field, so
 * it carries over between calls on the same instance.
 */
package com.ixvotec.game.update.http;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

import com.ixvotec.game.update.http.download.StringEntityReader;

public class RetryRequestExecutor {
	
	private final AbstractHttpClient httpClient;
	
	private final HttpContext		 httpContext;
	
	private final StringEntityReader entityReader = new StringEntityReader();
	
	private int						 retryCount	   = 0;
	
	private String					 charset;
	
	public RetryRequestExecutor(AbstractHttpClient httpClient, HttpContext httpContext, String charset) {
		this.httpClient = httpClient;
		this.httpContext = httpContext;
		this.charset = charset;
	}
	
	/**
	 * Loops until a response body is read or the retry handler declines. Each caught exception,
	 * including non-IO ones wrapped as IOException, goes to the handler with the incremented
	 * count, and the last one is rethrown.
	 */
	private Object executeWithRetry(HttpUriRequest httpRequest) throws IOException {
		boolean retry = true;
		IOException exception = null;
		HttpRequestRetryHandler retryHandler = this.httpClient.getHttpRequestRetryHandler();
		while (retry) {
			try {
				HttpResponse response = this.httpClient.execute(httpRequest, this.httpContext);
				return entityReader.handleEntity(response.getEntity(), null, charset);
			} catch (UnknownHostException e) {
				exception = e;
				retry = retryHandler.retryRequest(exception, ++retryCount, this.httpContext);
			} catch (IOException e) {
				exception = e;
				retry = retryHandler.retryRequest(exception, ++retryCount, this.httpContext);
			} catch (NullPointerException e) {
				exception = new IOException("NPE in HttpClient" + e.getMessage());
				retry = retryHandler.retryRequest(exception, ++retryCount, this.httpContext);
			} catch (Exception e) {
				exception = new IOException("Exception" + e.getMessage());
				retry = retryHandler.retryRequest(exception, ++retryCount, this.httpContext);
			}
		}
		
		if (exception != null)
			throw exception;
		else
			throw new IOException("未知网络错误");
	}
	
	public Object sendRequest(final HttpUriRequest... params) {
		try {
			return executeWithRetry(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
