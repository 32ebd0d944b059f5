// Stand-in for an ad network SDK's full-screen ad screen (outside ad services, not rebuilt): the
// MiMo and GDT screens extend it. The ad shows as its own activity over the game: shown when
// created, the video ends after VIDEO_MS, and the ad is closed when the screen goes (a tap or the
// back key).
package com.ixvotec.stub.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class AdScreenActivity extends Activity {
    public static final long VIDEO_MS = 15000;

    public interface Playback {
        void onShown();

        void onVideoComplete();

        void onClosed();
    }

    private static Playback next;
    private Playback playback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String label;
    private final int color;

    protected AdScreenActivity(String label, int color) {
        this.label = label;
        this.color = color;
    }

    protected static void play(Activity from, Class<? extends AdScreenActivity> screen, Playback playback) {
        next = playback;
        from.startActivity(new Intent(from, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playback = next;
        next = null;
        TextView view = new TextView(this);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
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
