package com.ixvotec.base.util.webview.ui;

/**
 * The page screen under the name some callers use; it is
 * {@link com.ixvotec.webview.ui.WebViewActivity}, whose StartWebViewActivity opens it.
 */
public class WebViewActivity extends com.ixvotec.webview.ui.WebViewActivity {
}
