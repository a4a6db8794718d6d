/*
 * Drives the system-kernel MyWebView and the X5 wrapper directly, with no sign-in and no server.
 * The first test sets GAMELOGIN_URL by hand, has MyWebView build its WebView into web_layout, and
 * then plays the page's part through the client callbacks and AppFunc calls. The splash is shown
 * first so that finishing the game page has a dialog to close. The second test sends a script
 * through the X5 AppCallJs and records the text that X5WebViewEx draws.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.WebView.System.AppCallJs;
import com.evrabex.h5_hy.WebView.System.MyWebView;
import com.evrabex.h5_hy.WebView.X5.X5WebViewEx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J11: the system-kernel WebView (its AppFunc answers the game page only), both AppCallJs and X5WebViewEx's debug text, called directly. */
@RunWith(RobolectricTestRunner.class)
public class KernelClassesTest {

    @Test
    public void systemKernelLoadsAnswersAndGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // activity_main supplies the web_layout container that MyWebView attaches its WebView to;
        // the lookup below depends on it.
        activity.setContentView(R.layout.activity_main);
        SplashDialog.show(activity);
        // Set by hand because no sign-in runs here; loadGame loads this exact value, as the next
        // assertion checks.
        SDKConfig.GAMELOGIN_URL = "http://127.0.0.1/game/index.html?userid=1";
        MyWebView myWebView = new MyWebView(activity);
        myWebView.preLoadWebView();
        myWebView.loadGame();
        // Here the WebView is web_layout's direct first child, one level shallower than
        // TestSupport.systemWebView looks after a full app start.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals(SDKConfig.GAMELOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        // Reporting the game URL as started is what lets AppFunc answer with data; a start on
        // another URL later gets code "1" instead.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SDKConfig.GAMELOGIN_URL, null);

        String ver = TestSupport.appFunc(webView, "{\"func_name\":\"getAppVer\"}");
        assertEquals(SDKConfig.API_VER, new JSONObject(ver).getJSONObject("data").getString("api_ver"));
        // initSDK registers the URL_SPECIALS list, and the answer carries "OK" under that same
        // key.
        String init = TestSupport.appFunc(webView, "{\"func_name\":\"initSDK\",\"func_para\":{\"URL_SPECIALS\":[\"weixin://\"]}}");
        assertEquals("OK", new JSONObject(init).getJSONObject("data").getString("URL_SPECIALS"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, SDKConfig.GAMELOGIN_URL);
        // The splash closes after the finished-page callback, possibly through a posted task, so
        // the main looper is drained until it has closed.
        TestSupport.waitFor("splash closed", () -> !SplashDialog.dialog_splash.isShowing());

        // The first back press returns true and shows the double_cancel toast; the second one
        // straight after returns false, leaving the key to the system.
        assertTrue(myWebView.onBackKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(activity.getString(R.string.double_cancel), TestSupport.latestToast());
        assertFalse(myWebView.onBackKeyDown(KeyEvent.KEYCODE_BACK, null));

        AppCallJs.send(webView, "onPay(0)");
        assertEquals("onPay(0)", shadowOf(webView).getLastEvaluatedJavascript());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://localhost/other.html", null);
        assertEquals("1", new JSONObject(TestSupport.appFunc(webView, "{\"func_name\":\"getAppVer\"}")).getString("code"));
    }

    @Test
    public void x5ClassesRunScriptAndDrawTheKernelName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // X5WebViewEx holds a system WebView as its first child, and the X5 AppCallJs evaluates
        // the script on that child.
        X5WebViewEx x5 = new X5WebViewEx(activity);
        com.evrabex.h5_hy.WebView.X5.AppCallJs.send(x5, "onRole()");
        assertEquals("onRole()", shadowOf((WebView) x5.getChildAt(0)).getLastEvaluatedJavascript());

        List<String> texts = new ArrayList<>();
        // Gives the view a 400 by 400 frame so that draw has a size to paint into.
        x5.measure(400, 400);
        x5.layout(0, 0, 400, 400);
        // The Canvas subclass records every drawText string, so the kernel-name label is checked
        // without reading pixels.
        x5.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertTrue(texts.contains("Sys Core"));
    }
}
