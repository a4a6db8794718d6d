/*
 * Hosts the game page in one X5 WebView that is held in static fields and shared by all instances.
 * The constructor stores the context and starts X5 core init. preLoadWebView then builds the view,
 * installs the page client, the chrome client and the AppFunc bridge, and applies settings.
 * loadGame loads the game login URL once. When a page finishes, a message to iapHandler dismisses
 * the splash and notifies PageLoadApp the first time only. onDestroy tears the view down and
 * resets the load flags so the sequence can start again.
 */
package com.evrabex.h5_hy.WebView.X5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrabex.h5_hy.App.PageLoadApp;
import com.evrabex.h5_hy.App.SplashDialog;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.MainActivity;
import com.evrabex.h5_hy.R;
import com.evrabex.h5_hy.Utils.SDKLog;
import com.evrabex.h5_hy.Utils.SDKResources;
import com.evrabex.h5_hy.Utils.ToastEx;
import com.evrabex.h5_hy.util.ADFilterTool;
import com.evrabex.h5_hy.util.LanLog;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;

public class X5WebView {
    /**
     * Created by preLoadWebView and nulled by onDestroy; every other method dereferences it
     * directly.
     */
    private static WebView webView;
    private static Context mContext;

    /**
     * Set by loadGame so the game URL loads once; onDestroy clears it. onBackKeyDown only acts on
     * the page while it is set.
     */
    private static Boolean isLoadWebView = false;
    /**
     * Set on the first finished page so the splash closes and PageLoadApp runs once per WebView
     * lifetime.
     */
    private static Boolean firstLoad = false;
    // 当前主页面的URL，AppFunc 只应答游戏主机上的页面
    private static volatile String pageUrl;

    /*
    Handler主要接受子线程发送的数据, 并用此数据配合主线程更新UI.
    当应用程序启动时, Android首先会开启一个主线程 (也就是UI线程) 主线程为管理界面中的UI控件
    进行事件分发, 比如说, 你要是点击一个 Button, Android会分发事件到 Button上, 来响应你的操作.
    如果此时需要一个耗时的操作, 例如: 联网读取数据, 或者读取本地较大的一个文件的时候, 你不能把这些操作和放在主线程中
    如果你放在主线程中的话, 界面会出现假死现象, 如果5秒钟还没有完成的话, 会收到Android系统的一个错误提示 "强制关闭".
    这时我们需要把这些耗时的操作, 放在一个子线程中, 因为子线程涉及到UI更新, Android主线程是线程不安全的, 也就是说, 更新UI
    只能在主线程中更新, 子线程中操作是危险的. 这个时候, Handler 就出现来解决这个复杂的问题,
    由于Handler 运行在主线程中(UI线程中), 它与子线程可以通过Message对象来传递数据.
    这时, Handler就承担着接受子线程传过来的(子线程用 sendMessage()方法) Message 对象, (里面包含数据)
    把这些消息放入主线程对列中,配合主线程进行更新UI.
     */
    static Handler iapHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // What 1 is sent by onPageFinished, which fires for every finished page including
                // later navigations, so firstLoad limits the work to the first one.
                case 1:
                    if (!firstLoad){
                        SDKLog.e("MyWebView.iapHandler: 加载游戏，完成");
                        firstLoad = true;

                        // 关闭 闪屏
                        SplashDialog.dialog_splash.dismiss();
                        _pageloadApp();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public X5WebView(Context context)
    {
        mContext = context;
        _x5PreInit();
    }

    // X5 内核 初始化设置
    private void _x5PreInit()
    {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {}

            @Override
            public void onViewInitFinished(boolean result) {
                //x5內核初始化完成的回调，true表x5内核加载成功，否则表加载失败，会自动切换到系统内核。
                SDKLog.e("X5WebView._x5PreInit.cb: 【X5】内核初始化结果: " + result);
            }
        };
        QbSdk.initX5Environment(mContext,  cb);
    }

    public void preLoadWebView()
    {
        webView = new WebView(mContext);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // mContext must be an Activity whose layout holds a LinearLayout with the id web_layout,
        // or the cast or addView fails.
        LinearLayout webLayout = (LinearLayout) ((Activity) mContext).findViewById(SDKResources.getViewID(mContext, "web_layout"));
        webLayout.addView(webView);
        webLayout.setBackgroundResource(R.drawable.loading1);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Records the URL each page starts loading, which the AppFunc bridge compares
                // against the game host.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                SDKLog.e("X5WebView.webView.onPageFinished，页面加载完成回调");
                super.onPageFinished(webView, url);
                iapHandler.sendEmptyMessage(1);
                // Flushes cookies to storage after each page load.
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links whose URL starts with any prefix in URL_SPECIALS are handed to an outside
                // app via ACTION_VIEW and kept out of the WebView. That list is set through
                // JsCallApp._initSDK. Example: the prefix list ["tel:"] makes tel:123 start an
                // outside activity, and the method returns true.
                if (SDKConfig.URL_SPECIALS != null && SDKConfig.URL_SPECIALS.length() > 0){
                    boolean url_specials = false;

                    for (int i = 0; i < SDKConfig.URL_SPECIALS.length(); ++i) {
                        try {
                            String spec = SDKConfig.URL_SPECIALS.get(i).toString();
                            SDKLog.e("X5WebView.WebViewClient.shouldOverrideUrlLoading: json_array_get("+i+") => " + spec);
                            if (url.startsWith(spec)){
                                url_specials = true;
                                SDKLog.e("X5WebView.WebViewClient.shouldOverrideUrlLoading: 需要特殊处理的URL => "+url);
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SDKLog.e("X5WebView.WebViewClient.shouldOverrideUrlLoading: 特殊处理URL => "+url_specials);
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
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webview, String url)
            {
                WebResourceResponse webResponse = null;

                try {
                    // 将URL转成 小写字符
                    url = url.toLowerCase();
                    if (ADFilterTool.hasAd(mContext, url)) {
                        // 匹配到广告时返回空响应，拦截该请求
                        webResponse = new WebResourceResponse(null, null, null);
                    } else {
                        webResponse = super.shouldInterceptRequest(webview, url);
                    }
                } catch (Exception e) {
                    SDKLog.e(e.getMessage());
                    webResponse = super.shouldInterceptRequest(webview, url);
                }
                return webResponse;
            }
        });

        // This first AppFunc bridge dispatches to this package's JsCallApp with no page check.
        // _initWebViewSettings, called just below, registers a second AppFunc with a host check
        // that takes its place, so that call must stay after this one.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String funcParam) {
                return (new JsCallApp()).parse(funcParam);
            }
        }, "AppFunc");

        _initWebViewSettings(webView);
    }

    /************************************************************************************
     * 加载游戏
     ************************************************************************************/
    public void loadGame()
    {
        if (!isLoadWebView) {
            SDKLog.e("X5WebView.loadGame: 加载游戏，开始");
            // Requires preLoadWebView to have run first; a second call before onDestroy only logs.
            webView.loadUrl(SDKConfig.GAMELOGIN_URL);
            isLoadWebView = true;
        }else{
            SDKLog.e("X5WebView.loadGame: 加载游戏，已经加载过了");
        }
    }

    /************************************************************************************
     * 设置WebView属性
     ************************************************************************************/
    private void _initWebViewSettings(WebView webView)
    {
        WebSettings webViewSettings = webView.getSettings();
        // 使页面上的JS可以被执行
        webViewSettings.setJavaScriptEnabled(true);
        // 设置该值来使WebView支持用户缩放网页，双击后可以放大，双击后再点可以缩小网页。
        webViewSettings.setSupportZoom(true);
        // 加载一个宽度大于WebView显示窗口的页面时，可以使用该属性来进行自适应调整大小
        webViewSettings.setLoadWithOverviewMode(true);
        // 设置该值来使WebView支持<meta>中的viewport (视窗) 标签设置
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDefaultTextEncodingName("utf-8");
        // 设置该值WebView自动加载图像
        webViewSettings.setLoadsImagesAutomatically(true);

        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   // 为默认的缓存模式  LOAD_NORMAL
        webViewSettings.setDomStorageEnabled(true); // 启用 DOM storage
        webViewSettings.setDatabaseEnabled(true);

        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        // Caps the app cache at 8 MB (1024*1024*8 = 8,388,608 bytes), kept under the app's private
        // files directory.
        webViewSettings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = mContext.getFilesDir().getAbsolutePath();
        webViewSettings.setAppCachePath(appCachePath);

        DisplayMetrics metrics = new DisplayMetrics ();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // Densities are matched exactly. High, extra-high and TV map to FAR, low maps to CLOSE,
        // and medium plus every other value map to MEDIUM. A 480 dpi screen matches no case and
        // gets MEDIUM.
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webViewSettings.setSupportMultipleWindows(false);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 添加 JS 接口
        _add_javascript_interface(webView);
    }

    public void onDestroy()
    {
        webView.clearHistory();

        ViewGroup parent = (ViewGroup) (webView.getParent());
        parent.removeView(webView);

        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        // Resetting both flags lets a later preLoadWebView and loadGame load the game and run the
        // first-page handling again.
        isLoadWebView = false;
        firstLoad = false;
    }

    public void onPause()
    {
        webView.onPause();
        // pauseTimers acts on all WebViews in the process, so onResume must pair it with
        // resumeTimers.
        webView.pauseTimers();
    }

    public void onResume()
    {
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Time of the last accepted back press in milliseconds. It starts at 0, so the first press is
     * always accepted.
     */
    private long currentBackPressedTime = 0;
    public boolean onBackKeyDown(int keyCode, KeyEvent event)
    {
        boolean isSuccess = false;
        SDKLog.e("X5WebView onBackKeyDown, url: " + webView.getUrl());

        // A press within one second of the last accepted one returns false and leaves the page
        // alone. Example: presses at t and t+600 ms give true then false. A third press at t+1200
        // ms is accepted, because it is measured from t.
        if(System.currentTimeMillis() - currentBackPressedTime > 1 * 1000){
            currentBackPressedTime = System.currentTimeMillis();

            if (isLoadWebView) {
                // With no URL yet, or on any URL containing the login URL, it shows the
                // double_cancel toast rather than navigating back.
                if (webView.getUrl() == null || webView.getUrl().contains(SDKConfig.GAMELOGIN_URL)) {
                    ToastEx.showBottomDown(mContext, mContext.getString(SDKResources.getStringId(mContext, "double_cancel")));
                } else if (webView.canGoBack()) {
                    // The cache mode is not reset afterwards, so later loads also skip the cache.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取
                    webView.goBack();
                } else {
                    ToastEx.showBottomDown(mContext, mContext.getString(SDKResources.getStringId(mContext, "double_cancel")));
                }
            }
            // Accepted presses return true even when isLoadWebView is false and nothing else
            // happened.
            isSuccess = true;
        }
        return isSuccess;
    }

    private static void _pageloadApp()
    {
        PageLoadApp.send(mContext);
    }

    private void _add_javascript_interface(WebView mWebView) {
        // 以同名 "AppFunc" 替换前面注册的 js call
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String funcParam) {
                // Rejects the call unless the page that last started loading has exactly the same
                // host as GAMELOGIN_URL. For example, a subdomain of the game host is rejected.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(SDKConfig.GAMELOGIN_URL).getHost())) {
                    return "{\"code\": \"1\", \"msg\":\"not the game page\"}";
                }
                // 拿到图标的bitmap然后交给 util.JsCallApp
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.z_logo2);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect. The bytes are
                // rebuilt from the resource on every call.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] appResData = baos.toByteArray();
                // This is the util package's JsCallApp, a static API distinct from the X5
                // JsCallApp. It receives the icon bytes, the context and APPID before parse
                // handles the request.
                com.evrabex.h5_hy.util.JsCallApp.setAppResData(appResData, mContext, MainActivity.APPID);
                LanLog.i(MainActivity.TAG, " js调用 java 进行代码处理");
                return com.evrabex.h5_hy.util.JsCallApp.parse(funcParam);
            }
        }, "AppFunc");
    }
}
