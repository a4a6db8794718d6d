/*
 * Removes core.jar from the SDK libs directory after init has been called and leaves an update.jar
 * there. When the main looper runs, loading fails, init reports a single initFailure through the
 * Recorder and update.jar is deleted.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.utils.DexLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** J15: a core that can't be loaded deletes the downloaded jars and reports the init failure. */
@RunWith(RobolectricTestRunner.class)
public class CoreLoadFailureTest {

    @Test
    public void missingCoreDeletesTheJarsAndFailsInit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        GameSDK.defaultSDK().init(activity, r);
        File libs = new File(DexLoader.getLibsDir(activity));
        // The load queued by init runs only when the looper is idled, so deleting the jar now
        // leaves it no core.
        new File(libs, "core.jar").delete();
        File update = new File(libs, "update.jar");
        update.createNewFile();

        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event is recorded, carrying the SDK's fixed load-failure text.
        assertEquals(Arrays.asList("initFailure:动态库加载失败"), r.events);
        assertFalse(update.exists());
    }
}
