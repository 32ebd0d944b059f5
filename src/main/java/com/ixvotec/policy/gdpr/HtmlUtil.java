package com.ixvotec.policy.gdpr;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, Html.TagHandler tagHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
        }
        return Html.fromHtml(source, null, tagHandler);
    }
}
