// Stand-in for the MiMo ad SDK's full-screen ad screen (an outside ad service, not rebuilt); it
// plays as com.ixvotec.stub.ad.AdScreenActivity does.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

import com.ixvotec.stub.ad.AdScreenActivity;

public class RewardVideoAdActivity extends AdScreenActivity {
    public RewardVideoAdActivity() {
        super("MiMo Ad", 0xFF8C3A3A);
    }

    public static void play(Activity from, Playback playback) {
        play(from, RewardVideoAdActivity.class, playback);
    }
}
