package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: network up -> the WebView loads the game; page finished -> splash gone, one page-load report. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadTest extends ServerTestBase {
    @Test
    public void gameLoadsThenSplashClosesAndPageLoadIsReportedOnce() throws Exception {
        WebView webView = TestSupport.startGame(server);
        assertEquals(SDKConfig.GAMELOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(SplashDialog.dialog_splash.isShowing());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, SDKConfig.GAMELOGIN_URL);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, SDKConfig.GAMELOGIN_URL);
        TestSupport.waitFor("page-load report", () -> server.count("/h5app/pageLoadApp.php") == 1);
        assertFalse(SplashDialog.dialog_splash.isShowing());
        Thread.sleep(200);
        assertEquals(1, server.count("/h5app/pageLoadApp.php"));

        TestSupport.controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        TestSupport.controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        TestSupport.controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
