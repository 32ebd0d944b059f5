package com.ixvotec.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.PermissonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user does: the launcher from the manifest, the GDPR dialog agreed, the
 * permissions granted, then the AppActivity that the launcher starts, created and resumed.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static ActivityController<AppActivity> launch() {
        finishLeftoverGame();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PermissonActivity> launcher = Robolectric.buildActivity(PermissonActivity.class).setup();
        Dialog gdpr = ShadowDialog.getLatestDialog();
        if (gdpr != null && gdpr.isShowing()) {
            gdpr.findViewById(com.ixvotec.commondialog.R.id.agree_btn).performClick();
        }
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull("the launcher starts AppActivity", next);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return game;
    }

    /**
     * Static fields outlive a test's app: a game screen that an earlier test left alive would make
     * the new one finish as a duplicate. A new app has none, so it is finished here.
     */
    public static void finishLeftoverGame() {
        Activity stale = AppActivity.getActivityRef();
        if (stale != null) {
            stale.finish();
        }
    }
}
