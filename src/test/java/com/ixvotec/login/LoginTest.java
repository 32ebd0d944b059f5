package com.ixvotec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvotec.stub.server.CdKeyServer;
import com.ixvotec.stub.server.WechatApiServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2_cn.wxapi.WXEntryActivity;
import com.ixvotec.tiles2_cn.wxapi.WechatHelper;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Login jobs from the game's calls: WeChat login, phone login, and the exchange code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private WechatApiServer wechatApi;
    private CdKeyServer cdKeys;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        ShadowNativeUtil.clear();
        wechatApi = new WechatApiServer();
        System.setProperty(WechatApiServer.HOST_PROPERTY, wechatApi.start());
        cdKeys = new CdKeyServer();
        System.setProperty(CdKeyServer.HOST_PROPERTY, cdKeys.start());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The WeChat auth singleton keeps the context of the test that made it; each test has a new app.
        Field auth = WechatHelper.class.getDeclaredField("mWechatAuth");
        auth.setAccessible(true);
        auth.set(WechatHelper.getInstance(), null);
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        NativeUtil.loginOut(1001);
        game.pause().stop().destroy();
        wechatApi.stop();
        cdKeys.stop();
    }

    /** Waits for the calls that background work hands to the game. */
    static List<ShadowNativeUtil.Call> await(String method, int count) throws InterruptedException {
        for (int i = 0; i < 250 && ShadowNativeUtil.getCalls(method).size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return ShadowNativeUtil.getCalls(method);
    }

    /** WeChat answers by starting the entry activity that the manifest names, as the system would. */
    public static void wechatAnswers() throws Exception {
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(reply.getComponent(), 0).targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup().destroy();
    }

    @Test
    public void wechatLoginReachesGameAndLogsOut() throws Exception {
        NativeUtil.loginIn(1001);
        wechatAnswers();
        List<ShadowNativeUtil.Call> calls = await("loginCallback", 1);
        assertEquals("[loginCallback[1001, 0, null]]", calls.toString());
        assertEquals("/sns/oauth2/access_token", wechatApi.getRequests().get(0).path);
        assertTrue(NativeUtil.isLogin(1001));
        assertTrue(NativeUtil.getToken(1001).length() > 0);
        NativeUtil.reqMeInfo(1001);
        assertTrue(await("reqMeInfoCallback", 1).get(0).args.get(1).toString().contains(WechatApiServer.NICKNAME));

        NativeUtil.loginOut(1001);
        assertFalse(NativeUtil.isLogin(1001));
    }

    /** A refused token or an unreachable API shows the code's toast on the main thread; no thread dies. */
    @Test
    public void failedUserInfoShowsToast() throws Exception {
        NativeUtil.loginIn(1001);
        wechatAnswers();
        await("loginCallback", 1);
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            wechatApi.stop();
            // a new server knows no token that the old one issued
            wechatApi = new WechatApiServer();
            System.setProperty(WechatApiServer.HOST_PROPERTY, wechatApi.start());
            for (int message : new int[] {R.string.data_error, R.string.network_error}) {
                NativeUtil.reqMeInfo(1001);
                String text = game.get().getString(message);
                for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()) && died.isEmpty(); i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                assertEquals(text, ShadowToast.getTextOfLatestToast());
                System.setProperty(WechatApiServer.HOST_PROPERTY, "http://127.0.0.1:9");
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", died.toString());
        assertTrue(ShadowNativeUtil.getCalls("reqMeInfoCallback").isEmpty());
    }

    @Test
    public void cancelledWechatAuthReachesGameAsCancel() throws Exception {
        WXAPIFactory.setNextErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        NativeUtil.loginIn(1001);
        wechatAnswers();
        assertEquals("[loginCallback[1001, 1, null]]", await("loginCallback", 1).toString());
        assertFalse(NativeUtil.isLogin(1001));
        assertTrue(wechatApi.getRequests().isEmpty());
    }

    @Test
    public void phoneLoginSendsCodeForValidNumberOnly() {
        NativeUtil.showMobileLoginDialog();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.phone_input);
        View send = dialog.findViewById(R.id.send_code_btn);

        send.performClick();
        assertTrue(ShadowNativeUtil.getCalls("getPhoneCode").isEmpty());
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        send.performClick();
        assertEquals("[getPhoneCode[13800138000]]", ShadowNativeUtil.getCalls("getPhoneCode").toString());
        // at most 5 codes a day
        for (int i = 0; i < 4; i++) {
            send.performClick();
        }
        assertFalse(send.isEnabled());
        assertEquals("今日验证已达上限", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
    }

    @Test
    public void exchangeCodeGivesRewardsOnceThenShowsUsed() throws Exception {
        cdKeys.addCode("GIFT2024", new JSONObject("{\"ZS\":10,\"JB\":100}"), false, true);
        for (int round = 1; round <= 2; round++) {
            NativeUtil.showGiftConvertDialog();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.inputFile)).setText("GIFT2024");
            dialog.findViewById(R.id.diaoge_btn).performClick();
            await("reportTabshowOfShare", round == 1 ? 3 : 6);
        }
        assertEquals("[addDiamonds[1507, 10]]", ShadowNativeUtil.getCalls("addDiamonds").toString());
        assertEquals("[addGolds[100]]", ShadowNativeUtil.getCalls("addGolds").toString());
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(message.getContext().getString(R.string.used_code),
                ((TextView) message.findViewById(R.id.diaoge_hint)).getText().toString());
    }
}
