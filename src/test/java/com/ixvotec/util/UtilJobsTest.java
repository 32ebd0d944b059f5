package com.ixvotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvotec.cloud.AppInfoProvider;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.thread.BackgroundThread;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        ShadowNativeUtil.clear();
        game = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        MiCommplatform.setPayResult(-18004);
        game.pause().stop().destroy();
    }

    /**
     * The game sets the language through the name the setter used to have (SharedPrefsUtil); the
     * cloud request reads it through util.PreferenceStore. Both go over IPC (id 5) to the one
     * service-side file.
     */
    @Test
    public void languageSetByGameIsReadThroughTheOtherNameFromOneStore() {
        assertFalse("the UI role writes over IPC", RuntimeCheck.IsServiceProcess());
        NativeUtil.setLanguage("fr", "CA");

        assertEquals("fr_ca", new AppInfoProvider().getLanParams());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("fr", app.getSharedPreferences(PreferenceStore.getPreferencesName(), Context.MODE_PRIVATE)
                .getString("key_language_selected", null));
    }

    /** A paid Xiaomi purchase sends a whitetile2_diamond row with the product and action 15. */
    @Test
    public void purchaseSendsDiamondReportToTheGame() {
        MiCommplatform.setPayResult(0);
        NativeUtil.doAction(6, "diamond_001");
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        shadowOf(BackgroundThread.get().getLooper()).idle();

        List<String> reports = new ArrayList<>();
        for (ShadowNativeUtil.Call call : ShadowNativeUtil.getCalls("reportData1")) {
            if ("whitetile2_diamond".equals(call.args.get(0))) reports.add((String) call.args.get(1));
        }
        assertEquals(ShadowNativeUtil.getCalls().toString(), 1, reports.size());
        String fields = reports.get(0);
        assertTrue(fields, fields.contains("&gp_key=diamond_001&source=0&")
                && fields.contains("&action=15&") && fields.startsWith("uptime="));
    }

    /**
     * CONNECTIVITY_CHANGE to the manifest receiver reaches the game with the new network type, once:
     * a second broadcast with the same type is not passed on.
     */
    @Test
    public void connectivityBroadcastNotifiesTheGame() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        List<ShadowNativeUtil.Call> calls = ShadowNativeUtil.getCalls("notifyNetWorkChange");
        assertTrue(calls.toString(), !calls.isEmpty());
        for (ShadowNativeUtil.Call call : calls) {
            assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, call.args.get(0));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertEquals(calls.size(), ShadowNativeUtil.getCalls("notifyNetWorkChange").size());
    }
}
