// Stand-in for the GDT (Tencent) ad SDK's rewarded video (an outside ad service, not rebuilt).
// It plays once as GdtFullScreenAd does: show, expose, video complete, reward, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends GdtFullScreenAd {
    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verification;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn) {
        super(placementId);
        this.context = context;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, placementId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verification = options;
    }

    protected void onFill() {
        listener.onADLoad();
        listener.onVideoCached();
    }

    protected void onLoadError(AdError error) {
        listener.onError(error);
    }

    public boolean isValid() {
        return unexpired();
    }

    public void showAD() {
        if (hasShown() || !isValid()) {
            listener.onError(new AdError(hasShown() ? AdError.ERROR_SHOWN : AdError.ERROR_EXPIRED, hasShown() ? "ad already shown" : "ad expired"));
            return;
        }
        play((Activity) context);
    }

    public void onShown() {
        listener.onADShow();
        listener.onADExpose();
    }

    public void onVideoComplete() {
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", placementId + ":" + SystemClock.elapsedRealtime());
        if (verification != null) reward.put("userId", verification.userId);
        listener.onReward(reward);
    }

    public void onClosed() {
        listener.onADClose();
    }
}
