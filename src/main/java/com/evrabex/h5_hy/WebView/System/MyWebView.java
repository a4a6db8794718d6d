/*
 * Hosts the game page in a WebView inside the Activity's web_layout container and bridges that
 * page to native code. All view state is static and shared, and each constructor call replaces the
 * context for every instance. The expected order is: construct, call preLoadWebView to build and
 * attach the view, then call loadGame. onPause, onResume, onBackKeyDown and onDestroy all need the
 * view built. Page starts record the URL that gates the AppFunc bridge. The first finished page
 * dismisses the splash and notifies PageLoadApp through iapHandler.
 */
package com.evrabex.h5_hy.WebView.System;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrabex.h5_hy.App.PageLoadApp;
import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.SDKLog;
import com.evrabex.h5_hy.Utils.SDKResources;
import com.evrabex.h5_hy.Utils.ToastEx;

import org.json.JSONException;

public class MyWebView {
    /**
     * Must be an Activity when preLoadWebView runs, because it is cast to find the container view.
     */
    private static Context mContext = null;
    private static WebView webView = null;
    /**
     * Set by the first loadGame so the game URL is loaded only once. onBackKeyDown acts on
     * navigation only after this is set.
     */
    private static Boolean isLoadWebView = false;
    private static Boolean firstLoad = false;
    // 当前主页面的URL，AppFunc 只应答游戏主机上的页面
    private static volatile String pageUrl = null;

    public MyWebView(Context context) {
        mContext = context;
    }

    /**
     * Built without a Looper argument, so it runs on the thread that loads MyWebView. It touches
     * the splash dialog, so that thread needs to be the UI thread. Message 1 is the page-finished
     * signal sent from onPageFinished.
     */
    static Handler iapHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!firstLoad) {
                        SDKLog.e("MyWebView.iapHandler: 加载游戏，完成");
                        firstLoad = true;
                        // SplashDialog.dialog_splash must be non-null here. Because firstLoad is
                        // static, this runs once per process.
                        SplashDialog.dialog_splash.dismiss();
                        _pageloadApp();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void preLoadWebView() {
        webView = new WebView(mContext);
        // Created before any page loads so that onPageFinished can call getInstance().sync().
        CookieSyncManager.createInstance(mContext);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout layout = (LinearLayout) ((Activity) mContext).findViewById(SDKResources.getViewID(mContext, "web_layout"));
        layout.addView(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires on every finished page, including later navigations; iapHandler ignores
                // all but the first.
                iapHandler.sendEmptyMessage(1);
                CookieSyncManager.getInstance().sync();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (SDKConfig.URL_SPECIALS != null && SDKConfig.URL_SPECIALS.length() > 0) {
                    boolean url_specials = false;
                    for (int i = 0; i < SDKConfig.URL_SPECIALS.length(); i++) {
                        try {
                            String spec = SDKConfig.URL_SPECIALS.get(i).toString();
                            SDKLog.e("WebView.WebViewClient.shouldOverrideUrlLoading, json_array_get(" + i + "): " + spec);
                            if (url.startsWith(spec)) {
                                url_specials = true;
                                SDKLog.e("WebView.WebViewClient.shouldOverrideUrlLoading, urls: " + url);
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SDKLog.e("WebView.WebViewClient.shouldOverrideUrlLoading, url_specials: " + url_specials);
                    if (url_specials) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            ToastEx.showBottomMiddle(mContext, "请检查是否安装客户端！");
                        }
                    }
                }
                // Non-matching URLs, and a null or empty list, take the default path and leave
                // loading to the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Exposes call() to page script as AppFunc.call(json). Each call gets a new JsCallApp, so
        // no request state carries over between calls.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String funcPara) {
                // Bridge methods run on a WebView background thread, which is why pageUrl is
                // volatile. A request is refused unless the current page's host equals the host of
                // SDKConfig.GAMELOGIN_URL. A null pageUrl, meaning no page has started yet, is
                // refused as well.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(SDKConfig.GAMELOGIN_URL).getHost())) {
                    return "{\"code\": \"1\", \"msg\":\"not the game page\"}";
                }
                return new JsCallApp().parse(funcPara);
            }
        }, "AppFunc");
        _initWebViewSettings(webView);
    }

    public void loadGame() {
        if (!isLoadWebView) {
            SDKLog.e("MyWebView.loadGame: 加载游戏");
            // isLoadWebView is set only after loadUrl, and later calls only log.
            webView.loadUrl(SDKConfig.GAMELOGIN_URL);
            isLoadWebView = true;
        } else {
            SDKLog.e("MyWebView.loadGame: 游戏已经加载过了");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void _initWebViewSettings(WebView webView) {
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDefaultTextEncodingName("utf-8");
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setAllowFileAccess(true);

        // The app cache lives in the app's private files directory and is capped at 1024 * 1024 *
        // 8 = 8,388,608 bytes.
        webViewSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mContext.getFilesDir().getAbsolutePath();
        webViewSettings.setAppCachePath(appCachePath);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Default zoom depends on screen density. High, extra-high and TV densities map to FAR,
        // medium maps to MEDIUM and low maps to CLOSE. Any other value, such as 480 dpi, falls to
        // MEDIUM.
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webViewSettings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webViewSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webViewSettings.setDefaultZoom(ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webViewSettings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webViewSettings.setDefaultZoom(ZoomDensity.FAR);
        } else {
            webViewSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        }

        //不支持多窗口。
        webViewSettings.setSupportMultipleWindows(false);
        //默认的js 是打开不了新的窗口的
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void onDestroy() {
        // Teardown detaches the view from its parent, blanks the page, stops loading, drops both
        // clients and then destroys the view. Because webView is then nulled, preLoadWebView must
        // run again before any other instance method is used.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    public void onPause() {
        // pauseTimers applies to every WebView in the process, not only this one; resumeTimers
        // likewise.
        webView.onPause();
        webView.pauseTimers();
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Time of the last back press that was acted on, in epoch milliseconds. It starts at 0, so the
     * first press always counts.
     */
    private long currentBackPressedTime = 0;
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        boolean mResult = false;
        String mUrl = webView.getUrl();
        SDKLog.e("WebView onBackKeyDown, url: " + mUrl);
        // A press within 1000 ms of the last accepted one returns false, leaving the key to the
        // caller's default handling. For example, presses at t, t+500 and t+1600 ms return true,
        // false and true.
        if (System.currentTimeMillis() - currentBackPressedTime > 1000) {
            currentBackPressedTime = System.currentTimeMillis();
            mResult = true;
            if (isLoadWebView) {
                // With no URL, on the game login URL, or with no history, the double_cancel string
                // is shown as a toast; otherwise the WebView navigates back.
                if (webView.getUrl() == null || webView.getUrl().contains(SDKConfig.GAMELOGIN_URL) || !webView.canGoBack()) {
                    ToastEx.showBottomDown(mContext, mContext.getString(SDKResources.getStringId(mContext, "double_cancel")));
                } else {
                    // LOAD_NO_CACHE is set before going back so the previous page is fetched
                    // fresh, and the mode stays set for later loads.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();
                }
            }
        }
        return mResult;
    }

    private static void _pageloadApp() {
        // Called only from iapHandler, on the first finished page.
        PageLoadApp.send(mContext);
    }
}
