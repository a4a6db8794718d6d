/*
 * Runs a JavaScript string in the given X5 WebView. On API 19 and up it uses evaluateJavascript
 * with a callback that logs the result, and below that it loads a javascript: URL.
 */
package com.evrabex.h5_hy.WebView.X5;

import android.os.Build;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.evrabex.h5_hy.util.LanLog;

public class AppCallJs {
    public static void send(WebView webView, String javaScript){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String responseJson) {
                    LanLog.e("callJs response: "+responseJson,"");
                }
            });
        } else {
            // Older versions have no evaluateJavascript, so the script runs as a URL load and no
            // result comes back.
            final String mCall = "javascript:" + javaScript;
            webView.loadUrl(mCall);
        }
    }
}
