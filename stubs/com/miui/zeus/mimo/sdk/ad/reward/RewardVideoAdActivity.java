// Stand-in for the MiMo ad SDK's full-screen ad screen (an outside ad service, not rebuilt).
// The ad shows as its own activity over the game: shown when created, the video ends after
// VIDEO_MS, and the ad is closed when the screen goes (a tap or the back key).
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class RewardVideoAdActivity extends Activity {
    public static final long VIDEO_MS = 15000;

    public interface Playback {
        void onShown();

        void onVideoComplete();

        void onClosed();
    }

    private static Playback next;
    private Playback playback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void play(Activity from, Playback playback) {
        next = playback;
        from.startActivity(new Intent(from, RewardVideoAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playback = next;
        next = null;
        TextView view = new TextView(this);
        view.setText("MiMo Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF8C3A3A);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
        if (playback == null) {
            finish();
            return;
        }
        playback.onShown();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playback != null) playback.onVideoComplete();
            }
        }, VIDEO_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        Playback closing = playback;
        playback = null;
        if (closing != null) closing.onClosed();
        super.onDestroy();
    }
}
