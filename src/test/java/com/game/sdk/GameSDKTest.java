/*
 * Walks GameSDK's singleton through its states with one Recorder. Calls made before init give a
 * pay error, kill the process on exit and return null from extend. Init follows with a login
 * queued before the core has loaded, then a second init succeeds at once. A later core failure is
 * reported to the first listener.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.c3733.sdk.core.SdkCore;
import com.c3733.sdk.params.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** J15: GameSDK before the core (pay, exit, extend, init, a login kept until the core loads, a second init, the failure broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

    @Test
    public void rulesBeforeAndAfterInit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK sdk = GameSDK.defaultSDK();
        Recorder r = new Recorder();

        // Pay before init answers payError synchronously instead of reaching the core.
        sdk.pay(activity, new PayParams("r1", 6.0, "s1", "钻石", "钻石", "", "c"), r);
        sdk.exit(activity, r);
        // Exit records "exit" and kills the process, which ShadowProcess records instead of ending
        // the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(sdk.extend("mem_id"));

        // The member id comes from this property, and the login event and extend("mem_id") later
        // report it.
        System.setProperty("c3733.mem_id", "m7");
        sdk.init(activity, r);
        sdk.login(activity, r); // before the core has loaded: kept until init succeeds
        // Before the looper is idled only the synchronous events exist; the init and queued login
        // results arrive through the main looper.
        assertEquals(Arrays.asList("payError:SDK尚未初始化完成", "exit"), r.events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("payError:SDK尚未初始化完成", "exit", "initSuccess", "login:m7"), r.events);

        Recorder again = new Recorder();
        sdk.init(activity, again);
        // With the core already loaded, a second init answers initSuccess without any idle.
        assertEquals(Arrays.asList("initSuccess"), again.events);
        assertEquals("m7", sdk.extend("mem_id"));

        // The failure broadcast reaches the first listener r, so it is read from r's events.
        SdkCore.failInit("网络异常");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("initFailure:网络异常", r.events.get(r.events.size() - 1));
    }
}
