/*
 * Sends JSON requests into the page bridge through TestSupport.appFunc and parses each reply. The
 * reply's code field is the string 0 on success and 1 on refusal, and successful calls carry their
 * result under data. The order matters: pay is refused until setRoleInfo stores a role. After
 * onPageStarted moves to another page, even getBaseInfo is refused.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import com.evrabex.h5_hy.Config.SDKConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the game page's calls of AppFunc, each function once, and the error answers (another page's too). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends ServerTestBase {
    /**
     * Every reply must be a JSON object, error answers included.
     */
    private static JSONObject call(WebView webView, String json) throws Exception {
        return new JSONObject(TestSupport.appFunc(webView, json));
    }

    @Test
    public void eachFunctionAnswersThroughAppFunc() throws Exception {
        // the device id is refused to the app, as Android 10 and later do
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        WebView webView = TestSupport.startGame(server);

        assertEquals("com.evrabex.h5_hy", call(webView, "{\"func_name\":\"getBaseInfo\"}").getJSONObject("data").getString("package"));
        assertEquals(SDKConfig.APP_VER, call(webView, "{\"func_name\":\"getAppVer\"}").getJSONObject("data").getString("app_ver"));

        // initSDK reports OK for URL_SPECIALS and stores the list in SDKConfig.
        JSONObject init = call(webView, "{\"func_name\":\"initSDK\",\"func_para\":{\"URL_SPECIALS\":[\"weixin://\"]}}");
        assertEquals("OK", init.getJSONObject("data").getString("URL_SPECIALS"));
        assertEquals("weixin://", SDKConfig.URL_SPECIALS.getString(0));

        JSONObject res = call(webView, "{\"func_name\":\"getAppResData\"}").getJSONObject("data");
        assertEquals(MainActivity.APPID, res.getString("appid"));
        byte[] logo = Base64.decode(res.getString("logo"), Base64.DEFAULT);
        // The logo arrives as Base64 image bytes; decoding them must give a bitmap 96 pixels wide.
        assertEquals(96, BitmapFactory.decodeByteArray(logo, 0, logo.length).getWidth());

        String pay = "{\"func_name\":\"pay\",\"func_para\":{\"price\":\"6.00\",\"waresname\":\"钻石\",\"cpOrderId\":\"c1\",\"orderid\":\"o1\"}}";
        // Without a role the pay call is refused with code 1; after setRoleInfo stores r9, the
        // same request returns 0.
        assertEquals("1", call(webView, pay).getString("code"));
        assertEquals("0", call(webView, "{\"func_name\":\"setRoleInfo\",\"func_para\":{\"roleId\":\"r9\",\"serverId\":\"s2\"}}").getString("code"));
        assertEquals("r9", MainActivity.roleBeanjson.getRoleId());
        assertEquals("0", call(webView, pay).getString("code"));

        // Text that is not JSON and an unknown func_name both answer code 1, and the unknown name
        // is echoed in msg.
        assertEquals("1", call(webView, "not json").getString("code"));
        JSONObject unknown = call(webView, "{\"func_name\":\"noSuch\"}");
        assertEquals("1", unknown.getString("code"));
        assertTrue(unknown.getString("msg").contains("noSuch"));

        // Once another page starts loading, calls that succeeded on the game page are refused.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/other.html", null);
        assertEquals("1", call(webView, "{\"func_name\":\"getBaseInfo\"}").getString("code"));
    }
}
