/*
 * Follows one activity through load, pause, resume and recreate, reading WebView state through its
 * shadow. The first WebView reports a finished page twice to show that the page-load report goes
 * out once. After recreate, the new activity must sign in again, load the game after a
 * connectivity broadcast and close the splash. Afterwards a single NetworkReceiver must remain
 * registered.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.evrabex.h5_hy.App.NetworkReceiver;
import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: network up -> the WebView loads the game; page finished -> splash gone, one page-load report; again after a recreate. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadTest extends ServerTestBase {
    @Test
    public void gameLoadsThenSplashClosesAndPageLoadIsReportedOnce() throws Exception {
        WebView webView = TestSupport.startGame(server);
        assertEquals(SDKConfig.GAMELOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(SplashDialog.dialog_splash.isShowing());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, SDKConfig.GAMELOGIN_URL);
        // A second finish of the same page must not send another report.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, SDKConfig.GAMELOGIN_URL);
        TestSupport.waitFor("page-load report", () -> server.count("/h5app/pageLoadApp.php") == 1);
        assertFalse(SplashDialog.dialog_splash.isShowing());
        // The sleep gives a duplicate report time to arrive before the count is checked again.
        Thread.sleep(200);
        assertEquals(1, server.count("/h5app/pageLoadApp.php"));

        TestSupport.controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        TestSupport.controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        // the activity is made again (a rotation): it signs in again and loads the game in its own WebView
        TestSupport.controller.recreate();
        // Recreating destroys the old WebView; the new activity has its own, found through
        // systemWebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());
        MainActivity again = TestSupport.controller.get();
        TestSupport.waitFor("sign-in again", () -> again.findViewById(R.id.web_layout) != null);
        // The new activity's game load is awaited after this connectivity broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor("game page again", () -> TestSupport.systemWebView(again) != null
                && SDKConfig.GAMELOGIN_URL.equals(shadowOf(TestSupport.systemWebView(again)).getLastLoadedUrl()));
        WebView webViewAgain = TestSupport.systemWebView(again);
        shadowOf(webViewAgain).getWebViewClient().onPageFinished(webViewAgain, SDKConfig.GAMELOGIN_URL);
        TestSupport.waitFor("splash closed again", () -> !SplashDialog.dialog_splash.isShowing());
        // Only one NetworkReceiver may stay registered, so the destroyed activity's receiver must
        // be gone.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NetworkReceiver).count());
    }
}
