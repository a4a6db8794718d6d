/*
 * Sends the page's pay call through AppFunc and reads each outcome back from MainActivity's log.
 * The result is chosen beforehand with SdkCore.setPayResult, and SdkCore keeps the last PayParams
 * it received. The role set by setRoleInfo before paying ends up in those params.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.c3733.sdk.core.SdkCore;
import com.c3733.sdk.params.PayParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J12: a payment from the page reaches the platform SDK; unpaid -1, cancelled -2, paid 0. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ServerTestBase {
    private static final String PAY = "{\"func_name\":\"pay\",\"func_para\":"
            + "{\"price\":\"6.00\",\"waresname\":\"钻石\",\"cpOrderId\":\"c1\",\"orderid\":\"o1\"}}";

    /**
     * The pay result is static on SdkCore, so it is reset after each test to keep it from leaking
     * into the next one.
     */
    @After
    public void unpaid() {
        SdkCore.setPayResult(SdkCore.UNPAID);
    }

    /**
     * Matches any log line under MainActivity.TAG that holds the fixed prefix followed by the
     * result. Earlier lines stay in the log, so each later check only needs its own value to be
     * present.
     */
    private static boolean logged(String result) {
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(log -> log.msg.contains("支付结果 = " + result));
    }

    @Test
    public void payResultsReachTheListener() throws Exception {
        WebView webView = TestSupport.startGame(server);
        TestSupport.appFunc(webView, "{\"func_name\":\"setRoleInfo\",\"func_para\":{\"roleId\":\"r9\",\"serverId\":\"s2\"}}");

        TestSupport.appFunc(webView, PAY);
        assertTrue(logged("-1"));
        PayParams params = SdkCore.getLastPayParams();
        // The price string "6.00" becomes the amount 6.0, and cpOrderId c1 with orderid o1 are
        // joined into customInfo in the format shown.
        assertEquals(6.0, params.amount, 0.0);
        assertEquals("cporderid:c1--orderid:o1", params.customInfo);
        // roleId and serverId come from the earlier setRoleInfo call, not from the pay call.
        assertEquals("r9", params.roleId);
        assertEquals("s2", params.serverId);

        SdkCore.setPayResult(SdkCore.CANCELLED);
        TestSupport.appFunc(webView, PAY);
        assertTrue(logged("-2"));

        SdkCore.setPayResult(SdkCore.PAID);
        TestSupport.appFunc(webView, PAY);
        assertTrue(logged("0"));
    }
}
