package com.evrabex.h5_hy.WebView.System;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evrabex.h5_hy.Utils.SDKLog;

public class AppCallJs {
	public static void send(WebView webView, String toastCall) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(toastCall, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					SDKLog.e("callJs response: " + s);
				}
			});
		} else {
			String mCall = "javascript:" + toastCall;
			webView.loadUrl(mCall);
		}
	}
}
