package com.ixvotec.tile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvotec.cloud.CloudTesting;
import com.ixvotec.stub.server.CloudConfigServer;

import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.PermissonActivity;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.DesCipher;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShadowNativeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start path itself is StartRun's test, inherited so that the suite runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StartRun {
    private ActivityController<AppActivity> game;

    @Before
    public void reset() {
        AppLauncher.finishLeftoverGame();
        ShadowNativeUtil.clear();
    }

    @After
    public void closeGame() {
        if (game != null) game.pause().stop().destroy();
    }

    private static Intent link(String uuid) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("piano2://x?uuid=" + Uri.encode(uuid)));
    }

    @Test
    public void deepLinkReachesGameOnlyWithUuid() {
        // A browser opens the link: AppActivity starts without the launcher.
        game = Robolectric.buildActivity(AppActivity.class,
                link(DesCipher.desEncode("friend-42"))).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowNativeUtil.getCalls("receiveFriendInviteUserId").size());
        assertEquals("friend-42", ShadowNativeUtil.getCalls("receiveFriendInviteUserId").get(0).args.get(0));

        game.newIntent(link(""));
        game.newIntent(link("not-a-cipher-text"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowNativeUtil.getCalls("receiveFriendInviteUserId").size());
    }

    @Test
    public void backKeyReachesGameWhenNoAdTakesIt() throws InterruptedException {
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
        // The key is ignored for 800 ms after a resume; the user presses it later.
        Thread.sleep(900);
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowNativeUtil.getCalls("backKeyClicked").size());
        assertTrue(!game.get().isFinishing());
    }

    @Test
    public void gdprAgreementIsStoredSoDialogShowsOnce() {
        game = AppLauncher.launch();
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<PermissonActivity> again = Robolectric.buildActivity(PermissonActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Intent next = shadowOf(again.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dataChangedNoticesPassThroughReportServiceToGame() {
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
        NativeUtil.notifyCloudDataChanged();
        NativeUtil.notifyCdFragmentDataChanged();
        // The host's part: Robolectric records started services; the service runs each intent.
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ReportService> service = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (ReportService.class.getName().equals(i.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(ReportService.class, i).create() : service.withIntent(i);
                service.startCommand(0, 1);
            }
        }
        assertEquals(1, ShadowNativeUtil.getCalls("onCloudDataChanged").size());
        assertEquals(1, ShadowNativeUtil.getCalls("onCdFragmentDataChanged").size());
        service.destroy();
    }

    @Test
    public void weeklyGuideShowsTheCloudNoticeUntilClosed() throws Exception {
        CloudConfigServer server = CloudTesting.startServer();
        try {
            server.setConfig(CloudTesting.config("5", "{\"func_type\":2,\"section\":\"section_weekly_notice\","
                    + "\"data\":\"<b>Race</b> week 3\"}"));
            game = AppLauncher.launch();
            NativeUtil.loadCloudData();
            CloudTesting.await(() -> String.valueOf(NativeUtil.getData(2, "section_weekly_notice")).contains("Race"));
        } finally {
            server.stop();
        }
        NativeUtil.showWeekActivityGuide();
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Race week 3", ((TextView) notice.findViewById(R.id.weekly_info)).getText().toString());
        notice.findViewById(R.id.weekly_notice_close).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void phoneLoginResultClosesLoadingAndOnSuccessTheDialog() {
        game = AppLauncher.launch();
        NativeUtil.showMobileLoginDialog();
        ShadowLooper.idleMainLooper();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13800138000");
        ((EditText) login.findViewById(R.id.code_input)).setText("1234");
        for (int code : new int[]{1, 0}) { // a refused code, then an accepted one
            login.findViewById(R.id.diaoge_btn).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading != login && loading.isShowing());
            NativeUtil.mobileLoginCallback(code);
            ShadowLooper.idleMainLooper();
            assertFalse(loading.isShowing());
            assertEquals(code != 0, login.isShowing());
        }
        assertEquals(2, ShadowNativeUtil.getCalls("mobileLogin").size());
        assertFalse(ShadowNativeUtil.getCalls("mobileLoginDialogClose").isEmpty());
        assertEquals(1002, PreferenceStore.getInt("key_login_platform_for_cn", 0));
    }
}
