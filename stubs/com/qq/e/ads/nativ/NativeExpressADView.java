// Stand-in for the GDT (Tencent) ad SDK's express native ad view (an outside ad service, not
// rebuilt). render() draws a plain ad; it is exposed once on screen, and a tap is a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final String placementId;
    private final NativeExpressADListener listener;
    private final AdData boundData = new AdData();
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, String placementId, NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
        TextView ad = new TextView(getContext());
        ad.setText("GDT native " + placementId);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(0xFF60C0E0);
        final NativeExpressADView view = this;
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(view);
            }
        });
        removeAllViews();
        addView(ad);
        rendered = true;
        listener.onRenderSuccess(this);
        if (isAttachedToWindow()) expose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) expose();
    }

    private void expose() {
        if (exposed) return;
        exposed = true;
        listener.onADExposure(this);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        removeAllViews();
        rendered = false;
    }
}
