/*
 * Forwards info and error messages to Android's Log under the caller's tag.
 */
package com.evrabex.h5_hy.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LanLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
