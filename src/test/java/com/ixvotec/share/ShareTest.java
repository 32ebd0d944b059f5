package com.ixvotec.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixvotec.login.LoginTest;
import com.ixvotec.stub.server.ShareServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.R;
import com.ixvotec.tile2.ui.ShareActivity;
import com.ixvotec.tile2.ui.SpringShareActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;
import com.ixvotec.util.crop.CropActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.stream.Collectors;

/** Share jobs from the game's calls and the share screens' buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShareServer shareServer;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        shareServer = new ShareServer();
        System.setProperty(ShareServer.HOST_PROPERTY, shareServer.start());
        ShareConstants.sShareContentType = 0;
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        shareServer.stop();
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void wechatPictureShareReachesGameAsSuccess() throws Exception {
        installWechat();
        NativeUtil.pictureShare(1, "/no/screenshot.png", "deep-link");
        LoginTest.wechatAnswers();
        assertEquals("[shareCallback[6, 1]]", ShadowNativeUtil.getCalls("shareCallback").toString());
    }

    @Test
    public void systemShareOpensChooserAndReportsItsResult() {
        NativeUtil.pictureShare(1, "/no/screenshot.png", "deep-link");
        ShadowActivity.IntentForResult chooser = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(game.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("[shareCallback[5, 1]]", ShadowNativeUtil.getCalls("shareCallback").toString());
    }

    @Test
    public void shareActivityOpensFromGameAndItsShareButtonReportsAndCloses() {
        NativeUtil.launchShareActivity(1);
        Intent next = shadowOf(app).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        share.findViewById(R.id.shareBtnId).performClick();
        assertTrue(share.isFinishing());
        assertEquals(6355, ShadowNativeUtil.getCalls("reportShareData").get(0).args.get(2));
        assertEquals(1, ShadowNativeUtil.getCalls("onShareH5ViewClosed").size());
    }

    @Test
    public void photoPickedInShareActivityIsCroppedAndUploaded() throws Exception {
        NativeUtil.launchShareActivity(1);
        ActivityController<ShareActivity> controller =
                Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShareActivity share = controller.get();
        share.findViewById(R.id.share_photo_change_button).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(share).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(share).getNextStartedActivityForResult();
        ActivityController<CropActivity> cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup();
        ShadowActivity cropResult = shadowOf(cropper.get());
        assertEquals(Activity.RESULT_OK, cropResult.getResultCode());
        shadowOf(share).receiveResult(crop.intent, cropResult.getResultCode(), cropResult.getResultIntent());

        // the signed PUT stores the cropped picture under the current share
        byte[] stored = null;
        for (int i = 0; i < 250 && stored == null; i++) {
            Thread.sleep(20);
            stored = shareServer.getStored(ShareConstants.getCurrentShareUUID(), "image");
        }
        assertArrayEquals(Files.readAllBytes(share.getFileStreamPath("share_CD_bg.jpg").toPath()), stored);
        controller.pause().stop().destroy();
    }

    @Test
    public void springShareOpensFromGameAndSharesToWechat() throws Exception {
        installWechat();
        NativeUtil.launchSpringShareActivity(1);
        ActivityController<SpringShareActivity> controller =
                Robolectric.buildActivity(SpringShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.get().findViewById(com.ixvotec.tiles2_cn_new.mi.R.id.btn_share).performClick();
        LoginTest.wechatAnswers();
        assertEquals("[shareCallback[6, 1]]", ShadowNativeUtil.getCalls("shareCallback").toString());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void wechatPublicDialogButtonCopiesTheNameAndOpensWechat() {
        installWechat();
        ComponentName wechatHome = new ComponentName(WXAPIFactory.WECHAT_PACKAGE, WXAPIFactory.WECHAT_PACKAGE + ".ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechatHome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechatHome, launcher);

        NativeUtil.showAttentionWeChatPublicDialog();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.wechat_public_name),
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(wechatHome, shadowOf(game.get()).getNextStartedActivity().getComponent());
        assertEquals("[[-1, 5006, 1], [-1, 5006, 2]]", ShadowNativeUtil.getCalls("reportTabshowOfShare").stream()
                .map(c -> c.args.toString()).collect(Collectors.toList()).toString());
    }

    @Test
    public void redPacketShareReportsSuccessWhenThePlayerComesBackAfterTwoSeconds() throws Exception {
        NativeUtil.launchSpringShareActivity(1);
        ActivityController<SpringShareActivity> controller =
                Robolectric.buildActivity(SpringShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.get().findViewById(com.ixvotec.tiles2_cn_new.mi.R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        controller.pause().stop();
        Thread.sleep(2100); // the screen times the player's absence with System.currentTimeMillis
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("[notifySendRedPacketSuccess[true]]", ShadowNativeUtil.getCalls("notifySendRedPacketSuccess").toString());
        assertEquals("[shareCallback[5, 1]]", ShadowNativeUtil.getCalls("shareCallback").toString());
        controller.pause().stop().destroy();
    }
}
