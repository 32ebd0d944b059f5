/*
 * Wraps a loaded template ad as express native data for the mediation layer. The ad draws itself
 * into a container frame, so the text, image and binding methods here return empty values or do
 * nothing. render() calls showAd and then at once reports render success with the container. The
 * SDK's later callbacks are each reposted to the main thread: show, click and errors notify the
 * listener set through setInteractionListener and then the owning adapter, and dismissal goes to
 * the dislike callback. destroy releases the template ad, and getExpressAdView hands out the same
 * container.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeContainer;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeRender;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class MiExpressAdData implements TBVivaNativeData {
    /**
     * Set only through setInteractionListener; it is null until then, and each callback checks it
     * before use.
     */
    private TBVivaNativeData.NativeAdInteractionListener mAdInteractionListener;

    /**
     * Receives the template's dismissal; null until setDislikeInteractionCallback is given a
     * non-null callback.
     */
    private TBVivaNativeData.DislikeInteractionCallback dislikeInteractionCallback;

    private MMTemplateAd mNativeExpressAd;
    private FrameLayout mContainer;

    /**
     * Owning adapter that supplies ad info and receives show, click and error notifications; when
     * it is null, those notifications are skipped.
     */
    private TBVivaCustomNativeAdapter adapter;
    /**
     * Main-thread handler: SDK callbacks are reposted through it, so listener and adapter calls
     * run on the UI thread whatever thread the SDK uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reference to this object for use inside the Runnables, where this would mean the Runnable
     * itself.
     */
    private TBVivaNativeData adData = this;

    public MiExpressAdData(MMTemplateAd mNativeExpressAd, FrameLayout mContainer, TBVivaCustomNativeAdapter adapter) {
        this.mNativeExpressAd = mNativeExpressAd;
        this.mContainer = mContainer;
        this.adapter = adapter;
    }


    @Override
    public void render() {
        // With no template ad, render does nothing and no callback of any kind fires.
        if (mNativeExpressAd != null) {
            mNativeExpressAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdShow() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "---------------onAdShow-----------");
                    // Exposure goes to the listener first and then to the adapter, each guarded
                    // separately, so a missing listener does not stop the adapter call.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null && adapter != null) {
                                mAdInteractionListener.onADExposed(adapter.getAdInFo());
                            }
                            if (adapter != null) {
                                adapter.callNativeAdShow(adData);
                            }
                        }
                    });
                }

                @Override
                public void onAdClicked() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "----------onAdClicked-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null && adapter != null) {
                                mAdInteractionListener.onADClicked(adapter.getAdInFo());
                            }
                            if (adapter != null) {
                                adapter.callNativeAdClick(adData);
                            }
                        }
                    });
                }

                @Override
                public void onAdDismissed() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "---------------onAdDismissed-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dislikeInteractionCallback != null) {
                                // Dismissal reaches only the dislike callback, with fixed
                                // arguments; neither the listener nor the adapter hears of it.
                                dislikeInteractionCallback.onSelected(0, "mimo", true);
                            }
                        }
                    });
                }

                @Override
                public void onAdRenderFailed() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-------------onAdRenderFailed-----------");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A render failure is reported to both sides with the fixed
                            // adapter-play error.
                            if (mAdInteractionListener != null && adapter != null) {
                                mAdInteractionListener.onADError(adapter.getAdInFo(), TBVivaError.ERROR_AD_ADAPTER_PLAY);
                            }

                            if (adapter != null) {
                                adapter.callNativeAdShowError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mimo onAdRenderFailed"));
                            }
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-------------onAdLoaded-----------");
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-------------onError-----------:" + mmAdError.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdInteractionListener != null && adapter != null) {
                                // The listener gets a combined message, so code 3 with message
                                // "timeout" becomes "code : 3 msg : timeout", while the adapter
                                // gets the SDK's codes and message unchanged.
                                TBVivaError e = new TBVivaError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "code : " + mmAdError.errorCode + " msg : " + mmAdError.errorMessage);
                                mAdInteractionListener.onADError(adapter.getAdInFo(), e);
                            }

                            if (adapter != null) {
                                adapter.callNativeAdShowError(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));
                            }
                        }
                    });
                }
            });

            // Success is reported right after showAd returns, before onAdShow, using the
            // container's current width and height, which View reports as 0 until the container
            // has been laid out.
            if (mAdInteractionListener != null && adapter != null) {
                mAdInteractionListener.onADRenderSuccess(adapter.getAdInFo(), mContainer, mContainer.getWidth(), mContainer.getHeight());
            }

        }
    }

    /**
     * Empty: the template ad handles its own clicks, which are reported through onAdClicked in
     * render.
     */
    @Override
    public void bindViewForInteraction(Context activity, View clickView, List<View> clickViews, List<View> creativeViews, View closeView) {

    }

    /**
     * Also empty; the container is handed out through getExpressAdView instead.
     */
    @Override
    public void connectAdToView(Activity activity, TBVivaNativeContainer mNeedContainerView, TBVivaNativeRender mTBVivaNativeRender) {

    }

    /**
     * The video controls here and below do nothing for this template ad.
     */
    @Override
    public void resumeVideo() {

    }

    @Override
    public void startVideo() {


    }

    @Override
    public void stopVideo() {


    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void destroy() {
        // Only the template ad is released; the container, listener and adapter references stay
        // set.
        if (mNativeExpressAd != null) {
            mNativeExpressAd.destroy();
        }
    }

    @Override
    public boolean isExpressAd() {
        // Marks this as an express ad whose content is the view from getExpressAdView; the text
        // and image getters below return only empty values.
        return true;
    }

    @Override
    public View getExpressAdView() {
        // Returns the same frame on every call, and null only if the object was constructed with a
        // null container.
        if (mContainer == null) {
            return null;
        }
        return mContainer;
    }


    @Override
    public int getNetworkId() {
        // Falls back to 0 when no adapter was given.
        return adapter != null ? adapter.getChannelId(): 0;
    }

    @Override
    public void setInteractionListener(TBVivaNativeData.NativeAdInteractionListener mAdInteractionListener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (mAdInteractionListener != null) {
            this.mAdInteractionListener = mAdInteractionListener;
        }
    }

    /**
     * The download and media listeners are discarded, and nothing here would call them.
     */
    @Override
    public void setDownloadListener(TBVivaNativeData.AppDownloadListener mAppDownloadListener) {

    }

    @Override
    public void setMediaListener(TBVivaNativeData.NativeADMediaListener mediaListener) {

    }

    @Override
    public void setDislikeInteractionCallback(Activity mActivity, TBVivaNativeData.DislikeInteractionCallback callback) {
        // Same rule as the interaction listener: null is ignored. The activity argument is not
        // used.
        if (callback != null) {
            dislikeInteractionCallback = callback;
        }
    }

    @Override
    public String getTitle() {
        // Text fields are empty strings rather than null.
        return "";
    }

    @Override
    public String getDesc() {

        return "";
    }

    @Override
    public String getCTAText() {

        return "";
    }

    /**
     * The logo and ad-choice view are null.
     */
    @Override
    public Bitmap getAdLogo() {

        return null;
    }

    @Override
    public View getAdChoice() {

        return null;
    }

    /**
     * Image and media binding do nothing; the template draws its own creatives into the container.
     */
    @Override
    public void bindImageViews(Context context, List<ImageView> list, int i) {

    }

    @Override
    public void bindMediaView(Context mActivity, ViewGroup videoLayout) {


    }

    /**
     * The interaction type and pattern type are fixed at 0 for every ad, and isNativeDrawAd is
     * fixed at false.
     */
    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

}
