package com.ixvotec.policy.gdpr;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

/**
 * A link in the policy text. It opens in an in-app web view or in the browser, as
 * GdprHelper.setOpenUrlInWebview chose.
 */
public class UrlClickSpan extends ClickableSpan {
    private Context mContext;
    private String mUrl;

    public UrlClickSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        if (GdprHelper.isOpenUrlInWebview()) {
            Dialog dialog = new Dialog(widget.getContext());
            WebView webView = new WebView(widget.getContext());
            webView.loadUrl(mUrl);
            dialog.setContentView(webView);
            dialog.show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
