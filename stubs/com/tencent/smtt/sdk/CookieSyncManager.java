/*
 * Stand-in for the Tencent X5 WebView kernel (a renderer that no registry here serves). It runs
 * over the system android.webkit.WebView, as that kernel does when its own core is absent.
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.tencent.smtt.sdk;

import android.webkit.CookieManager;

public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
