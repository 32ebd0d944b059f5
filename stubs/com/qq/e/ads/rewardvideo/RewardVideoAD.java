// Stand-in for the GDT (Tencent) ad SDK's rewarded video (an outside ad service, not rebuilt).
// It plays once in the SDK's ADActivity: show, expose, video complete, reward, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtAds;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final Context context;
    private final String placementId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verification;
    private long expireAt;
    private boolean shown;
    private int bidEcpm;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, placementId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verification = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                expireAt = expire;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }

            @Override
            public void onError(AdError error) {
                listener.onError(error);
            }
        });
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < expireAt;
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return GdtAds.ecpm(placementId);
    }

    public void setBidECPM(int ecpm) {
        bidEcpm = ecpm;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void showAD() {
        if (shown || !isValid()) {
            listener.onError(new AdError(shown ? AdError.ERROR_SHOWN : AdError.ERROR_EXPIRED, shown ? "ad already shown" : "ad expired"));
            return;
        }
        shown = true;
        ADActivity.play((Activity) context, new ADActivity.Playback() {
            @Override
            public void onShown() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", placementId + ":" + SystemClock.elapsedRealtime());
                if (verification != null) reward.put("userId", verification.userId);
                listener.onReward(reward);
            }

            @Override
            public void onClosed() {
                listener.onADClose();
            }
        });
    }
}
