package com.ixvotec.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig;
import com.ixvotec.cloud.CloudUpdateReceiver;
import com.ixvotec.download.impl.DownLoadService;
import com.ixvotec.game.update.R;
import com.ixvotec.game.update.download.UpdateService;
import com.ixvotec.game.update.model.UpdateInfo;
import com.ixvotec.game.update.ui.WhilteTileUpdateDialog;
import com.ixvotec.game.update.util.DeviceUtils;
import com.ixvotec.game.update.util.FileUtils;
import com.ixvotec.internalpush.InternalPush;
import com.ixvotec.storage.file.AppFileManager;
import com.ixvotec.stub.server.CloudConfigServer;
import com.ixvotec.stub.server.UpdateServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;
import com.ixvotec.util.thread.BackgroundThread;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Local and cloud notifications, the update check and download, the promoted app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUpdateTest {
    private ActivityController<AppActivity> game;
    private Application app;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        ShadowNativeUtil.clear();
        // The receiver is a singleton that registers with the app it is first built for.
        Field receiver = CloudUpdateReceiver.class.getDeclaredField("sInstance");
        receiver.setAccessible(true);
        receiver.set(null, null);
        // FileProvider keeps each authority's roots for the process, while each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        game = AppLauncher.launch();
        app = RuntimeEnvironment.getApplication();
        server = new UpdateServer();
        server.start();
        while (shadowOf(app).getNextStartedService() != null) ;
        while (shadowOf(app).getNextStartedActivity() != null) ;
        System.setProperty(UpdateServer.URL_PROPERTY, server.getCheckUrl());
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(UpdateServer.URL_PROPERTY);
        server.stop();
        game.pause().stop().destroy();
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(BackgroundThread.get().getLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what + " " + ShadowNativeUtil.getCalls(), ok);
    }

    private PendingIntent alarmFor(int id) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent saved = a.operation == null ? new Intent() : shadowOf(a.operation).getSavedIntent();
            if (saved.getIntExtra(NotificationHelper.EXTRA_NOTIFICATION_ID, -1) == id) return a.operation;
        }
        return null;
    }

    private Intent nextService(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    private Intent nextActivity(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    private Intent nextView() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    /** The package that an install intent offers, read as the installer reads it: through the app's FileProvider. */
    private byte[] offered(Intent view) throws Exception {
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            return in.readAllBytes();
        }
    }

    @Test
    public void scheduledNotificationFiresIntoReportServiceAndCancelRemovesAlarm() throws Exception {
        NativeUtil.scheduleNotification(7, "Title", "Body", "{\"k\":1}", "2030-01-02/10:00:00", 60);
        PendingIntent alarm = alarmFor(7);
        assertNotNull("alarm set", alarm);

        alarm.send();
        Intent fired = nextService(ReportService.class);
        assertNotNull(fired);
        Robolectric.buildService(ReportService.class, fired).create().startCommand(0, 1);
        assertEquals("[showNotificationNative[7, Title, Body, {\"k\":1}]]",
                ShadowNativeUtil.getCalls("showNotificationNative").toString());

        NativeUtil.cancelNotificationSchedule(7);
        assertNull("alarm cancelled", alarmFor(7));
    }

    @Test
    public void shownNotificationTapAndDeleteReachTheGame() throws Exception {
        NativeUtil.showNotification(9, "Title", "Body", "{\"notification_action\":3,\"notification_text_id\":5}");
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9);
        assertNotNull(n);
        assertEquals(9, ShadowNativeUtil.getCalls("onNotificationShow").get(0).args.get(0));

        game.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        waitFor("tap", () -> !ShadowNativeUtil.getCalls("doNotificationAction").isEmpty());
        ShadowNativeUtil.Call tap = ShadowNativeUtil.getCalls("doNotificationAction").get(0);
        assertEquals(3, tap.args.get(0));
        JSONObject merged = new JSONObject((String) tap.args.get(1));
        assertEquals(5, merged.getInt("notify_text_id"));
        assertEquals(1, merged.getInt("notify_img_style"));

        n.deleteIntent.send();
        waitFor("delete", () -> !ShadowNativeUtil.getCalls("onNotificationRemoved").isEmpty());
        assertEquals(9, ShadowNativeUtil.getCalls("onNotificationRemoved").get(0).args.get(0));
    }

    /** Extra data that is no JSON object: the notification still shows and the game still hears of it. */
    @Test
    public void notificationWithoutJsonDataStillReachesTheGame() {
        NativeUtil.showNotification(10, "Title", "Body", "");
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10));
        assertEquals("[onNotificationShow[10, null]]", ShadowNativeUtil.getCalls("onNotificationShow").toString());
        assertEquals("[scheduleNotification[10]]", ShadowNativeUtil.getCalls("scheduleNotification").toString());
    }

    @Test
    public void cloudRemindNotificationShowsOncePerVersion() throws Exception {
        CloudConfigServer cloud = new CloudConfigServer();
        cloud.start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        try {
            DeepCloudConfig.getInstance().init(cloud.getConfigUrl(), true, true);
            cloud.setConfig("{\"version\":\"41\",\"configs\":[{\"func_type\":2,\"section\":\"section_notification\","
                    + "\"data\":{\"version\":\"41\",\"title\":\"New songs\",\"des\":\"Come play\",\"notify_action\":3}}]}");
            assertTrue(DeepCloudConfig.getInstance().getConfig(true));
            waitFor("shown", () -> shadowOf(nm).getNotification(NotificationHelper2.NOTIFICATION_ID_REMIND_MESSAGE) != null);
            Notification n = shadowOf(nm).getNotification(NotificationHelper2.NOTIFICATION_ID_REMIND_MESSAGE);
            assertEquals("41", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notification_version"));

            nm.cancelAll();
            assertTrue(DeepCloudConfig.getInstance().getConfig(true));
            waitFor("second update", () -> ShadowNativeUtil.getCalls("cloudUpdateNotify").size() == 2);
            shadowOf(BackgroundThread.get().getLooper()).idle();
            assertNull("same version not shown again", shadowOf(nm).getNotification(NotificationHelper2.NOTIFICATION_ID_REMIND_MESSAGE));
        } finally {
            DeepCloudConfig.getInstance().init(InternalPush.CLOUD_HOST_URL, true, true);
            cloud.stop();
        }
    }

    @Test
    public void updateCheckPromptsForNewerVersionOnlyAndDownloadChecksMd5() throws Exception {
        int ver = DeviceUtils.getVersionCode(app);
        server.publish(ver, "same", new byte[]{1}, false);
        NativeUtil.checkUpdate(true);
        Robolectric.buildService(UpdateService.class, nextService(UpdateService.class)).create().startCommand(0, 1);
        String noUpdate = app.getString(R.string.has_new_version);
        waitFor("same-version answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(noUpdate));
        assertNull("no prompt for the same version", nextActivity(WhilteTileUpdateDialog.class));
        assertTrue(server.getRequests().get(0).rawQuery.contains("ver_code=" + ver));

        byte[] apk = "the new package".getBytes("UTF-8");
        server.publish(ver + 1, "9.9.9", apk, false);
        NativeUtil.checkUpdate(true);
        Robolectric.buildService(UpdateService.class, nextService(UpdateService.class)).create().startCommand(0, 1);
        Intent[] prompt = new Intent[1];
        waitFor("prompt", () -> (prompt[0] = nextActivity(WhilteTileUpdateDialog.class)) != null);

        // Mobile data, not Wi-Fi: the prompt asks to continue, then downloads in UpdateService.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.onBind(null));
        ActivityController<WhilteTileUpdateDialog> dialog = Robolectric.buildActivity(WhilteTileUpdateDialog.class, prompt[0]).setup();
        dialog.get().findViewById(R.id.dialog_whiltetileupdate_btnupdate).performClick();
        dialog.get().findViewById(R.id.dialog_continue_update).performClick();
        waitFor("installed", () -> dialog.get().isFinishing());
        UpdateInfo info = (UpdateInfo) prompt[0].getSerializableExtra("tag_update_info");
        File done = new File(FileUtils.getApkPath(app, info, false));
        assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
        Intent install = nextView();
        assertTrue(install.getData().getPath().endsWith("/" + done.getName()));
        assertArrayEquals(apk, offered(install));

        // The same package under a wrong MD5 is refused: nothing is kept.
        FileUtils.deleteLoaclUpdate(app);
        String md5 = info.apkMD5;
        info.apkMD5 = "0123456789abcdef0123456789abcdef";
        service.download(info, true);
        // Each finished download sends an upgrade report with action 4, refused or not.
        waitFor("refused", () -> ShadowNativeUtil.getCalls("reportData1").toString().split("&action=4,").length == 3);
        assertTrue(!done.exists() && !new File(FileUtils.getApkPath(app, info, true)).exists());
        assertNull(nextView());
        dialog.pause().stop().destroy();

        // A complete download left as the temp file is offered for install when the prompt opens.
        info.apkMD5 = md5;
        Files.write(new File(FileUtils.getApkPath(app, info, true)).toPath(), apk);
        ActivityController<WhilteTileUpdateDialog> again = Robolectric.buildActivity(WhilteTileUpdateDialog.class, prompt[0]).setup();
        assertEquals(app.getString(R.string.install_now),
                ((TextView) again.get().findViewById(R.id.dialog_whiltetileupdate_btnupdate)).getText().toString());
        assertTrue(done.exists());
        again.pause().stop().destroy();
    }

    @Test
    public void promotedAppDownloadsToItsPath() throws Exception {
        // A real package (the app's resource APK) so that the install step accepts it.
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        byte[] apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        server.putFile("promo.apk", apk);
        NativeUtil.downloadAPP(new JSONObject().put("app_download_url", server.getFileUrl("promo.apk"))
                .put("app_icon_url", server.getFileUrl("icon.png")).put("app_name", "Promo").put("msg_id", "777").toString());
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(DownLoadService.class, nextService(DownLoadService.class)).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitFor("install started", () -> (install[0] = nextView()) != null);
        String path = AppFileManager.getDownLoadPath() + "777.apk";
        assertTrue(install[0].getData().getPath().endsWith("/download/777.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertArrayEquals(apk, offered(install[0]));
        // a tap on the finished download's notification installs it again
        app.sendBroadcast(new Intent(DownLoadService.ACTION_TITLE).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(install[0].getData(), nextView().getData());
    }
}
