/*
 * Checks the offline start path. With no active network, sign-in shows MainApp's shared network
 * error dialog. Neither a connectivity broadcast nor a retry click loads the game until the
 * ConnectivityManager shadow reports a connected Wi-Fi network. After that, a retry closes the
 * dialog and puts a WebView with a loaded URL into web_layout.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrabex.h5_hy.App.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J3: offline -> error dialog; retry offline -> toast; retry online -> dialog closed and the game loads. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest extends ServerTestBase {
    @Test
    public void retryWaitsForTheNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is how the shadow reports being offline; permissions are
        // granted so the start is not held at the permission request.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.grantPermissions();
        MainActivity activity = TestSupport.signIn(server);

        Dialog dialog = MainApp.networkConnectionErrorDialog;
        assertTrue(dialog.isShowing());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The condition is true at once, so this only drains the main looper once to deliver the
        // broadcast.
        TestSupport.waitFor("broadcast", () -> true);
        assertTrue(dialog.isShowing());
        // The broadcast alone does not build the game view while offline.
        assertNull(TestSupport.systemWebView(activity));
        dialog.findViewById(R.id.error_do).performClick();
        // A retry while still offline keeps the dialog open and only toasts.
        assertEquals(app.getString(R.string.error_toast_net_fail), TestSupport.latestToast());
        assertTrue(dialog.isShowing());

        // A connected Wi-Fi network lets the next retry pass the network check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.findViewById(R.id.error_do).performClick();
        TestSupport.waitFor("game page", () -> TestSupport.systemWebView(activity) != null);
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(TestSupport.systemWebView(activity)).getLastLoadedUrl());
    }
}
