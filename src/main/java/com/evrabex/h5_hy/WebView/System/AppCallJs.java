/*
 * Runs a JavaScript string in a WebView. On API 19 and later it uses evaluateJavascript and logs
 * the returned value. On older versions it loads the script as a javascript: URL, which returns
 * nothing to Java.
 */
package com.evrabex.h5_hy.WebView.System;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evrabex.h5_hy.Utils.SDKLog;

public class AppCallJs {
	public static void send(WebView webView, String javaScript) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String responseJson) {
					SDKLog.e("callJs response: " + responseJson);
				}
			});
		} else {
			String mCall = "javascript:" + javaScript;
			webView.loadUrl(mCall);
		}
	}
}
