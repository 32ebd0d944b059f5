package com.ixvotec.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;

import com.ixvotec.cloud.CloudTesting;
import com.ixvotec.notification.NotificationUpdateTest;
import com.ixvotec.stub.server.CloudConfigServer;
import com.ixvotec.stub.server.DebugUploadServer;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShadowNativeUtil;
import com.ixvotec.webview.interfaces.WebJsInterface;
import com.ixvotec.webview.ui.WebViewActivity;
import com.ixvotec.webview.util.PreLoadImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The web page screen and its JS interface, the debug upload, the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class WebDebugEmailTest {
    private ActivityController<AppActivity> game;
    private Application app;
    private CloudConfigServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudTesting.startServer();
        ShadowNativeUtil.clear();
        game = AppLauncher.launch();
        app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        System.clearProperty(CloudConfigServer.HOST_PROPERTY);
        cloud.stop();
    }

    private ActivityController<WebViewActivity> openPage() {
        NativeUtil.startWebView("http://127.0.0.1:9/page.html");
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, page).setup();
    }

    @Test
    public void webViewOpensWithJsInterfaceWhoseCallsReachTheGameAndClose() throws Exception {
        ActivityController<WebViewActivity> web = openPage();
        Object js = shadowOf(web.get().getLayout().getWebView()).getJavascriptInterface("android");
        assertTrue(js instanceof WebJsInterface);
        WebJsInterface jsi = (WebJsInterface) js;

        assertEquals(app.getPackageName(), new JSONObject(jsi.getDeviceinfo()).getString("pkg"));

        jsi.unlockSong("[{\"songId\":12,\"moneyType\":1,\"moneyNum\":30}]", "onUnlock");
        NotificationUpdateTest.waitFor("unlock", () -> !ShadowNativeUtil.getCalls("pushUnlockMusicNotify").isEmpty());
        assertEquals("[pushUnlockMusicNotify[12, 30, 1, false]]", ShadowNativeUtil.getCalls("pushUnlockMusicNotify").toString());
        NativeUtil.sendUnLockSuccess(12, 1); // the game answers; the pending unlock list empties

        jsi.closeWebView();
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
    }

    /** Robolectric's pool loads paths only: a descriptor load is kept under its offset, with the bytes it points at. */
    @Implements(SoundPool.class)
    public static class ShadowAssetSoundPool extends ShadowSoundPool {
        static final Map<String, byte[]> loads = new ConcurrentHashMap<>();
        static volatile ShadowAssetSoundPool pool;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) throws IOException {
            String key = "fd@" + afd.getStartOffset();
            try (InputStream in = afd.createInputStream()) {
                loads.put(key, in.readAllBytes());
            }
            pool = this;
            return load(key, priority);
        }
    }

    @Test
    @Config(shadows = ShadowAssetSoundPool.class)
    public void pageSoundsLoadFromAssetsAndPlay() throws Exception {
        byte[] asset;
        try (InputStream in = app.getAssets().open("res/music/piano/c4.mp3")) {
            asset = in.readAllBytes();
        }
        ActivityController<WebViewActivity> web = openPage();
        WebJsInterface jsi = (WebJsInterface) shadowOf(web.get().getLayout().getWebView()).getJavascriptInterface("android");
        jsi.initGameSound("{\"piano\":[\"c4\"]}", "onSounds");
        NotificationUpdateTest.waitFor("load", () -> ShadowAssetSoundPool.pool != null);
        String key = ShadowAssetSoundPool.loads.keySet().iterator().next();
        assertArrayEquals(asset, ShadowAssetSoundPool.loads.get(key));
        ShadowAssetSoundPool.pool.notifyPathLoaded(key, true); // the platform's decoder is done
        NotificationUpdateTest.waitFor("callback", () ->
                "javascript:onSounds()".equals(shadowOf(web.get().getLayout().getWebView()).getLastLoadedUrl()));
        assertTrue(jsi.playSound("piano", "c4", 1f, 0));
        assertTrue(ShadowAssetSoundPool.pool.wasPathPlayed(key));
        app.getAssets().open("res/music/piano/c4.mp3").close(); // the app's assets stay usable
        web.pause().stop().destroy();
    }

    @Test
    public void preloadServiceStoresTheImageThatTheCloudConfigNames() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = cloud.putFile("/h5/star.png", png.toByteArray());
        long now = System.currentTimeMillis() / 1000;
        String images = new JSONObject().put("startTime", now - 60).put("endTime", now + 3600)
                .put("all_url", new JSONArray().put(new JSONObject().put("url", url))).toString();
        cloud.setConfig(CloudTesting.config("5", "{\"func_type\":2,\"section\":\"section_common\",\"data\":"
                + new JSONObject().put("cloud_key_h5_down_load_image", images) + "}"));
        NativeUtil.loadCloudData();
        CloudTesting.await(() -> !NativeUtil.getStringValue(2, "section_common", "cloud_key_h5_down_load_image", "").isEmpty());

        ReflectionHelpers.setStaticField(PreLoadImage.class, "mInstance", null); // bound to an earlier test's app
        // On a device the :service process's start runs delayInit there; this host has one process.
        ReflectionHelpers.setStaticField(RuntimeCheck.class, "sIsServerProc", true);
        try {
            GameApp.getInstance().delayInit();
        } finally {
            ReflectionHelpers.setStaticField(RuntimeCheck.class, "sIsServerProc", false);
        }
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getBooleanExtra(ReportService.COMMAND_PRELOAD_IMAGE, false));
        Robolectric.buildService(ReportService.class, started).create().startCommand(0, 1);
        File stored = new File(app.getExternalFilesDir(null), "h5_down/star.png");
        NotificationUpdateTest.waitFor("stored", () -> PreferenceStore.getBoolean("key_load_over_image", false));
        assertEquals(4, BitmapFactory.decodeFile(stored.getPath()).getWidth());
        assertEquals(1, cloud.getRequests().stream().filter(r -> r.path.equals("/h5/star.png")).count());
    }

    @Test
    public void debugUploadReachesServerOrReportsRefusal() throws Exception {
        DebugUploadServer server = new DebugUploadServer();
        System.setProperty(DebugUploadServer.URL_PROPERTY, server.start());
        try {
            byte[] log = "the game log".getBytes("UTF-8");
            Files.write(new File(app.getFilesDir(), "logInfoFile.txt").toPath(), log);
            NativeUtil.uploadDebugInfo("crash", "player1", "wechat");
            NotificationUpdateTest.waitFor("uploaded", () -> !ShadowNativeUtil.getCalls("onUploadDebugInfoRes").isEmpty());
            assertEquals(1, ShadowNativeUtil.getCalls("onUploadDebugInfoRes").get(0).args.get(0));
            assertEquals(1, server.getUploads().size());
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.getUploads().values().iterator().next()));
            ZipEntry entry = zip.getNextEntry();
            assertEquals("logInfoFile.txt", new File(entry.getName()).getName());
            assertArrayEquals(log, zip.readAllBytes());

            ShadowNativeUtil.clear();
            server.setRefusing(true);
            NativeUtil.uploadDebugInfo("crash", "player1", "wechat");
            NotificationUpdateTest.waitFor("refused", () -> !ShadowNativeUtil.getCalls("onUploadDebugInfoRes").isEmpty());
            assertEquals(0, ShadowNativeUtil.getCalls("onUploadDebugInfoRes").get(0).args.get(0));
        } finally {
            System.clearProperty(DebugUploadServer.URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void sendEmailStartsMailAndItsResultReachesTheGame() {
        NativeUtil.sendEmail("help@example.com", "Record", "My score");
        ShadowActivity.IntentForResult mail = shadowOf(game.get()).getNextStartedActivityForResult();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND, mail.intent.getAction());
        assertEquals("help@example.com", mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(game.get()).receiveResult(mail.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("[sendEmailCallback[1]]", ShadowNativeUtil.getCalls("sendEmailCallback").toString());
    }
}
