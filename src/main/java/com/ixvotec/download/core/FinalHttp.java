package com.ixvotec.download.core;

import com.ixvotec.game.update.Downloader;
import com.ixvotec.game.update.http.HttpTask;

import java.io.File;

/**
 * File download of the promoted apps. It runs on the update module's {@link Downloader}; an HTTP
 * error reaches onFailure with its status code (416 when a resumed file is already complete).
 */
public class FinalHttp {

    public HttpTask download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return new Downloader().download(url, target, isResume, callBack);
    }
}
