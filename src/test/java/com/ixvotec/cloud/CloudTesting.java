package com.ixvotec.cloud;

import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.ixvotec.internalpush.data.BannerCloudData;
import com.ixvotec.internalpush.data.ExitGameData;
import com.ixvotec.internalpush.data.FamilyData;
import com.ixvotec.internalpush.data.InsertScreenData;
import com.ixvotec.internalpush.data.OpenScreenData;
import com.ixvotec.internalpush.data.PushDataStore;
import com.ixvotec.internalpush.data.ResultCardData;
import com.ixvotec.internalpush.data.SmallVideoSettingParseCloudData;
import com.ixvotec.internalpush.openscreen.InnerPushVideoPrefs;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.preload.ImageCache;
import com.ixvotec.stub.server.CloudConfigServer;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the cloud and inner push tests: the cloud server stand-in on this machine, and the
 * area's singletons dropped so that they bind to the application this test starts (on a device a
 * process has one application; Robolectric keeps statics from earlier tests).
 */
public final class CloudTesting {
    private CloudTesting() {
    }

    public static CloudConfigServer startServer() throws Exception {
        System.clearProperty(CloudConfigServer.HOST_PROPERTY);
        CloudConfigServer server = new CloudConfigServer();
        server.start();
        System.setProperty(CloudConfigServer.HOST_PROPERTY, server.getConfigUrl());
        for (Class<?> c : new Class<?>[]{CloudConfigManager.class, CloudUpdateReceiver.class,
                CloudUpdateScheduler.class, OpenScreenData.class, FamilyData.class, InsertScreenData.class,
                BannerCloudData.class, PushDataStore.class, ResultCardData.class, ExitGameData.class,
                SmallVideoSettingParseCloudData.class, OpenScreenPrefs.class, InnerPushVideoPrefs.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getType() == c || f.getType() == SharedPreferences.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field deviceContext = device.util.DeviceUtils.class.getDeclaredField("applicationContext");
        deviceContext.setAccessible(true);
        deviceContext.set(null, null);
        Field preloaders = ImageCache.class.getDeclaredField("preloaders");
        preloaders.setAccessible(true);
        ((List<?>) preloaders.get(ImageCache.getInstance())).clear();
        return server;
    }

    /** A served config: {"version":..,"configs":[entries]}. */
    public static String config(String version, String... entries) {
        return "{\"version\":\"" + version + "\",\"configs\":[" + String.join(",", entries) + "]}";
    }

    /** Runs the main looper until the condition holds (background work runs on its own threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
