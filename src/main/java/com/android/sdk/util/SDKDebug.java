/*
 * Logs payment-layer messages under the SDKPay tag: rlog at info level and relog at error level.
 */
package com.android.sdk.util;

import android.util.Log;

/**
 * 支付层日志
 */
public class SDKDebug {
    public static final String TAG = "SDKPay";

    public static void rlog(String msg) {
        Log.i(TAG, msg);
    }

    public static void relog(String msg) {
        Log.e(TAG, msg);
    }
}
