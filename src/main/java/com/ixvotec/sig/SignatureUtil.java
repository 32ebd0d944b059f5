package com.ixvotec.sig;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: HMAC-SHA1, keyed with secret, over "METHOD&path&params", where path and the
 * params (sorted by name, joined as k=v&k=v) are URL-encoded; the digest is Base64 text.
 */
public class SignatureUtil {

	public static String makeSig(String method, String urlPath, HashMap<String, String> params, String secret)
			throws Exception {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder query = new StringBuilder();
		for (String key : keys) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(key).append("=").append(params.get(key));
		}
		String source = method.toUpperCase() + "&" + encode(urlPath) + "&" + encode(query.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(source.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
