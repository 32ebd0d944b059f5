package com.ixvotec.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvotec.stub.server.CloudConfigServer;
import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ShadowNativeUtil;

import android.content.Intent;

import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.thread.BackgroundThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    private CloudConfigServer server;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        server = CloudTesting.startServer();
        game = AppLauncher.launch();
        ShadowNativeUtil.clear();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void gameReadsServedValuesAfterItsForcedPull() {
        server.setConfig(CloudTesting.config("3", "{\"func_type\":2,\"section\":\"section_common\",\"data\":"
                + "{\"level_count\":42,\"title\":\"spring\"}}"));
        NativeUtil.loadCloudData();
        CloudTesting.await(() -> NativeUtil.getIntValue(2, "section_common", "level_count", 0) == 42);
        assertEquals("spring", NativeUtil.getStringValue(2, "section_common", "title", ""));
        assertTrue(NativeUtil.getData(2, "section_common").contains("\"level_count\":42"));
    }

    @Test
    public void newVersionReachesCloudUpdateNotifyAndPaySwitch() {
        server.setConfig(CloudTesting.config("7", "{\"func_type\":2,\"section\":\"section_common\",\"data\":"
                + "{\"cloud_key_pay_open\":false}}"));
        NativeUtil.onCLanguage();
        CloudTesting.await(() -> !ShadowNativeUtil.getCalls("cloudUpdateNotify").isEmpty());
        assertFalse(NativeUtil.isPayOpen());
    }

    @Test
    public void reportServicePullsAtMostOnceInSixHours() throws Exception {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ReportService.class.getName().equals(started.getComponent().getClassName()));
        for (int i = 0; i < 2; i++) { // the service the app started, then a restart of it
            Robolectric.buildService(ReportService.class, started).create();
            ShadowLooper.idleMainLooper(ReportService.DELAY_DURATION, TimeUnit.MILLISECONDS);
            CountDownLatch pulled = new CountDownLatch(1);
            BackgroundThread.post(pulled::countDown); // runs after any pull posted before it
            assertTrue(pulled.await(10, TimeUnit.SECONDS));
            assertEquals(1, server.getRequests().size());
        }
    }
}
