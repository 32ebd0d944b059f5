// Stand-in for the TBViva mediation SDK's native ad data (an outside ad service, not rebuilt).
package com.renberix.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

import java.util.List;

public interface TBVivaNativeData {
    void bindImageViews(Context context, List<ImageView> imageViews, int placeholder);

    void render();

    void bindMediaView(Context context, ViewGroup container);

    void setInteractionListener(NativeAdInteractionListener listener);

    View getAdChoice();

    String getIconUrl();

    int getNetworkId();

    View getExpressAdView();

    boolean isExpressAd();

    String getTitle();

    int getInteractionType();

    String getCTAText();

    String getDesc();

    boolean isNativeDrawAd();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    int getAdPatternType();

    void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView);

    void setDownloadListener(AppDownloadListener listener);

    void connectAdToView(Activity activity, TBVivaNativeContainer container, TBVivaNativeRender render);

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setMediaListener(NativeADMediaListener listener);

    Bitmap getAdLogo();

    void destroy();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, TBVivaError error);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(TBVivaError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }
}
