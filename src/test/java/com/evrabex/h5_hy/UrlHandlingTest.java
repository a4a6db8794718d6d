/*
 * Exercises the system WebView's client after a normal game start. initSDK registers a URL prefix,
 * and shouldOverrideUrlLoading hands matching URLs to an ACTION_VIEW activity while ordinary URLs
 * stay in the WebView. shouldInterceptRequest answers an ad host with an empty response and lets
 * other requests through with null.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrabex.h5_hy.App.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5 (special URLs open outside) and J6 (ad requests answered empty), from the system WebView's client. */
@RunWith(RobolectricTestRunner.class)
public class UrlHandlingTest extends ServerTestBase {
    @Test
    public void specialUrlsOpenOutsideAndAdsAreFiltered() throws Exception {
        WebView webView = TestSupport.startGame(server);
        TestSupport.appFunc(webView, "{\"func_name\":\"initSDK\",\"func_para\":{\"URL_SPECIALS\":[\"weixin://\"]}}");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // J5
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/next.html"));
        // A URL with the registered prefix returns true and starts ACTION_VIEW with the full URL
        // as its data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://pay?id=1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://pay?id=1", opened.getDataString());
        // From now on, starting an activity with no handler fails in the shadow, so the next
        // special URL cannot be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // the next ToastEx message within 2.5 s shows its own text
        MainApp.onBackKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出游戏", TestSupport.latestToast());
        // The failed start is caught: the client returns false and shows its own toast, whose text
        // differs from the back-key message.
        assertFalse(client.shouldOverrideUrlLoading(webView, "weixin://pay?id=2"));
        assertEquals("请检查是否安装客户端！", TestSupport.latestToast());

        // J6
        WebResourceResponse ad = client.shouldInterceptRequest(webView, "http://POS.baidu.com/ad.js");
        assertNotNull(ad);
        // An empty response is non-null with null data, so the WebView gets nothing for the ad.
        assertNull(ad.getData());
        // Null lets the WebView fetch the game's own request as usual.
        assertNull(client.shouldInterceptRequest(webView, "http://127.0.0.1/game.js"));
    }
}
