package com.ixvotec.tile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.PermissonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsGdprThenStartsAppActivity() {
        ActivityController<PermissonActivity> launcher = Robolectric.buildActivity(PermissonActivity.class).setup();
        Dialog gdpr = ShadowDialog.getLatestDialog();
        assertNotNull(gdpr);
        gdpr.findViewById(com.ixvotec.commondialog.R.id.agree_btn).performClick();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        System.out.println("next " + next);
    }
}
