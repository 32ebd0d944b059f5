/*
 * Interface for fetching a bitmap by URL and reporting to a callback.
 */
package com.ixvotec.base.util.image;

/**
 * 图片加载组件。
 */
public interface ImageFetcher {
	void getBitmap(String url, ImageLoadCallback callback);
}
