package com.ixvotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.ui.EditTextDialog;
import com.ixvotec.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The bridge: the game's NativeUtil calls reach the Java side, and the answers reach the game. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private ActivityController<AppActivity> game;
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        game.pause().stop().destroy();
    }

    @Test
    public void editTextDialogHandsTypedTextToGame() {
        NativeUtil.showEditTextDialog(3, "Playlist name");
        ShadowLooper.idleMainLooper();
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.customize_et_input);
        assertFalse("done waits for text", dialog.findViewById(R.id.custom_btn_done).isEnabled());

        input.setText("My songs");
        dialog.findViewById(R.id.custom_btn_done).performClick();

        assertEquals("My songs", ShadowNativeUtil.getCalls("onEditTextDone").get(0).args.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deviceQueriesAnswerHostValues() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(String.valueOf(NetworkUtil.NETWORK_TYPE_WIFI), NativeUtil.getNetWork());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(String.valueOf(NetworkUtil.NETWORK_TYPE_NONE), NativeUtil.getNetWork());

        assertEquals(Build.MODEL, NativeUtil.getPhoneModel());
        assertEquals("100003", NativeUtil.getChannel());
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, NativeUtil.getScreenWidth());
        assertEquals(metrics.heightPixels, NativeUtil.getScreenHeight());
        assertFalse("the host has no vendor cutout", NativeUtil.isHeteromorphism());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals(8, NativeUtil.getTimeZone());
    }

    @Test
    public void soundMixSettingsRoundTrip() {
        NativeUtil.setUserEnableMix(1);
        NativeUtil.setDecodeSimpleTime(250);
        assertEquals(1, NativeUtil.getUserEnableMix());
        assertEquals(250, NativeUtil.getDecodeSimpleTime());
        NativeUtil.setUserEnableMix(0);
        assertEquals(0, NativeUtil.getUserEnableMix());
    }

    @Test
    public void scheduledNotificationSetsAlarmAtGameDate() throws Exception {
        NativeUtil.scheduleNotification(7, "Come back", "New songs", "{}", "2030-01-02/03:04:05", 86400);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss").parse("2030-01-02/03:04:05").getTime(),
                alarm.getTriggerAtMs());
    }
}
