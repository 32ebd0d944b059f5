package com.ixvotec.internalpush.preload;

/**
 * 预加载图片接口
 */
public interface ImagePreloader {
	/**
	 * 异步预加载图片.
	 */
	public void startAsynPreLoadImg();
}
