package com.ixvotec.sharebase.tencent;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the game activity's lifecycle.
 */
public interface ShareBaseActivityHandler {
    /** True when another game activity is already running, so this one should finish. */
    boolean IsDifferentActivity(Activity activity);

    void onCreate(Activity activity);

    void onPause();

    void onResume();

    void onStop();

    void onRestart();

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
