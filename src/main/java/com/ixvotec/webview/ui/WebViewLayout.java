package com.ixvotec.webview.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixvotec.bridge.callback.JsCallback;
import com.ixvotec.webview.interfaces.WebJsInterface;

import org.json.JSONObject;

/**
 * The page view of {@link WebViewActivity}: a WebView with the JS interface "android", a loading
 * spinner and a close button. It keeps the JS callbacks the page registers and calls them.
 */
public class WebViewLayout extends FrameLayout implements JsCallback {
    public static final String JS_INTERFACE_NAME = "android";

    private final Activity mActivity;
    private final WebView mWebView;
    private final ProgressBar mLoadingView;
    private final Button mCloseButton;

    private String mSongLockCallback;
    private String mBackCallback;
    private String mLoginCallback;
    private String mShareCallback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewLayout(Activity activity, boolean hideTopButton) {
        super(activity);
        mActivity = activity;
        setBackgroundColor(Color.WHITE);

        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingView();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(new WebJsInterface(activity, this), JS_INTERFACE_NAME);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new ProgressBar(activity);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mCloseButton = new Button(activity);
        mCloseButton.setText("X");
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWebView(0);
            }
        });
        mCloseButton.setVisibility(hideTopButton ? View.GONE : View.VISIBLE);
        addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mLoadingView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * @return true when the page handled the back key (its registered callback, or its history).
     */
    public boolean onBackPressed() {
        if (!TextUtils.isEmpty(mBackCallback)) {
            callback(mBackCallback, null);
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void callbackLoginMethon(String status) {
        callback(mLoginCallback, status);
    }

    public void callbackShareMethon(String status) {
        callback(mShareCallback, status);
    }

    public void callbackGetUnLockStateMethon(String state) {
        callback(mSongLockCallback, state);
    }

    public void destroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    @Override
    public void getUnlockStateCallback(String callback) {
        mSongLockCallback = callback;
    }

    @Override
    public void unlockCallback(String callback) {
        mSongLockCallback = callback;
    }

    @Override
    public void pressBackCallback(String callback) {
        mBackCallback = callback;
    }

    @Override
    public void loginCallBack(String callback) {
        mLoginCallback = callback;
    }

    @Override
    public void shareCallBack(String callback) {
        mShareCallback = callback;
    }

    @Override
    public void callback(final String callback, final String param) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        final String script = "javascript:" + callback + "(" + (param == null ? "" : JSONObject.quote(param)) + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(script);
            }
        });
    }

    @Override
    public void closeWebView(int result) {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void showWebView() {
        hideLoadingView();
        mWebView.setVisibility(View.VISIBLE);
    }
}
