package com.ixvotec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;

import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;
import com.ijinshan.cloudconfig.common.CommonConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Pay: the price list, the Xiaomi purchase and its gates, and the game exit. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private ActivityController<AppActivity> game;
    private String cloudData;

    @Before
    public void setUp() {
        MiCommplatform.reset();
        // The cloud store outlives a test (DeviceUtils keeps the first context): restored after.
        cloudData = CommonConfig.getInstanse().getString(CommonConfig.KEY_CLOUD_DATA, "");
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        MiCommplatform.reset();
        CommonConfig.getInstanse().setString(CommonConfig.KEY_CLOUD_DATA, cloudData);
        game.pause().stop().destroy();
    }

    /** The game's doAction, then the main-thread and GL-thread work it queues. */
    private static void doAction(int type, String id) {
        NativeUtil.doAction(type, id);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        ShadowLooper.idleMainLooper();
    }

    private static List<Object> payResult() {
        assertEquals(1, ShadowNativeUtil.getCalls("payCallback").size());
        return ShadowNativeUtil.getCalls("payCallback").get(0).args;
    }

    @Test
    public void priceListFromCatalogueReachesGame() throws Exception {
        doAction(0, "");
        JSONArray list = new JSONArray(
                (String) ShadowNativeUtil.getCalls("getPriceCallback").get(0).args.get(0));
        // 15 catalogue rows; activity_005 is kept out of the shop list; sorted, the two packs last.
        assertEquals(14, list.length());
        assertEquals("activity_001", list.getJSONObject(0).getString("productId"));
        assertEquals("diamond_001", list.getJSONObject(1).getString("productId"));
        assertEquals("¥ 2", list.getJSONObject(1).getString("price"));
        assertEquals("2", list.getJSONObject(1).getString("price_amount_micros"));
        assertEquals("selection_music1", list.getJSONObject(11).getString("productId"));
        assertTrue(list.getJSONObject(13).getString("productId").matches("album_001|christmastree_package"));
    }

    @Test
    public void unpaidPurchaseReportsFailureWithoutOrder() {
        doAction(3, "diamond_005");
        assertEquals(Arrays.<Object>asList(0, 4), payResult());
        assertTrue(ShadowNativeUtil.getCalls("sendOrderInfo").isEmpty());
    }

    @Test
    public void paidPurchaseSendsOrderInfo() {
        MiCommplatform.setPayResult(0);
        doAction(3, "diamond_005");
        assertEquals(Arrays.<Object>asList("diamond_005", "{\"productId\":\"diamond_005\"}", 4),
                ShadowNativeUtil.getCalls("sendOrderInfo").get(0).args);
        assertTrue(ShadowNativeUtil.getCalls("payCallback").isEmpty());
    }

    @Test
    public void paySwitchOffStartsNoPay() {
        MiCommplatform.setPayResult(0);
        CommonConfig.getInstanse().setString(CommonConfig.KEY_CLOUD_DATA, "{\"configs\":[{\"func_type\":2,"
                + "\"section\":\"section_common\",\"data\":{\"cloud_key_pay_open\":false}}]}");
        doAction(3, "diamond_005");
        assertEquals(Arrays.<Object>asList(0, 0), payResult());
        assertTrue(ShadowNativeUtil.getCalls("sendOrderInfo").isEmpty());
        assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());
        doAction(0, "");
        assertEquals("", ShadowNativeUtil.getCalls("getPriceCallback").get(0).args.get(0));
    }

    @Test
    public void refusedProductIsNotCharged() {
        MiCommplatform.setPayResult(0);
        doAction(3, "fragment_015");
        assertEquals(Arrays.<Object>asList(0, 4), payResult());
        assertTrue(ShadowNativeUtil.getCalls("sendOrderInfo").isEmpty());
    }

    @Test
    public void failedXiaomiLoginShowsPanelAndBlocksPay() {
        game.pause().stop().destroy();
        MiCommplatform.setLoginResult(-102);
        MiCommplatform.setPayResult(0);
        game = AppLauncher.launch();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals("登录失败", String.valueOf(shadowOf((AlertDialog) panel).getTitle()));
        ShadowNativeUtil.clear();

        doAction(3, "diamond_005");
        assertTrue(ShadowNativeUtil.getCalls("sendOrderInfo").isEmpty());
        assertEquals("正在登录中,请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameExitGoesThroughXiaomiExit() {
        NativeUtil.onGameExit();
        ShadowLooper.idleMainLooper();
        // The stand-in's exit dialog answers 10001: the player leaves, and the process ends.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
