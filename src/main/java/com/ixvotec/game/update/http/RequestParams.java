package com.ixvotec.game.update.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a request, kept in the order they were put.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * @return url with the parameters appended as an encoded query.
	 */
	public String appendTo(String url) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> e : params.entrySet()) {
			builder.appendQueryParameter(e.getKey(), e.getValue());
		}
		return builder.build().toString();
	}
}
