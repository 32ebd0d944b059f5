/*
 * Wraps one already-loaded express ad view so it can be passed around as the SDK's native ad data.
 * The view draws its own content, so the text, image, binding and video-control members return
 * empty values or do nothing, and isExpressAd reports true. A caller takes the view from
 * getExpressAdView, registers listeners through the setters and then calls render. The public
 * onADExposure, onADClicked, onADClosed, onRenderSuccess and onRenderFail methods pass events on
 * to whichever listeners are stored when they run, so a listener set after an event never sees it.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeContainer;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeRender;

import java.util.List;

public class GDTExpressAdData implements TBVivaNativeData {

    /**
     * The wrapped express view. Every method that uses it checks it for null first and then does
     * nothing or returns a default.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Receives exposure, click, render success and render failure events. It stays null until
     * setInteractionListener gets a non-null listener, and the relay methods drop events while it
     * is null.
     */
    private NativeAdInteractionListener expressInteractionListener;
    /**
     * Receives the close event passed on by onADClosed. As with the interaction listener, only a
     * non-null argument replaces it.
     */
    private DislikeInteractionCallback dislikeInteractionCallback;
    /**
     * Used only to report the network id. It may be null, and then getNetworkId returns 0.
     */
    private TBVivaCustomNativeAdapter adapter;

    /**
     * Stores both references as given without checking them; each later use does its own null
     * check.
     */
    public GDTExpressAdData(NativeExpressADView nativeExpressADView, TBVivaCustomNativeAdapter adapter) {
        this.nativeExpressADView = nativeExpressADView;
        this.adapter = adapter;
    }

    /**
     * Left empty because the content comes only from the view that getExpressAdView returns.
     */
    @Override
    public void bindImageViews(Context context, List<ImageView> imageViewList, int logoId) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public void connectAdToView(Activity activity, TBVivaNativeContainer container, TBVivaNativeRender render) {

    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViewList, List<View> creativeViewList, View adChoiceView) {

    }

    @Override
    public String getTitle() {
        // Returns an empty string, never null; getDesc, getIconUrl and getCTAText do the same.
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public View getExpressAdView() {
        if(nativeExpressADView == null) return null;
        return nativeExpressADView;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        // A null argument is ignored, so an earlier listener stays in place instead of being
        // cleared.
        if (interactionListener != null) {
            this.expressInteractionListener = interactionListener;
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // Follows the same rule as setInteractionListener. The activity argument is not used.
        if (dislikeInteractionCallback != null) {
            this.dislikeInteractionCallback = dislikeInteractionCallback;
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {

    }

    @Override
    public void destroy() {
        // Releases the wrapped view, but the field keeps its reference after this call.
        if(nativeExpressADView != null){
            nativeExpressADView.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Stays 0 when the view is missing and for any raw type the switch does not list, for
        // example a raw 7.
        int nativeAdType = 0;
        if(nativeExpressADView == null) return nativeAdType;
        // Reads the network's raw pattern type from the view's bound data.
        int adPatternType = nativeExpressADView.getBoundData().getAdPatternType();
        // Maps the GDT pattern type to the SDK's pattern type
        switch (adPatternType){
            // Raw types 1 and 4 both map to 2; for example, a raw 4 returns 2.
            case 4:
            case 1:
                nativeAdType = 2;
                break;
            case 3:
                nativeAdType = 3;
                break;
            // Raw type 2 maps to 4. This raw 2 is also the only value for which setMediaListener
            // attaches a listener.
            case 2:
                nativeAdType = 4;
                break;
            default:break;
        }
        return nativeAdType;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public int getNetworkId() {
        // Returns the adapter's channel id, or 0 when no adapter was given.
        if(adapter != null){
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void render() {
        // This only starts rendering. The outcome reaches the interaction listener through
        // onRenderSuccess or onRenderFail, which use the listener stored when they run, so set
        // that listener before calling this.
        if(nativeExpressADView != null){
            nativeExpressADView.render();
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
        // Attaches a listener only when the raw pattern type is 2. For any other type, or a
        // missing view, the given listener is never called. A null listener is allowed because
        // every forwarding callback checks it.
        if(nativeExpressADView != null && nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            // Passes on only the start, pause, complete, error and cached events. The init,
            // loading, ready and page open/close callbacks are left empty.
            nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onVideoStart---------");
                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onVideoPause---------");
                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onVideoComplete---------");
                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onVideoError---------" + adError.toString());
                    if (null != nativeADMediaListener) {
                        // The error keeps the ERROR_AD_PLAY code and carries the network error's
                        // text as its message.
                        TBVivaError error = new TBVivaError(TBVivaError.ERROR_AD_PLAY.getErrorCode(), adError.toString());
                        nativeADMediaListener.onVideoError(error);
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onVideoCached---------");
                    if (null != nativeADMediaListener) {
                        // The network's cached event is reported to the SDK as a video load.
                        nativeADMediaListener.onVideoLoad();
                    }
                }
            });
        }
    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    /**
     * 广告曝光回调
     */
    public void onADExposure(AdInfo adInfo) {
        // Passes on exposure only if an interaction listener is set; otherwise the event is
        // dropped.
        if (expressInteractionListener != null) {
            expressInteractionListener.onADExposed(adInfo);
        }
    }

    /**
     *  广告点击回调
     */
    public void onADClicked(AdInfo adInfo) {
        if (expressInteractionListener != null) {
            expressInteractionListener.onADClicked(adInfo);
        }
    }

    /**
     * 广告关闭回调
     */
    public void onADClosed() {
        // Sends the close to the dislike callback with the fixed arguments 0, "vivagd" and true.
        // Nothing is sent when no callback is set.
        if (dislikeInteractionCallback != null) {
            dislikeInteractionCallback.onSelected(0, "vivagd", true);
        }
    }

    /**
     * 模板广告渲染成功回调
     */
    public void onRenderSuccess(AdInfo adInfo, NativeExpressADView view) {
        if(expressInteractionListener != null){
            // Width and height are read when the callback runs; Android reports 0 for a view that
            // has not been laid out yet.
            expressInteractionListener.onADRenderSuccess(adInfo, view, view.getWidth(), view.getHeight());
        }
    }

    public void onRenderFail(AdInfo adInfo, NativeExpressADView view) {
        if(expressInteractionListener != null){
            // Always uses the ERROR_AD_ADAPTER_PLAY code with a fixed message. The view argument
            // is not used.
            TBVivaError error = new TBVivaError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "vivagd ad onRenderFail");
            expressInteractionListener.onADError(adInfo, error);
        }
    }

}
