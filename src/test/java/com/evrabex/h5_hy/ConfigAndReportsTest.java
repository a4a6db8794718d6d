/*
 * After the game starts, InitApp is first aimed at an unanswered URL to get its failure toast,
 * then at the server's settings. After that, the updated URLs and special schemes are read from
 * SDKConfig.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrabex.h5_hy.App.InitApp;
import com.evrabex.h5_hy.App.PageLoadApp;
import com.evrabex.h5_hy.App.StartApp;
import com.evrabex.h5_hy.Config.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: InitApp applies the server's config and reports the start once; its failure toasts; reports go once. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndReportsTest extends ServerTestBase {
    @Test
    public void initAppAppliesConfigAndReportsOnlyTheFirstTime() throws Exception {
        TestSupport.startGame(server);
        Context activity = TestSupport.controller.get();

        // SDKConfig fields are static and shared with the running game, so changing this one
        // redirects the next InitApp call.
        SDKConfig.INITAPP_URL = server.url("/h5app/none.php");
        InitApp.get(activity);
        TestSupport.waitFor("init failure toast", () -> activity.getString(R.string.app_init_fail).equals(TestSupport.latestToast()));

        server.pointSettingsHere();
        InitApp.get(activity);
        TestSupport.waitFor("start report", () -> server.count("/h5app/startApp.php") == 1);
        assertEquals(server.url("/h5app/updateApp.php"), SDKConfig.UPDATEAPP_URL);
        assertEquals("weixin://", SDKConfig.URL_SPECIALS.getString(0));

        // Repeated sends, with sleeps and a looper idle to let any extra request arrive, must
        // leave each report counted once.
        StartApp.send(activity);
        PageLoadApp.send(activity);
        TestSupport.waitFor("page-load report", () -> server.count("/h5app/pageLoadApp.php") == 1);
        Thread.sleep(300);
        PageLoadApp.send(activity);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.count("/h5app/startApp.php"));
        assertEquals(1, server.count("/h5app/pageLoadApp.php"));
    }
}
