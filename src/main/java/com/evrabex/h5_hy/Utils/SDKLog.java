/*
 * Writes error-level log lines under SDKConfig.DEBUG_LOG_TAG only while SDKConfig.DEBUG_LOG is
 * true; otherwise the message is dropped.
 */
package com.evrabex.h5_hy.Utils;

import android.util.Log;

import com.evrabex.h5_hy.Config.SDKConfig;

public class SDKLog {
    public static void e(String msg) {
        if (SDKConfig.DEBUG_LOG)
            Log.e(SDKConfig.DEBUG_LOG_TAG, msg);
    }
}
