package com.ixvotec.tile2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvotec.PlatformManager;
import com.ixvotec.ad.AdFacade;
import com.ixvotec.pay.XiaoMiPay;
import com.ixvotec.policy.gdpr.GdprHelper;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.PermissonActivity;
import com.ixvotec.util.ShadowNativeUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -B -q test -Dtest=StartRun): starts the app under Robolectric
 * from its manifest and prints what it did. It does the host's part only: it grants the launch
 * permissions, taps the GDPR dialog's agree button, and follows the activity the launcher starts;
 * the app's own classes do the rest. Its checks make it the start-path test (AppStartTest runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    private static void step(String what) {
        System.out.println("[start] " + what);
    }

    @Test
    public void start() {
        ShadowNativeUtil.clear();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GameApp.getInstance());
        step("GameApp created from the manifest; this process acts as the UI process: " + RuntimeCheck.IsUIProcess());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PermissonActivity> launcher = Robolectric.buildActivity(PermissonActivity.class).setup();
        Dialog gdpr = ShadowDialog.getLatestDialog();
        assertTrue("the GDPR dialog shows", gdpr != null && gdpr.isShowing());
        step("launcher PermissonActivity shows the GDPR dialog");

        gdpr.findViewById(com.ixvotec.commondialog.R.id.agree_btn).performClick();
        assertTrue(GdprHelper.checkIfGDPRAgreedPolicyUpdates(app));
        assertNotNull(PlatformManager.getInst().getiPublicMethod());
        step("GDPR agreed and stored; GameApp.InitLaterLogic ran its UI-process init");

        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull("the launcher starts AppActivity", next);
        assertTrue(launcher.get().isFinishing());
        step("permissions granted; the launcher starts " + next.getComponent().getShortClassName() + " and finishes");

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        AppActivity activity = game.get();
        assertTrue(activity.mResume);
        step("AppActivity created and resumed");

        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), view);
        step("GL view: " + view.getClass().getSimpleName() + " is the content view");

        boolean interstitial = AdFacade.isSomeoneReady(activity, 2);
        boolean reward = AdFacade.isSomeoneReady(activity, 1);
        assertTrue(interstitial && reward);
        step("ads initialised and loaded: interstitial ready " + interstitial + ", reward ready " + reward);

        assertSame(activity, XiaoMiPay.getInstance().m_activity);
        step("pay agent XiaoMiPay set up on AppActivity");

        step("reached the game: " + ShadowNativeUtil.getCalls());
        game.pause().stop().destroy();
    }
}
