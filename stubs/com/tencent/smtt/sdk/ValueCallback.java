/*
 * Stand-in for the Tencent X5 WebView kernel (a renderer that no registry here serves). It runs
 * over the system android.webkit.WebView, as that kernel does when its own core is absent.
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
