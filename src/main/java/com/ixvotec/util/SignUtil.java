package com.ixvotec.util;

import com.ixvotec.sig.SignatureUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Signs share-server and cd-key requests: the sig is SignatureUtil's signature over the method,
 * the URL path and the query parameters, appended by the callers as the last parameter "sig".
 */
public class SignUtil {
    public enum EHttpMethod {
        GET("GET"), PUT("PUT"), POST("POST");

        private final String methodName;

        EHttpMethod(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }
    }

    public static final String SIGN_SECRET = "YOUR_SHARE_APP_KEY&";

    /**
     * Returns the sig URL-encoded, ready to append, or "" when the URL cannot be parsed. Query
     * values are signed as they appear in the URL.
     */
    public static String parseUrl(EHttpMethod method, String url) {
        try {
            URL uri = new URL(url);
            HashMap<String, String> params = new HashMap<String, String>();
            String query = uri.getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int index = pair.indexOf('=');
                    if (index > 0) {
                        params.put(pair.substring(0, index), pair.substring(index + 1));
                    } else if (pair.length() > 0) {
                        params.put(pair, "");
                    }
                }
            }
            String sig = SignatureUtil.makeSig(method.getMethodName(), uri.getPath(), params, SIGN_SECRET);
            return URLEncoder.encode(sig, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
