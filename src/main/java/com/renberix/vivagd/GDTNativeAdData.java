/*
 * Wraps one loaded NativeUnifiedADData as host TBVivaNativeData, translating between the host's
 * view and listener API and the SDK's. The host first calls connectAdToView, which puts a new
 * NativeAdContainer inside its container and lets a render build the ad view.
 * bindViewForInteraction then binds the SDK ad to that container and routes exposure, click, error
 * and download-status events to the host listeners and to the owning adapter. bindMediaView
 * attaches video with options read from serverExtra and forwards playback events to the media
 * listener. Getters map SDK fields and codes to host values, falling back to empty strings or
 * defaults when no SDK data is held.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeContainer;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeRender;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GDTNativeAdData implements TBVivaNativeData {

    /**
     * Receives the show, click and show-error calls, and supplies getAdInFo for the interaction
     * listener.
     */
    private TBVivaCustomNativeAdapter adAdapter;
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * Decides whether the media view fills its container's height, whether the logo gets explicit
     * placement, and the value of isNativeDrawAd.
     */
    private boolean isTemplate;
    /**
     * Created by connectAdToView; until then bindViewForInteraction binds nothing to the SDK.
     */
    private NativeAdContainer nativeAdContainer;
    /**
     * Lets the anonymous listener classes below pass this wrapper instead of themselves.
     */
    private TBVivaNativeData adData = this;
    private NativeADMediaListener nativeADMediaListener;
    private NativeAdInteractionListener adInteractionListener;
    /**
     * Read only by getVideoOption, which expects String values.
     */
    private Map<String, Object> serverExtra;
    private AppDownloadListener downloadListener;
    /**
     * Holds the activity from connectAdToView without keeping it alive, so resume can match
     * against it.
     */
    private WeakReference<Activity> activityWeakReference;
    private DislikeInteractionCallback dislikeInteractionCallback;

    public GDTNativeAdData(NativeUnifiedADData NativeUnifiedADData, TBVivaCustomNativeAdapter adAdapter, Map<String, Object> serverExtra, boolean isTemplate) {
        this.nativeUnifiedADData = NativeUnifiedADData;
        this.adAdapter = adAdapter;
        this.serverExtra = serverExtra;
        this.isTemplate = isTemplate;
    }

    /*模版渲染*/
    @Override
    public void render() {
    }

    /**
     * When mediaContainer is given, its children are replaced by a new black MediaView; template
     * ads fill both dimensions, other ads wrap their height.
     */
    @Override
    public void bindMediaView(Context context, ViewGroup mediaContainer) {
        if (nativeUnifiedADData != null) {
            MediaView mediaView = null;
            if (mediaContainer != null) {
                mediaView = new MediaView(context);
                mediaView.setBackgroundColor(Color.BLACK);
                ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
                // A freshly created view has no layout params yet, so this branch always supplies
                // them.
                if (mediaLayoutParams == null) {
                    if (isTemplate) {
                        mediaLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        mediaLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                // Clearing first means repeated binding leaves a single MediaView in the
                // container.
                mediaContainer.removeAllViews();
                mediaContainer.addView(mediaView, mediaLayoutParams);
            }
            // Six callbacks are forwarded (loaded, start, pause, resume, completed, error); init,
            // loading, ready, clicked and stop are ignored.
            nativeUnifiedADData.bindMediaView(mediaView, getVideoOption(), new com.qq.e.ads.nativ.NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoLoaded: ");
                    // The listener is read when the event fires, so one set after binding still
                    // receives later events.
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoStart() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoStart");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoPause: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoResume() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoResume: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoCompleted: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onVideoError: ");
                    if (nativeADMediaListener != null) {
                        // The SDK error is wrapped with the ERROR_AD_PLAY code and the SDK error's
                        // toString text.
                        TBVivaError error = new TBVivaError(TBVivaError.ERROR_AD_PLAY.getErrorCode(), adError.toString());
                        nativeADMediaListener.onVideoError(error);
                    }
                }
            });
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        if (listener != null) {
            this.nativeADMediaListener = listener;
        }
    }

    @Override
    public void pauseVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.pauseVideo();
        }
    }

    @Override
    public void startVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.stopVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resumeVideo();
        }
    }


    /**
     * Starts from fixed defaults (cover image, progress bar, detail page on, user control off) and
     * overrides three settings from serverExtra. For example, autoPlayPolicy "ALWAYS" with
     * autoPlayMuted "0" autoplays unmuted, while an unrecognised value such as "yes" leaves the
     * builder default.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        if (this.serverExtra != null) {
            // 自动播放策略（WIFI / ALWAYS / NEVER）
            Object autoPlayPolicy = this.serverExtra.get("autoPlayPolicy");
            // 设置是否开启自动播静音设置
            Object autoPlayMuted = this.serverExtra.get("autoPlayMuted");
            // 设置进入视频详情页是否静音
            Object detailPageMuted = this.serverExtra.get("detailPageMuted");
            // A missing key yields null, which isEmpty treats as empty, so that setting is
            // skipped; present values must be CharSequence for the cast.
            if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {

                if (autoPlayPolicy.equals("WIFI")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
                } else if (autoPlayPolicy.equals("ALWAYS")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                } else if (autoPlayPolicy.equals("NEVER")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
                }
            }

            if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {

                // Only the exact strings "1" and "0" change the setting.
                if (autoPlayMuted.equals("1")) {
                    builder.setAutoPlayMuted(true);
                } else if (autoPlayMuted.equals("0")) {
                    builder.setAutoPlayMuted(false);
                }
            }

            if (!TextUtils.isEmpty((CharSequence) detailPageMuted)) {
                if (detailPageMuted.equals("1")) {
                    builder.setDetailPageMuted(true);
                } else if (detailPageMuted.equals("0")) {
                    builder.setDetailPageMuted(false);
                }
            }

        }

        return builder.build();
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            this.dislikeInteractionCallback = callback;
        }
    }

    @Override
    public void connectAdToView(Activity activity, TBVivaNativeContainer mainContainer, TBVivaNativeRender render) {
        activityWeakReference = new WeakReference<>(activity);
        if (mainContainer != null) {
            nativeAdContainer = new NativeAdContainer(activity);
            mainContainer.removeAllViews();
            mainContainer.addView(nativeAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (render != null) {
            View adView = render.createView(activity, getAdPatternType());
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The render fills the view from this wrapper's getters.
            render.renderAdView(adView, adData);
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int imgWidth) {
        // imageViews must be non-null; an empty list skips the SDK call.
        if (nativeUnifiedADData != null && !imageViews.isEmpty()) {
            nativeUnifiedADData.bindImageViews(imageViews, imgWidth);
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View mainView, List<View> clickViews, List<View> creativeViews, View adLogoView) {
        if (nativeUnifiedADData != null && nativeAdContainer != null) {

            FrameLayout.LayoutParams logoLayoutParams = null;

            if (isTemplate) {
                logoLayoutParams = new FrameLayout.LayoutParams(dpToPx(context, 46), dpToPx(context, 14));
                logoLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                logoLayoutParams.rightMargin = dpToPx(context, 10);
                logoLayoutParams.bottomMargin = dpToPx(context, 10);
            }

            nativeUnifiedADData.bindAdToView(context, nativeAdContainer, logoLayoutParams, clickViews, creativeViews);

            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onADExposed: ");
                    // The host interaction listener gets the adapter's ad info first, then the
                    // adapter records the show.
                    if (adInteractionListener != null && adAdapter != null) {
                        adInteractionListener.onADExposed(adAdapter.getAdInFo());
                    }
                    if (adAdapter != null) {
                        adAdapter.callNativeAdShow(adData);
                    }
                }

                @Override
                public void onADClicked() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onADClicked: ");
                    if (adInteractionListener != null && adAdapter != null) {
                        adInteractionListener.onADClicked(adAdapter.getAdInFo());
                    }
                    if (adAdapter != null) {
                        adAdapter.callNativeAdClick(adData);
                    }
                }

                @Override
                public void onADError(AdError adError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onADError: ");
                    if (adInteractionListener != null && adAdapter != null) {
                        TBVivaError error = new TBVivaError(TBVivaError.ERROR_AD_PLAY.getErrorCode(), adError.toString());
                        adInteractionListener.onADError(adAdapter.getAdInFo(), error);
                    }
                    if (adAdapter != null) {
                        // The adapter receives the SDK's own code and message, while the
                        // interaction listener gets an ERROR_AD_PLAY error built from toString.
                        adAdapter.callNativeAdShowError(new TBVivaAdapterError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }

                @Override
                public void onADStatusChanged() {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG,"onADStatusChanged: ");
                    if (nativeUnifiedADData != null && downloadListener != null) {
                        // The status is read from the SDK on each change; unlisted codes are
                        // ignored, and the download callbacks receive fixed numeric arguments and
                        // empty strings.
                        int appStatus = nativeUnifiedADData.getAppStatus();
                        // 0 not installed, 1 installed, 4 downloading, 8 downloaded, 16 failed, 32 paused
                        switch (appStatus) {
                            case 0:
                                downloadListener.onIdle();
                                break;
                            case 1:
                                downloadListener.onInstalled("", "");
                                break;
                            case 4:
                                downloadListener.onDownloadActive(1000, 500, "", "");
                                break;
                            case 8:
                                downloadListener.onDownloadFinished(1000, "", "");
                                break;
                            case 16:
                                downloadListener.onDownloadFailed(1000, 500, "", "");
                                break;
                            case 32:
                                downloadListener.onDownloadPaused(1000, 500, "", "");
                                break;
                            default:
                                break;
                        }
                    }
                }

            });
        }
        if (adLogoView != null) {
            // Attached even when the SDK binding above was skipped; a click reports a dislike
            // selection with fixed arguments.
            adLogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onSelected(0, "vivagd", true);
                    }
                }
            });
        }
    }

    /**
     * Unit 1 is the dip unit, so at density 3.0, 46 dp gives 138 px; the cast truncates any
     * fraction.
     */
    public int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(1, dp, context.getApplicationContext().getResources().getDisplayMetrics());
    }


    @Override
    public String getIconUrl() {
        return nativeUnifiedADData != null ? nativeUnifiedADData.getIconUrl() : "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeUnifiedADData != null ? nativeUnifiedADData.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return nativeUnifiedADData != null ? nativeUnifiedADData.getDesc() : "";
    }

    @Override
    public int getInteractionType() {
        // 1 app, 2 browser, 0 other
        return nativeUnifiedADData != null ? (nativeUnifiedADData.isAppAd() ? 1 : 2) : 0;
    }

    @Override
    public String getCTAText() {
        if (nativeUnifiedADData != null) {
            if (nativeUnifiedADData.isWeChatCanvasAd()) {
                return "去微信看看";
            } else if (nativeUnifiedADData.isAppAd()) {
                int appStatus = nativeUnifiedADData.getAppStatus();
                switch (appStatus) {
                    case 0:
                    case 32:
                        return "下载";
                    case 1:
                        return "启动";
                    case 8:
                        return "安装";
                    case 4:
                        return "下载中...";
                    case 16:
                        return "下载失败,重新下载";
                    default:
                        return "查看详情";
                }
            } else {
                return "浏览";
            }
        } else {
            return "查看详情";
        }
    }

    @Override
    public int getAdPatternType() {
        int type = 0;
        if (nativeUnifiedADData != null) {
            int adPatternType = nativeUnifiedADData.getAdPatternType();
            switch (adPatternType) {
                case 1:
                case 4:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 2:
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public int getNetworkId() {
        return 16;
    }

    @Override
    public void destroy() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
        if (listener != null) {
            this.downloadListener = listener;
        }
    }

    /**
     * Forwards only when the given activity equals the one stored by connectAdToView; before that
     * call nothing is resumed.
     */
    public void resume(Activity activity) {
        TBVivaLogUtil.d(TBVivaLogUtil.TAG,"---------resume----------");
        if (activityWeakReference != null && activity.equals(activityWeakReference.get())) {
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.resume();
            }
        }
    }

    /**
     * Exposes the wrapped SDK object so callers can reach it directly.
     */
    public NativeUnifiedADData getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    @Override
    public boolean isNativeDrawAd() {
        return isTemplate;
    }


    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null listener is ignored, keeping any earlier one for the exposure, click and error
        // callbacks.
        if (listener != null) {
            this.adInteractionListener = listener;
        }
    }
}
