package com.ixvotec.download.core;

import com.ixvotec.game.update.http.DownloadCallback;

/**
 * Result of a {@link FinalHttp} request, delivered on the main thread: the update module's
 * {@link DownloadCallback} under the name the download code uses.
 */
public abstract class AjaxCallBack<T> extends DownloadCallback<T> {
}
