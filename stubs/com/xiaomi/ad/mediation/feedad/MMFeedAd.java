// Stand-in for the MiMo ad SDK's feed ad (an outside ad service, not rebuilt): one image ad
// whose texts name its placement. registerView makes the views live: shown once registered,
// a tap on a click view is a click.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public static final int PATTERN_LARGE_IMAGE = 2;
    public static final int INTERACTION_BROWSER = 2;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoLoaded(int duration);

        void onVideoError(MMAdError error);

        void onProgressUpdate(long current, long duration);
    }

    public interface FeedAdAppDownLoadListener {
        void onDownloadFailed(MMFeedAd ad);

        void onDownLoadProgress(MMFeedAd ad, int progress);

        void onDownLoadFinished(MMFeedAd ad);

        void onDownloadPause(MMFeedAd ad);

        void onInstalled(MMFeedAd ad);

        void onIdle(MMFeedAd ad);
    }

    private final String placementId;
    private final int index;

    MMFeedAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public int getPatternType() {
        return PATTERN_LARGE_IMAGE;
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    public String getTitle() {
        return "MiMo ad " + placementId + " #" + index;
    }

    public String getDescription() {
        return "placement " + placementId;
    }

    public String getCTAText() {
        return "";
    }

    public MMAdImage getIcon() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return Collections.emptyList();
    }

    public View getVideoView(Context context) {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void registerView(Context context, ViewGroup container, View clickView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        final MMFeedAd ad = this;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        };
        if (clickView != null) clickView.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) view.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(ad);
            }
        });
    }

    /** The stand-in's ads open a page and download nothing, so the listener hears nothing. */
    public void setDownLoadListener(FeedAdAppDownLoadListener listener) {
    }

    public void destroy() {
    }
}
