/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.utils;

import android.content.Context;

public class SdkInitHelper {
    private static final SdkInitHelper INSTANCE = new SdkInitHelper();

    public static SdkInitHelper getInstance() {
        return INSTANCE;
    }

    /** The stand-in has nothing to prepare. */
    public void init(Context context) {
    }
}
