/*
 * Stand-in for the Tencent X5 WebView kernel (a renderer that no registry here serves). It runs
 * over the system android.webkit.WebView, as that kernel does when its own core is absent.
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean result);
    }

    /** No X5 core here: the view init reports false, the system kernel is used. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }
}
