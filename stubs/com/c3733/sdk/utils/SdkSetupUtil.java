/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.utils;

import android.content.Context;

import java.io.File;

public class SdkSetupUtil {
    /** Makes the libs folder that the core is installed into. */
    public static void prepare(Context context) {
        new File(DexLoader.getLibsDir(context)).mkdirs();
    }

    /** The stand-in has no version to compare: only a core that is not installed yet needs the check. */
    public static boolean needCheckUpdate(Context context) {
        return !new File(DexLoader.getLibsDir(context), "core.jar").exists();
    }
}
