package com.ixvotec.base.util.scene;

/**
 * Scene callback; SCENE_TYPE_NONE (0) to SCENE_TYPE_FAMILY_POPUP (5) tell onDataUpdate which
 * screen's data changed.
 */
public interface SceneCallback
{

	/**
	 * 没场景
	 */
	public static final int SCENE_TYPE_NONE = 0;
	/**
	 * 开屏
	 */
	public static final int SCENE_TYPE_OPEN_SCREEN = 1;
	/**
	 * 结果页
	 */
	public static final int SCENE_TYPE_RESULT = 2;
	/**
	 * 设置页
	 */
	public static final int SCENE_TYPE_SETTING = 3;

	/**
	 * 视频页
	 */
	public static final int SCENE_TYPE_VIDEO = 4;
	/**
	 * 家族弹窗
	 */
	public static final int SCENE_TYPE_FAMILY_POPUP = 5;

	/**
	 * 上报数据
	 */
	void innerPushReportInfoc(String subPath, String data, boolean showToast);

	/**
	 * 通知刷新数据
	 * @param sceneType 参见{@link #SCENE_TYPE_NONE} {@link #SCENE_TYPE_OPEN_SCREEN}{@link #SCENE_TYPE_RESULT}{@link #SCENE_TYPE_SETTING}{@link #SCENE_TYPE_VIDEO}
	 */
	void onDataUpdate(int sceneType);

	/**
	 * 跳转到该链接
	 */
	boolean innerPushJumpWebView(String url);
}
