/*
 * Loads template ads for one ad unit and exposes them as TBVivaNativeData. loadAd sizes an
 * MMAdConfig from optional local parameters, attaches a new FrameLayout as the template container
 * and starts an asynchronous load. On success the first returned ad is wrapped in MiExpressAdData
 * together with that container and added to the list, which is passed to the listener and returned
 * by getNativeAdDataList. Failures, including exceptions thrown during setup, reach the listener
 * as TBVivaAdapterError.
 */
package com.renberix.mimo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiNativeExpressAd extends MiNativeAd {
	private TBVivaCustomNativeAdapter adAdapter;
	private MiNativeAd.AdListener adListener;
	private MMAdTemplate mAdTemplate;
	/**
	 * Filled only by a successful load callback; isReady reads its size.
	 */
	private List<TBVivaNativeData> nativeAdDataList = new ArrayList<>();

	public MiNativeExpressAd(TBVivaCustomNativeAdapter adAdapter, MiNativeAd.AdListener adListener) {
		this.adAdapter = adAdapter;
		this.adListener = adListener;
	}

	@Override
	public void loadAd(Context context, String adUnit, Map<String, Object> localParams, Map<String, Object> serverParams) {
		try {
			// Replaced first so isReady and the returned list reflect only this load.
			nativeAdDataList = new ArrayList<>();
			// Defaults that apply when a size key is missing, zero or not a number.
			int expressViewWidth = 1080;
			int expressViewHeight = 1920;
			SGVivaLog.i(getClass().getSimpleName() + " loadAd " + adUnit);
			if(localParams != null) {
				// Both keys share one try block, so an unparseable width also skips reading the
				// height; for example, width "abc" with height 600 leaves 1080 by 1920.
				try {
					Object obj = localParams.get("ad_key_width");
					if (obj != null && Integer.parseInt(String.valueOf(obj)) != 0){
						expressViewWidth = Integer.parseInt(String.valueOf(obj));
					}
					obj = localParams.get("ad_key_height");
					if (obj != null && Integer.parseInt(String.valueOf(obj)) != 0){
						expressViewHeight = Integer.parseInt(String.valueOf(obj));
					}
				}catch (Exception e){
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"expressViewWidth:" + e.getMessage());
				}
			}
			TBVivaLogUtil.d(TBVivaLogUtil.TAG,expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);
			 // Each call builds a new template object and replaces the previous one in
			 // mAdTemplate.
			 mAdTemplate = new MMAdTemplate(context, adUnit);
			 mAdTemplate.onCreate();

			MMAdConfig adConfig = new MMAdConfig();
			adConfig.imageWidth = expressViewWidth;
			adConfig.imageHeight = expressViewHeight;
			if (!TextUtils.isEmpty(adAdapter.getUserId())){
				adConfig.userId = adAdapter.getUserId();
			}
			// The container is created before loading and captured by the callback, so the wrapped
			// ad holds the same view that the config renders into.
			final FrameLayout container = new FrameLayout(context);
			container.setPadding(0,0,0,0);
			container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
			adConfig.setTemplateContainer(container);

			mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
				@Override
				public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
					if(ads != null && !ads.isEmpty()) {
						TBVivaLogUtil.d(TBVivaLogUtil.TAG,"-----------onTemplateAdLoaded---------" + ads.size());
						// Only the first ad is kept; any further ads in the list are dropped.
						MiExpressAdData adData = new MiExpressAdData(ads.get(0),container,adAdapter);
						nativeAdDataList.add(adData);
						if(adListener != null)
							adListener.onNativeAdLoadSuccess(nativeAdDataList);
					}else{
						if(adListener != null) {
							// A null or empty result is reported as a load failure built from
							// MMAdError code -100, not as an empty success.
							MMAdError noFillError = new MMAdError(-100);
							adListener.onNativeAdFailToLoad(new TBVivaAdapterError(noFillError.errorCode, noFillError.errorMessage));
						}
					}
				}

				@Override
				public void onTemplateAdLoadError(MMAdError error) {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"-----------onTemplateAdLoadError---------:" + error.toString());
					// The ad unit is appended to the message so the failure can be traced to its
					// placement.
					if(adListener != null)
						adListener.onNativeAdFailToLoad(new TBVivaAdapterError(error.errorCode,error.externalErrorCode,error.errorMessage + " codeId " +adUnit));
				}
			});
		}catch (Throwable throwable){
			// Any Throwable from setup or the load call is caught here and reported with the
			// adapter-load error code and the throwable's message.
			SGVivaLog.e("mimo load ",throwable);
			if(adListener != null)
				adListener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
		}
	}

	@Override
	public List<TBVivaNativeData> getNativeAdDataList() {
		return nativeAdDataList;
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean isReady() {
		// True only after onTemplateAdLoaded has added an ad during the current load.
		return nativeAdDataList.size() > 0;
	}
}
