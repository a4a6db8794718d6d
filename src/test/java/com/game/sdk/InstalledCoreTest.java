package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.SdkSetupUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J15: with the core already installed no update check runs, and the first init loads it at once. */
@RunWith(RobolectricTestRunner.class)
public class InstalledCoreTest {

    @Test
    public void firstInitLoadsAnInstalledCore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Prepares and installs the core as an earlier start would; the idle finishes that work.
        SdkSetupUtil.prepare(activity);
        DexLoader.getInstance().checkSDKUpdate(activity); // an earlier start installed the core
        shadowOf(Looper.getMainLooper()).idle();

        Recorder r = new Recorder();
        GameSDK.defaultSDK().init(activity, r);
        // Only initSuccess: the installed core loads at once, and no update check runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initSuccess"), r.events);
    }
}
