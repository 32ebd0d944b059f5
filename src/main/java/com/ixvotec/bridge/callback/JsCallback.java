package com.ixvotec.bridge.callback;

/**
 * What the page's JS interface asks of the screen that hosts it. The String arguments are the
 * names of the page's JS functions to call back.
 */
public interface JsCallback {

    void getUnlockStateCallback(String callback);

    void unlockCallback(String callback);

    void pressBackCallback(String callback);

    void loginCallBack(String callback);

    void shareCallBack(String callback);

    /**
     * Calls the page's function with param as its one string argument, or with none when null.
     */
    void callback(String callback, String param);

    void closeWebView(int result);

    void showWebView();
}
