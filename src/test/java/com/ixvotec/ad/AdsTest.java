package com.ixvotec.ad;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvotec.cloud.CloudTesting;
import com.ixvotec.stub.server.CloudConfigServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.stub.ad.AdScreenActivity;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShadowNativeUtil;
import com.ixvotec.webview.ui.WebViewActivity;
import com.renberix.sdk.TBVivaAd;
import com.renberix.sdk.custom.TBVivaAdapterHost;
import com.renberix.sdk.models.ADStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's ad calls through NativeUtil, from the launched app to the mediation stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final long VIDEO_MS = AdScreenActivity.VIDEO_MS;

    private ActivityController<AppActivity> game;
    private CloudConfigServer cloud;

    @Before
    public void reset() throws Exception {
        ShadowNativeUtil.clear();
        // A game screen left alive by an earlier test would make the new one finish as a duplicate.
        Activity stale = AppActivity.getActivityRef();
        if (stale != null) stale.finish();
        // The ad singletons outlive a test's app; each test starts from fresh ones.
        for (Class<?> c : new Class<?>[]{XiaomiRewardAd.class, XiaomiInterstitialAd.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The cloud store reads through the first app's context: drop it, so no earlier test's
        // config (such as the H5 switch) reaches this app.
        Field cloudContext = device.util.DeviceUtils.class.getDeclaredField("applicationContext");
        cloudContext.setAccessible(true);
        cloudContext.set(null, null);
    }

    @After
    public void closeGame() {
        if (game != null) game.pause().stop().destroy();
        if (cloud != null) cloud.stop();
    }

    private void startGame() {
        game = AppLauncher.launch();
        NativeUtil.initAdsAndSoOn();
        ShadowLooper.idleMainLooper();
    }

    /** The ad screen that the ad SDK started (Robolectric starts none itself). */
    static ActivityController<Activity> adScreen() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static List<Object> statuses() {
        List<Object> statuses = new ArrayList<>();
        for (ShadowNativeUtil.Call call : ShadowNativeUtil.getCalls("adStatusCallback")) {
            statuses.add(call.args.get(call.args.size() - 1));
        }
        return statuses;
    }

    @Test
    public void rewardAdLoadsThenReportsShownAndCompletedOnClose() throws Exception {
        startGame();
        assertTrue(NativeUtil.canAdShow(1, 1, 0, false));
        NativeUtil.showAd(1, 0, 0);
        ActivityController<Activity> ad = adScreen();
        assertEquals(asList((Object) NativeUtil.AD_SHOW), statuses());
        ShadowLooper.idleMainLooper(VIDEO_MS, MILLISECONDS);
        ad.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(asList((Object) NativeUtil.AD_SHOW, NativeUtil.AD_COMPLETED), statuses());
    }

    @Test
    public void interstitialLoadsThenReportsShownAndClosed() throws Exception {
        startGame();
        assertTrue(NativeUtil.canAdShow(2, 2, 0, false));
        NativeUtil.showAd(2, 0, 0);
        ActivityController<Activity> ad = adScreen();
        ShadowLooper.idleMainLooper(VIDEO_MS, MILLISECONDS);
        ad.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(asList((Object) NativeUtil.AD_SHOW, NativeUtil.AD_CLOSE), statuses());
    }

    @Test
    public void showAdBeforeAnyLoadReportsCannotShow() {
        // Quick-load mode: the ads start only when the game calls initAdsAndSoOn.
        PreferenceStore.setBoolean("key_android_sdk_later_load", true);
        try {
            game = AppLauncher.launch();
            NativeUtil.initAdsAndSoOn();
            NativeUtil.showAd(1, 0, 0);
            ShadowLooper.idleMainLooper();
        } finally {
            GameApp.isQuickLoad = false;
        }
        assertEquals(asList((Object) NativeUtil.AD_CANNOT_SHOW), statuses());
    }

    @Test
    public void backKeyOnAdScreenCancelsTheAdAndNeverReachesGame() throws Exception {
        startGame();
        NativeUtil.showAd(1, 0, 0);
        ActivityController<Activity> ad = adScreen();
        ad.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ad.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(asList((Object) NativeUtil.AD_SHOW, NativeUtil.AD_CANCEL), statuses());
        assertTrue(ShadowNativeUtil.getCalls("backKeyClicked").isEmpty());
    }

    @Test
    public void eachAdapterFamilyLoadsAndShowsThroughTheMediation() throws Exception {
        startGame();
        Activity activity = game.get();
        for (int channel : new int[]{26, 16}) { // MiMo, GDT
            for (int type : new int[]{1, 4, 2, 7, 5}) { // reward, interstitial, splash, banner, native
                String placement = "p" + channel + "-" + type;
                Map<String, Object> options = new HashMap<>();
                options.put("appId", "app" + channel);
                options.put("placementId", placement);
                options.put("adSize", "600x150");
                TBVivaAd.sharedAds().setStrategy(placement, new ADStrategy("net" + channel, channel, type, options));
                final List<String> events = new ArrayList<>();
                TBVivaAdapterHost.Listener listener = (TBVivaAdapterHost.Listener) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[]{TBVivaAdapterHost.Listener.class},
                        (proxy, method, args) -> {
                            events.add(method.getName());
                            return null;
                        });
                FrameLayout container = new FrameLayout(activity);
                activity.addContentView(container, new ViewGroup.LayoutParams(600, 400));
                TBVivaAdapterHost host = new TBVivaAdapterHost(placement, type, "user", null, listener);
                host.load(activity, container);
                ShadowLooper.idleMainLooper();
                host.show(activity, container, new HashMap<String, String>());
                ShadowLooper.idleMainLooper();
                if (type == 1 || type == 4) {
                    ActivityController<Activity> ad = adScreen();
                    ShadowLooper.idleMainLooper(VIDEO_MS, MILLISECONDS);
                    ad.pause().stop().destroy();
                }
                ShadowLooper.idleMainLooper(VIDEO_MS, MILLISECONDS);
                String where = placement + " " + events;
                assertEquals(where, "onLoaded", events.get(0));
                assertTrue(where, events.contains("onShown"));
                assertEquals(where, type == 1, events.contains("onRewarded"));
                if (type == 7 || type == 5) {
                    assertEquals(where, 1, container.getChildCount());
                } else {
                    assertEquals(where, "onClosed", events.get(events.size() - 1));
                }
            }
        }
    }

    @Test
    public void giftIconShowsAtTheRightEdgeOpensItsPageAndHides() {
        game = AppLauncher.launch();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        int before = content.getChildCount();
        NativeUtil.showGifIcon(0, 40, 90, 90, "icon.png", "page");
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, content.getChildCount());
        View icon = content.getChildAt(before);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.getLayoutParams();
        DisplayMetrics screen = new DisplayMetrics();
        game.get().getWindowManager().getDefaultDisplay().getMetrics(screen);
        int size = (int) (screen.widthPixels / 1080f * 150);
        assertEquals(asList(size, size, screen.widthPixels - size, 40),
                asList(place.width, place.height, place.leftMargin, place.bottomMargin));
        icon.performClick();
        Intent page = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).contains("/index/activity?"));
        NativeUtil.hideGifIcon();
        ShadowLooper.idleMainLooper();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void cloudSwitchTurnsTheInterstitialIntoTheH5Page() throws Exception {
        cloud = CloudTesting.startServer();
        cloud.setConfig(CloudTesting.config("2", "{\"func_type\":2,\"section\":\"section_ad_priority\","
                + "\"data\":{\"switch_taptap_sdk\":1}}"));
        game = AppLauncher.launch();
        NativeUtil.loadCloudData();
        CloudTesting.await(() -> NativeUtil.getIntValue(2, "section_ad_priority", "switch_taptap_sdk", 0) == 1);
        NativeUtil.showAd(2, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("/index/activity?appKey=YOUR_APP_KEY&adslotId=200239"));
        assertTrue(statuses().isEmpty());
    }
}
