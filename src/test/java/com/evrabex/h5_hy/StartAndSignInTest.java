/*
 * Covers sign-in through the server. A successful run maps the member to user id 10001 and builds
 * GAMELOGIN_URL with an MD5 sign. When the user-id URL can't be answered, GAMELOGIN_URL stays null
 * and no game layout is set.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.sdk.port.SDKPaybase;
import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J1: the launcher starts the SDK, signs in, maps the user id and builds the game URL. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest extends ServerTestBase {
    @Test
    public void launchSignsInAndBuildsTheGameUrl() throws Exception {
        MainActivity activity = TestSupport.signIn(server);

        // The sign is the MD5 of the user id, APPID and "121" joined in that order; a hex MD5
        // digest is 32 characters long.
        String sign = MainActivity.md5("10001" + MainActivity.APPID + "121");
        assertTrue(SDKConfig.GAMELOGIN_URL.endsWith("?userid=10001&account=" + TestSupport.MEMBER + "&sign=" + sign));
        assertEquals(32, sign.length());
        assertNotNull(activity.findViewById(R.id.web_layout));
        assertTrue(SplashDialog.dialog_splash.isShowing());
        // The user-id lookup is requested exactly once per sign-in.
        assertEquals(1, server.count("/api/getUserId.php"));
    }

    @Test
    public void failedMappingReportsCodeOneAndShowsNoGame() throws Exception {
        // GAMELOGIN_URL is static and may hold an earlier test's value, so it is cleared for the
        // null check at the end to mean anything.
        SDKConfig.GAMELOGIN_URL = null;
        server.pointSettingsHere();
        // Sends the user-id mapping to a path the test expects to fail.
        SDKPaybase.USERID_URL = server.url("/api/none");
        System.setProperty("c3733.mem_id", TestSupport.MEMBER);
        MainActivity activity = TestSupport.launch().get();
        // Waits for the error log line rather than a URL, because failure leaves GAMELOGIN_URL
        // unset.
        TestSupport.waitFor("login error", () -> ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(log -> log.msg.contains("login  error")));
        assertNull(SDKConfig.GAMELOGIN_URL);
        assertNull(activity.findViewById(R.id.web_layout));
    }
}
