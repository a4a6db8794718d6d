/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.utils;

import android.os.Bundle;

public class SDKUtil {
    public static String getInitFailureMessage(Bundle extras) {
        String message = extras == null ? null : extras.getString("message");
        return message == null ? "初始化失败" : message;
    }
}
