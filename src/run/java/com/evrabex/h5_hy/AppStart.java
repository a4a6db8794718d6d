package com.evrabex.h5_hy;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start: runs the app in its host (Robolectric) against the stand-in server, from the launcher
 * intent to the game page, printing the app's log. `mvn test -Pstart` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's captured log to stdout, so the app's own log lines appear in the
        // run.
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        try {
            WebView webView = TestSupport.startGame(server);
            String url = shadowOf(webView).getLastLoadedUrl();
            // the page's part: it has loaded
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            // The finished page is what triggers the page-load report, so the run waits for
            // exactly one before stopping the server.
            TestSupport.waitFor("page-load report", () -> server.count("/h5app/pageLoadApp.php") == 1);
            System.out.println("游戏 WebView 加载的URL => " + url);
        } finally {
            // Stopped in finally so that a failed wait does not leave the server running.
            server.stop();
        }
    }
}
