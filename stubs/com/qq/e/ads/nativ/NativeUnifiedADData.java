// Stand-in for the GDT (Tencent) ad SDK's unified native ad (an outside ad service, not
// rebuilt): one image ad whose texts name its placement. Bound to a container, it is exposed
// once; a tap on a click view is a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.GdtAds;

import java.util.List;

public class NativeUnifiedADData {
    public static final int PATTERN_IMAGE = 1;
    private final String placementId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT ad " + placementId + " #" + index;
    }

    public String getDesc() {
        return "placement " + placementId;
    }

    public String getIconUrl() {
        return "";
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isWeChatCanvasAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getECPM() {
        return GdtAds.ecpm(placementId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
        if (exposed) return;
        exposed = true;
        GdtAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onADExposed();
            }
        });
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onADClicked();
            }
        };
        if (clickViews != null) {
            for (View view : clickViews) view.setOnClickListener(click);
        }
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImage) {
        for (ImageView view : imageViews) {
            if (defaultImage != 0) view.setImageResource(defaultImage);
        }
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
