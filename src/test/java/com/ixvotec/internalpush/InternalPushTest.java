package com.ixvotec.internalpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.ixvotec.cloud.CloudTesting;
import com.ixvotec.internalpush.ui.InsertScreenActivity;
import com.ixvotec.internalpush.ui.OpenScreenActivity;
import com.ixvotec.stub.server.CloudConfigServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InternalPushTest {
    private CloudConfigServer server;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        server = CloudTesting.startServer();
        game = AppLauncher.launch();
        // Installed just now (the banner shows within its install_time days of the install).
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        server.stop();
    }

    /** A product of a section; its images and video are served by the stand-in. */
    private String item(long proId, long priority, String extra) {
        String base = server.getBaseUrl() + "/m/" + proId;
        server.putFile("/m/" + proId + ".png", new byte[]{1, 2, 3});
        server.putFile("/m/" + proId + ".mp4", new byte[]{4, 5, 6});
        return "{\"pro_id\":" + proId + ",\"pkg_name\":\"com.example.p" + proId + "\",\"priority\":" + priority
                + ",\"icon_url\":\"" + base + ".png\",\"bg_image_url\":\"" + base + ".png\",\"video_url\":\""
                + base + ".mp4\",\"install_time\":30,\"jump_type\":1,\"jump_url\":\"http://127.0.0.1/\"" + extra + "}";
    }

    private void serve(String section, String... items) {
        server.setConfig(CloudTesting.config("1",
                "{\"func_type\":2,\"section\":\"" + section + "\",\"data\":[" + String.join(",", items) + "]}",
                "{\"func_type\":2,\"section\":\"inner_push_common_section\",\"data\":"
                        + "{\"inner_push_reward_video_init_delay_time\":0}}"));
        NativeUtil.loadCloudData();
    }

    private static long proId(String json) throws Exception {
        return new JSONObject(json).getLong("pro_id");
    }

    @Test
    public void bannerFromServedSectionReachesGame() throws Exception {
        serve("section_banner", item(101, 1, ""));
        CloudTesting.await(NativeUtil::canShowBanner);
        assertEquals(101, proId(NativeUtil.getBannerData()));
    }

    @Test
    public void familyGamesCardFromServedSectionReachesGame() throws Exception {
        serve("section_family_games", item(201, 1, ""));
        CloudTesting.await(NativeUtil::canShowFamilyGamesCard);
        assertEquals(201, proId(NativeUtil.getFamilyGamesData()));
    }

    @Test
    public void itemsOutsideTheirTimeWindowAreSkipped() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        serve("section_family_games", item(211, 9, ",\"end_time\":" + (now - 3600)),
                item(212, 8, ",\"start_time\":" + (now + 3600)), item(213, 1, ""));
        CloudTesting.await(NativeUtil::canShowFamilyGamesCard);
        assertEquals(213, proId(NativeUtil.getFamilyGamesData()));
    }

    @Test
    public void openScreenOpensFromGameAndClosesBackToGame() {
        serve("section_open_screen", item(301, 1, ""));
        CloudTesting.await(() -> NativeUtil.canShowOpenScreen(false, 1));
        NativeUtil.showOpenScreen();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(OpenScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OpenScreenActivity> open = Robolectric.buildActivity(OpenScreenActivity.class, intent).setup();
        NativeUtil.closeOpenScreen();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(open.get().isFinishing());
        open.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowNativeUtil.getCalls("onOpenScreenClose").size());
    }

    @Test
    public void insertScreenOpensFromGameAndClosesBackToGame() {
        serve("section_insert_screen", item(401, 1, ""));
        CloudTesting.await(NativeUtil::canShowInsertScreen);
        NativeUtil.showInsertScreen();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(InsertScreenActivity.class.getName(), intent.getComponent().getClassName());
        InsertScreenActivity insert = Robolectric.buildActivity(InsertScreenActivity.class, intent).setup().get();
        ShadowNativeUtil.clear();
        ViewGroup root = (ViewGroup) ((ViewGroup) insert.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
        assertTrue(insert.isFinishing());
        assertTrue(ShadowNativeUtil.getCalls("reportData1").toString().contains("type=6&action=3"));
    }

    @Test
    public void smallVideoShowsOverActivityAndHides() {
        serve("section_small_video_setting", item(501, 1, ""));
        CloudTesting.await(() -> NativeUtil.canShowSettingSmallVideo(1, false));
        assertTrue(NativeUtil.showSettingSmallVideo(10, 20, 300, 200, 1));
        ShadowLooper.idleMainLooper();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(((ViewGroup) overlay).getChildAt(0) instanceof VideoView);
        NativeUtil.hideSettingSmallVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, content.indexOfChild(overlay));
    }
}
