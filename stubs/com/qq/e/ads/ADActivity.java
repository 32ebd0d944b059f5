// Stand-in for the GDT (Tencent) ad SDK's full-screen ad screen (an outside ad service, not
// rebuilt); it plays as com.ixvotec.stub.ad.AdScreenActivity does.
package com.qq.e.ads;

import android.app.Activity;

import com.ixvotec.stub.ad.AdScreenActivity;

public class ADActivity extends AdScreenActivity {
    public ADActivity() {
        super("GDT Ad", 0xFF3A6E8C);
    }

    public static void play(Activity from, Playback playback) {
        play(from, ADActivity.class, playback);
    }
}
