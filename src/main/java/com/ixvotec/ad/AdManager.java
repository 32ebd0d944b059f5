/*
 * Decides how to show a floating promotional icon and builds ad-engine URLs from a channel string
 * and fixed slot ids. ShowGiftIcon sizes the icon from the screen width and then takes one of two
 * paths. It either shows the icon on the UI thread using the image and click URLs built here, or
 * it starts an IconFetchTask that downloads material JSON and shows the icon from the worker
 * thread. The giftIconShown flag and a weak activity reference are shared between the UI calls and
 * that thread. hideGiftIcon clears the flag, so a fetch that returns late is dropped.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.internalpush.CmpPromotion;
import com.ixvotec.util.NativeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
	
	private static AdManager instance = null;
	public static AdManager getInstance(){
		if(instance == null){
			synchronized (AdManager.class) {
				if(instance == null){
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	// The ad engine's address; the system property points it at another server, such as a local one.
	private static final String ENGINE_URL = System.getProperty("ixvotec.ad.engine", "http://engine.tuicoco.com");

	/**
	 * The fetch thread reads the activity through this weak reference and checks it for null
	 * before using it.
	 */
	private WeakReference<Activity> activityRef;
	private boolean logEnabled = false;
	private boolean giftIconShown = false;

	public void ShowGiftIcon(final Activity activity, int x, int y, int w, int h) {
		Log.e("getIconUrl", "ShowGiftIcon "); 
		giftIconShown = true;
		activityRef = new WeakReference<Activity>(activity);
		
		// The width is measured once and cached in mScreenWidth. Later calls reuse it even if the
		// display changes.
		if (mScreenWidth == -1) { // 如果还没取得屏幕宽度
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
		}
		final int top = y;
		// The icon is 150 px on a screen 1080 px wide, scaled linearly. A width of 720 gives
		// 720/1080f*150 = 100, and 1440 gives 200. Float division keeps narrow screens from
		// truncating early.
		final int size = (int)(mScreenWidth / 1080f * 150);
		
		if(("xiaomi".toLowerCase().equals("yyb")||"xiaomi".toLowerCase().equals("qqb")||"xiaomi".toLowerCase().equals("txphone"))&& getIconType() == 2){
			return;
		}
		
		
		// getIconType returns 1 and isGiftIconEnabled returns true, so this branch runs whenever
		// both built URLs are non-empty.
		if (getIconType() == 1 && isGiftIconEnabled() && 
				!TextUtils.isEmpty(getIconImageUrl()) && !TextUtils.isEmpty(getIconClickUrl())) {
			logDebug("showGifIcon");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The caller's x, w and h are not used here; only y is. The x position is
					// mScreenWidth - size/2, so a width of 720 with a size of 100 gives 670.
					CmpPromotion.showGifIcon(activity, mScreenWidth - size / 2, top, size, size, getIconImageUrl(), getIconClickUrl());
				}
			});
		}
		else if (getIconType() == 0 && isBianXianMaoModel() && !TextUtils.isEmpty(getAdPositionId())) {
			// Any earlier fetch is stopped before a new one starts, so only the latest task's
			// result is shown.
			if (giftIconTask != null) {
				giftIconTask.stopTask();
				giftIconTask = null;
			}
			
			if (giftIconTask == null) {
				giftIconTask = new IconFetchTask(x, y, w, h);
				giftIconTask.start();
			}
		}
	}

	/**
	 * The cloud switch is read only to be logged. The method returns 1 whatever that value is.
	 */
	public int getIconType() {
		int platformScale = CloudConfigManager.getInstance().getIntValue(2, "section_ad_priority",
				"switch_interad_sdk", 0);
		logDebug("getIconType = " + platformScale);
		return 1;
	}
	
	/**
	 * 取得读入互动插屏页地址
	 */
	public String getIntersitialUrl() {
		String RFIURL = "";
		String appKey = "YOUR_APP_KEY";

		String pkgname = "xiaomi".toLowerCase();
		String adslotId = "";
		// The channel string is a literal, so only its own case matches, giving slot 200239. A
		// channel without a case leaves adslotId empty, and the method returns an empty string.
		switch (pkgname) {
		case "yyb":
			adslotId = "196261";
			break;
		case "wandoujia":
			adslotId = "201552";
			break;
		case "txphone":
			adslotId = "196261";
			break;
		case "aliplay":
			adslotId = "201552";
			break;
		case "qqb":
			adslotId = "196261";
			break;
		case "sisanjj":
			adslotId = "201536";
			break;
		case "xiaomi":
			adslotId = "200239";
			break;

		}

		if (!TextUtils.isEmpty(adslotId)) {
			RFIURL = ENGINE_URL + "/index/activity?"
					+ "appKey=" + appKey + "&" + "adslotId=" + adslotId;
		}
		
		logDebug("getIntersitialUrl = " + RFIURL);
		return RFIURL;
	}

	public void hideGiftIcon(final Activity activity) {
		giftIconShown = false; // 标记要隐藏， 那么取数据线程返回后不需要再显示
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CmpPromotion.hideGifIcon(activity);
			}
		});
	}

	public boolean isCloudOpen(){
		boolean ret = false;
		int platformScale = CloudConfigManager.getInstance().getIntValue(2, "section_ad_priority",
				"switch_taptap_sdk", 0);
		// Only a cloud value of exactly 1 counts as open. A missing setting defaults to 0, which
		// counts as closed.
		ret = (platformScale == 1);
		logDebug("isCloudOpen = " + ret);
		return ret;
	}

	/**
	 * 取得点击互动图标地址
	 */
	private String getIconClickUrl() {
		String RAClickURL = "";
		String appKey = "YOUR_APP_KEY";

		String pkgname = "xiaomi".toLowerCase();
		String adslotId = "";
		// This table matches the one in getIconImageUrl, so the click URL and the image URL always
		// point at the same slot.
		switch (pkgname) {
		case "yyb":
			adslotId = "196280";
			break;
		case "wandoujia":
			adslotId = "201526";
			break;
		case "txphone":
			adslotId = "196280";
			break;
		case "aliplay":
			adslotId = "201526";
			break;
		case "oppo":
			adslotId = "200236";
			break;
		case "qqb":
			adslotId = "196280";
			break;
		case "baidu_tieba":
		case "baidu_duoku":
		case "baidu_zhushou":
		case "baidu_91":
			adslotId = "201535";
			break;
		case "vivo":
			adslotId = "200237";
			break;
		case "sisanjj":
			adslotId = "201525";
			break;
		case "xiaomi":
			adslotId = "200235";
			break;
		case "huawei":
			adslotId = "200238";
			break;
		}

		if (!TextUtils.isEmpty(adslotId)) {
			RAClickURL = ENGINE_URL + "/index/activity?"
					+ "appKey=" + appKey + "&" + "adslotId=" + adslotId;
		}
		logDebug("getIconToUrl = " + RAClickURL);
		return RAClickURL;
	}

	/**
	 * 取得互动图标地址
	 */
	private String getIconImageUrl() {
		String RIURL = "";
		String appKey = "YOUR_APP_KEY";

		String pkgname = "xiaomi".toLowerCase();
		String adslotId = "";
		switch (pkgname) {
		case "yyb":
			adslotId = "196280";
			break;
		case "wandoujia":
			adslotId = "201526";
			break;
		case "txphone":
			adslotId = "196280";
			break;
		case "aliplay":
			adslotId = "201526";
			break;
		case "oppo":
			adslotId = "200236";
			break;
		case "qqb":
			adslotId = "196280";
			break;
		case "baidu_tieba":
		case "baidu_duoku":
		case "baidu_zhushou":
		case "baidu_91":
			adslotId = "201535";
			break;
		case "vivo":
			adslotId = "200237";
			break;
		case "sisanjj":
			adslotId = "201525";
			break;
		case "xiaomi":
			adslotId = "200235";
			break;
		case "huawei":
			adslotId = "200238";
			break;
		}

		if (!TextUtils.isEmpty(adslotId)) {
			RIURL = ENGINE_URL + "/index/image?" 
					+ "appKey="
					+ appKey
					+ "&"
					+ "adslotId="
					+ adslotId;
		}
		if (!TextUtils.isEmpty(RIURL)) {
			// The device id is appended only after a base URL was built, so an unknown channel
			// still returns an empty string.
			RIURL = RIURL + "&" + "deviceId="+ NativeUtil.getAndroidId();
		}
		logDebug("getIconUrl = " + RIURL);
		return RIURL;
	}
	/**
	 * A worker thread that fetches icon material for the rectangle it was given and, if the icon
	 * is still wanted, shows it on the activity's UI thread.
	 */
	class IconFetchTask extends Thread {
		HttpURLConnection connection;
		private int left;
		private int top;
		private int width;
		private int height;

		public IconFetchTask(int x, int y, int w, int h) {
			left = x;
			top = y;
			width = w;
			height = h;
		}

		@Override
		public void run() {
			super.run();
			try {
				URL url = new URL("http://2b.tandehao.com/adMaterialApi/getAdMaterial"
						+ "?adPositionId="
						+ URLEncoder.encode(getAdPositionId(), "UTF-8"));
				logDebug("bxm, url = " + url.getPath());

				connection = (HttpURLConnection) url.openConnection();
				// The later setReadTimeout(5000) replaces this call, so the read timeout in effect
				// is 5000 ms.
				connection.setReadTimeout(20000);
				connection.setDoInput(true);
				connection.setRequestMethod("GET");
				connection.setUseCaches(true);
				connection.setReadTimeout(5000);
				connection.setConnectTimeout(5000);
				connection.connect();
				// Any response other than 200 ends the task quietly, and no icon is shown.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader in = new BufferedReader(new InputStreamReader(is));
					
					StringBuilder buff = new StringBuilder();
					String line = "";
					while ((line = in.readLine()) != null)
						buff.append(line);
					// The expected shape is an object whose "returnValue" is a string holding a
					// second JSON object with imgUrl and redirectUrl. A missing key throws
					// JSONException, which is caught below.
					JSONObject json = new JSONObject(buff.toString());
					if (json.has("returnValue")) {
						String returnValue = json.getString("returnValue");
						JSONObject child = new JSONObject(returnValue);
						final String imgUrl = child.getString("imgUrl");
						final String redirectUrl = child.getString("redirectUrl");
						logDebug("bxm, imgUrl=" + imgUrl + " redirectUrl=" + redirectUrl);
						// giftIconShown and the activity are checked again here, so a hide call or
						// a collected activity between start and response suppresses the icon.
						if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(redirectUrl) 
								&& giftIconShown && activityRef.get() != null) { // url有效
							// 开始显示图标
							activityRef.get().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CmpPromotion.showGifIcon(activityRef.get(), left, top, width, height, imgUrl, redirectUrl);
								}
							});
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The connection is disconnected on success and on failure alike. stopTask may
				// already have set it to null from another thread.
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
		}

		/**
		 * This only closes the connection; it does not interrupt the thread.
		 */
		public void stopTask() {
			if (connection != null) {
				connection.disconnect();
				connection = null;
				logDebug("stopTask = ");
			}
		}
	}

	// background task to fetch the icon image URL
	private IconFetchTask giftIconTask = null;
	
	/**
	 * Returns an empty string, and ShowGiftIcon requires a non-empty value before it starts a
	 * fetch.
	 */
	private String getAdPositionId() {
		logDebug("getIconToUrl = " + "");
		return "";
	}

	private void logDebug(String msg) {
		if (this.logEnabled) {
			Log.d("AdControlUtil", msg);
		}
	}

	private boolean isGiftIconEnabled() {
		return true;
	}

	private boolean isBianXianMaoModel() {
		logDebug("isBianXianMaoModel = false");
		return false;
	}

	/**
	 * -1 means the width hasn't been measured yet. ShowGiftIcon fills it on first use.
	 */
	private int mScreenWidth = -1; // 屏幕宽

	
}
