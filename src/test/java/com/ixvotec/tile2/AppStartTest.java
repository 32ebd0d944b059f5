package com.ixvotec.tile2;

import static org.junit.Assert.assertTrue;

import com.ixvotec.testing.AppLauncher;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.ShadowNativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsGdprThenStartsAppActivity() {
        ActivityController<AppActivity> game = AppLauncher.launch();
        assertTrue(!game.get().isFinishing());
        System.out.println("calls " + ShadowNativeUtil.getCalls());
    }
}
