/*
 * Stand-in for the Tencent X5 WebView kernel (a renderer that no registry here serves). It runs
 * over the system android.webkit.WebView, as that kernel does when its own core is absent.
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
