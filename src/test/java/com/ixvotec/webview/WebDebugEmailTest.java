package com.ixvotec.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixvotec.notification.NotificationUpdateTest;
import com.ixvotec.stub.server.DebugUploadServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;
import com.ixvotec.webview.interfaces.WebJsInterface;
import com.ixvotec.webview.ui.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Issue 12: the web page screen and its JS interface, the debug upload, the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class WebDebugEmailTest {
    private ActivityController<AppActivity> game;
    private Application app;

    @Before
    public void setUp() {
        ShadowNativeUtil.clear();
        game = AppLauncher.launch();
        app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void webViewOpensWithJsInterfaceWhoseCallsReachTheGameAndClose() throws Exception {
        NativeUtil.startWebView("http://127.0.0.1:9/page.html");
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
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
