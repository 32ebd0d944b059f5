/*
 * Wraps one loaded MMFeedAd so the mediation layer can render and track it as TBVivaNativeData.
 * connectAdToView stores the container and has the supplied render build and fill a view.
 * bindViewForInteraction then registers that container and the click views with the feed ad, and
 * turns its show, click, error and video callbacks into calls on the stored listeners and the
 * adapter. The listener setters keep only non-null values, so they must run before the events they
 * are meant to report. Express and draw modes are not offered, and the video control methods do
 * nothing.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.egrows.sdk.sdk.common.utils.ImageManager;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeContainer;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeRender;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MiNativeAdData implements TBVivaNativeData {
	private TBVivaCustomNativeAdapter adAdapter;
	private MMFeedAd mmFeedAd;
	private Activity activity;
	private TBVivaNativeContainer mNativeAdContainer;
	private TBVivaNativeData.NativeADMediaListener nativeADMediaListener;
	/**
	 * 传递动作监听
	 */
	private NativeAdInteractionListener nativeAdListener;

	private DislikeInteractionCallback dislikeInteractionCallback;
	/**
	 * Maps each feed ad to the download listener most recently set on it, so an older listener can
	 * tell that it was replaced; the weak keys do not keep an ad alive on their own.
	 */
	private Map<MMFeedAd, MMFeedAd.FeedAdAppDownLoadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
	/**
	 * Holds this object so the anonymous callbacks below can pass the wrapper itself to the
	 * adapter.
	 */
	private TBVivaNativeData adData;

	public MiNativeAdData(MMFeedAd mmFeedAd,TBVivaCustomNativeAdapter adAdapter) {
		adData = this;
		this.mmFeedAd = mmFeedAd;
		this.adAdapter = adAdapter;
	}

	@Override
	public void bindImageViews(Context mContext, List<ImageView> imageViews, int placeholder) {
		// Returns early when there is no ad or no target view, leaving the views untouched.
		if(this.mmFeedAd == null || imageViews.isEmpty())
			return;
		// Any pattern type outside 1 to 4, such as 5, loads no images here.
		final int patternType = this.mmFeedAd.getPatternType();
		// pattern types 1 and 2 carry a single image, 3 and 4 carry several
		if(patternType == 1 || patternType == 2) {
			// Single-image patterns fill only the first view, even when more views are given.
			if(mmFeedAd.getImageList() != null && mmFeedAd.getImageList().size() > 0) {
				MMAdImage image = mmFeedAd.getImageList().get(0);
				if(image != null) {
					ImageManager.with(mContext).load(image.getUrl()).placeholder(placeholder).error(placeholder)
							.into(imageViews.get(0));
				}
			}
		}else if(patternType == 4 || patternType == 3) {
			if(mmFeedAd.getImageList() != null && mmFeedAd.getImageList().size() > 0) {
				// Example: 3 images and 2 views bind images 0 and 1; 1 image and 3 views bind only
				// the first view and leave the other two untouched.
				final int imageCount = Math.min(imageViews.size(), mmFeedAd.getImageList().size());
				for(int i = 0; i < imageCount; i++) {
					MMAdImage image = mmFeedAd.getImageList().get(i);
					if(image != null) {
						ImageManager.with(mContext).load(image.getUrl()).placeholder(placeholder).error(placeholder)
								.into(imageViews.get(i));
					}
				}
			}
		}
	}

	@Override
	public void render() {

	}

	@Override
	public void bindMediaView(Context mContext, ViewGroup container) {
		if(mmFeedAd == null || container == null)
			return;
		 View videoView = mmFeedAd.getVideoView(mContext);
		 // The SDK may return a view that is already attached elsewhere; it is detached first
		 // because adding a view that still has a parent throws IllegalStateException.
		 if (videoView!=null&&videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
		 }
		 if (videoView !=null)
		   container.addView(videoView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setInteractionListener(NativeAdInteractionListener nativeAdListener) {
		// A null argument is ignored, so an earlier listener stays in place rather than being
		// cleared.
		if(null != nativeAdListener) {
			this.nativeAdListener = nativeAdListener;
		}
	}

	@Override
	public View getAdChoice() {
		return null;
	}

	@Override
	public String getIconUrl() {
		if(mmFeedAd != null) {
			MMAdImage icon = mmFeedAd.getIcon();
			if(icon != null)
				return icon.getUrl();
		}
		// Gives an empty string instead of null when there is no ad or no icon.
		return "";
	}

	@Override
	public int getNetworkId() {
		// Zero when no adapter is attached.
		return adAdapter != null ? adAdapter.getChannelId() : 0;
	}

	@Override
	public View getExpressAdView() {
		return null;
	}

	@Override
	public boolean isExpressAd() {
		return false;
	}

	@Override
	public String getTitle() {
		return mmFeedAd != null ? mmFeedAd.getTitle() : "";
	}

	@Override
	public int getInteractionType() {
		if(mmFeedAd != null) {
			// Collapses the SDK interaction type: 1 maps to 1; 2, 3 and 4 map to 2; any other
			// value, or no ad, gives 0.
			switch(mmFeedAd.getInteractionType()) {
				case 1:
					return 1;
				case 2:
				case 3:
				case 4:
					return 2;
			}
		}
		return 0;
	}

	@Override
	public String getCTAText() {
		if(mmFeedAd != null) {
			// Interaction types 1 to 4 get a fixed label chosen here; only other types fall
			// through to the ad's own CTA text.
			switch(mmFeedAd.getInteractionType()) {
				case 1:
					return "开始下载";
				case 2:
				case 3:
					return "查看详情";
				case 4:
					return "立即拨打";
			}
			return mmFeedAd.getCTAText();
		}
		return "";
	}

	@Override
	public String getDesc() {
		return mmFeedAd != null ? mmFeedAd.getDescription() : "";
	}

	@Override
	public boolean isNativeDrawAd() {
		return false;
	}

	@Override
	public void startVideo() {

	}

	@Override
	public void pauseVideo() {

	}

	@Override
	public void resumeVideo() {

	}

	@Override
	public void stopVideo() {

	}

	@Override
	public int getAdPatternType() {
		// maps the feed ad pattern type to the view type used by the renderer
		int patternType = 0;
		// Example: SDK type 2 gives 1, 1 gives 2, 3 or 4 give 3, 5 gives 4, and any other value or
		// no ad gives 0; connectAdToView passes this value to render.createView.
		if(mmFeedAd != null) {
			if (this.mmFeedAd.getPatternType() == 2) {
				patternType = 1;
			} else if (this.mmFeedAd.getPatternType() == 1) {
				patternType = 2;
			}else if(this.mmFeedAd.getPatternType() == 4 || this.mmFeedAd.getPatternType() == 3){
				patternType = 3;
			}else if(this.mmFeedAd.getPatternType() == 5){
				patternType = 4;
			}
		}
		return patternType;
	}

	@Override
	public void bindViewForInteraction(final Context mContext, View clickView, List<View> clickViewList, List<View> creativeViewList, View closeView) {
		// mNativeAdContainer is set only in connectAdToView, so that method must run first or
		// registerView receives a null container.
		if(mmFeedAd != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
			mmFeedAd.registerView(mContext, mNativeAdContainer,clickView,clickViewList,creativeViewList,layoutParams, new MMFeedAd.FeedAdInteractionListener(){
				@Override
				public void onAdShown(MMFeedAd ad) {
					// Exposure reaches the publisher listener only when an adapter is present,
					// because getAdInFo comes from it; the adapter is told separately and receives
					// this wrapper.
					if (nativeAdListener!=null&&adAdapter!=null)
						nativeAdListener.onADExposed(adAdapter.getAdInFo());
					if(ad != null)
						TBVivaLogUtil.d(TBVivaLogUtil.TAG, "onAdShown:" + ad.getTitle());
					if (adAdapter!=null)
						adAdapter.callNativeAdShow(adData);
				}
				@Override
				public void onAdClicked(MMFeedAd ad) {
					if (nativeAdListener!=null&&adAdapter!=null)
						nativeAdListener.onADClicked(adAdapter.getAdInFo());
					if(ad != null)
						TBVivaLogUtil.d(TBVivaLogUtil.TAG, "onAdClicked:" + ad.getTitle());
					if (adAdapter!=null)
						adAdapter.callNativeAdClick(adData);
				}
				@Override
				public void onAdError(MMFeedAd ad, MMAdError error) {
					// The SDK code and message are folded into one string, for example "code : 5
					// msg : x", under the adapter-play error code; the adapter instead gets the
					// raw code, external code and message.
					if (nativeAdListener!=null&&adAdapter!=null) {
						TBVivaError tbVivaError = new TBVivaError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "code : " + error.errorCode + " msg : " + error.errorMessage);
						nativeAdListener.onADError(adAdapter.getAdInFo(), tbVivaError);
					}
					if (adAdapter!=null)
						adAdapter.callNativeAdShowError(new TBVivaAdapterError(error.errorCode,error.externalErrorCode,error.errorMessage));
				}
			}, new MMFeedAd.FeedAdVideoListener() {
				@Override
				public void onVideoStart() {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoStart()");
					if (nativeADMediaListener != null)
						nativeADMediaListener.onVideoStart();
				}

				@Override
				public void onVideoPause() {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoPause()");
					if (nativeADMediaListener != null)
						nativeADMediaListener.onVideoPause();
				}

				@Override
				public void onVideoResume() {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoResume()");
					if (nativeADMediaListener != null)
						nativeADMediaListener.onVideoResume();
				}

				@Override
				public void onVideoCompleted() {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoCompleted");
					if (nativeADMediaListener != null)
						nativeADMediaListener.onVideoCompleted();
				}

				@Override
				public void onVideoLoaded(int i) {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoLoaded:" + i);
					if (nativeADMediaListener != null)
						nativeADMediaListener.onVideoLoad();
				}

				@Override
				public void onVideoError(MMAdError error) {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoError:" + error.toString());
					if (nativeADMediaListener != null) {
						TBVivaError error1 = new TBVivaError(TBVivaError.ERROR_AD_PLAY.getErrorCode(), error.errorCode + "-" + error.errorMessage);
						nativeADMediaListener.onVideoError(error1);
					}
				}

				@Override
				public void onProgressUpdate(long current, long duration) {
					TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onProgressUpdate current:" + current + " duration:" + duration);
				}
			});
			// The close view is wired only if setDislikeInteractionCallback has already stored an
			// activity; a click then reports the fixed arguments 0, "mimo" and true.
			if(closeView != null && activity != null) {
				closeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (dislikeInteractionCallback != null) {
							dislikeInteractionCallback.onSelected(0, "mimo", true);
						}
					}
				});
			}
		}
	}

	@Override
	public void setDownloadListener(AppDownloadListener appDownloadListener) {
		// only download ads report download progress
		if(mmFeedAd != null && mmFeedAd.getInteractionType() == 1) {
			final TBVivaNativeData.AppDownloadListener listener = appDownloadListener;
			MMFeedAd.FeedAdAppDownLoadListener mFeedAdAppDownLoadListener = new MMFeedAd.FeedAdAppDownLoadListener() {
				// Each callback below first checks that this listener is still the one stored for
				// the ad; after a later setDownloadListener call replaces the entry, this older
				// listener drops every event without reporting it.
				private boolean isValid(){
					return mTTAppDownloadListenerMap.get(mmFeedAd) == this;
				}

				@Override
				public void onDownloadFailed(MMFeedAd ad) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onDownloadFailed(0,0,"","");
				}

				@Override
				public void onDownLoadProgress(MMFeedAd ad, int progress) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onDownloadActive(100l,progress,"","");
				}

				@Override
				public void onDownLoadFinished(MMFeedAd ad) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onDownloadFinished(0,"","");
				}

				@Override
				public void onDownloadPause(MMFeedAd ad) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onDownloadPaused(0,0,"","");
				}

				@Override
				public void onInstalled(MMFeedAd ad) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onInstalled("","");
				}

				@Override
				public void onIdle(MMFeedAd ad) {
					if (!isValid()) {
						return;
					}
					if (listener!=null)
						listener.onIdle();
				}
			};
			mmFeedAd.setDownLoadListener(mFeedAdAppDownLoadListener);
			// Recording the listener here makes it the current one for isValid and marks any
			// earlier listener for this ad as stale.
			mTTAppDownloadListenerMap.put(mmFeedAd,mFeedAdAppDownLoadListener);
		}
	}

	@Override
	public void connectAdToView(Activity activity, TBVivaNativeContainer container, TBVivaNativeRender render) {
		// Stored even when render is null, because bindViewForInteraction later registers this
		// container with the ad.
		this.mNativeAdContainer = container;
		if(render != null) {
			// The view type comes from getAdPatternType, so a render can choose a layout per
			// pattern; the filled view then replaces all children of the container at full width
			// and wrapped height.
			View convertView = render.createView(activity, getAdPatternType());
			render.renderAdView(convertView, adData);
			if(container != null) {
				container.removeAllViews();
				container.addView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback interactionCallback) {
		// Null arguments leave earlier values in place; bindViewForInteraction checks the activity
		// only for null.
		if (activity != null) this.activity = activity;
		if (interactionCallback != null) this.dislikeInteractionCallback = interactionCallback;
	}

	@Override
	public void setMediaListener(NativeADMediaListener adMediaListener) {
		if (adMediaListener != null) {
			this.nativeADMediaListener = adMediaListener;
		}
	}

	@Override
	public Bitmap getAdLogo() {
		return mmFeedAd != null ? mmFeedAd.getAdLogo() : null;
	}

	@Override
	public void destroy() {
		// Releases the SDK ad; the listeners and the container reference stay set on this object.
		if (mmFeedAd!=null)
			mmFeedAd.destroy();
	}
}
