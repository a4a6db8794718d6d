/*
 * Drives the game shell through static state shared by one Activity. onCreate stores the context,
 * sets the layout, shows the splash and starts the permission check, after which runApp watches
 * the network. A connected network, reported either by NetworkReceiver or by the error dialog's
 * retry button, posts message 3 to mHandler, which closes the dialog and runs _appStart. _appStart
 * gathers base info, creates and preloads the web view, then posts message 2, which loads the game
 * URL and checks for updates. The Activity's lifecycle, back key and result callbacks are
 * forwarded to whichever web view exists.
 */
package com.evrabex.h5_hy.App;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Permissions.MyPermissions;
import com.evrabex.h5_hy.Update.UpdateView;
import com.evrabex.h5_hy.Utils.Connectivity;
import com.evrabex.h5_hy.Utils.SDKResources;
import com.evrabex.h5_hy.Utils.ToastEx;
import com.evrabex.h5_hy.WebView.System.MyWebView;
import com.evrabex.h5_hy.WebView.X5.X5WebView;
import com.evrabex.h5_hy.Utils.SDKLog;

/**
 * 主APP
 */
public class MainApp {
    /**
     * Must be an Activity, because onCreate, _showErrorNetFail and the layout inflation cast it;
     * every helper reads it, so onCreate must run first.
     */
    private static Context mContext;
    /**
     * Created only by _preLoadWebView, and only one of the two is picked by _isUsedX5; lifecycle
     * forwarding null-checks both.
     */
    private static MyWebView myWebView;
    private static X5WebView x5WebView;
    private static NetworkReceiver networkReceiver;
    /**
     * Null until the first offline check in runApp; message 3 dismisses it but keeps the
     * reference.
     */
    public static AlertDialog networkConnectionErrorDialog;

    /**
     * The what codes are shared with other classes: 3 comes from NetworkReceiver and from the
     * retry button, and 2 comes from _initApp.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reads mContext, so this message only works after onCreate has stored it.
                    Toast.makeText(mContext, mContext.getString(SDKResources.getStringId(mContext, "app_init_fail")), Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    // The game load is started before the update check.
                    _loadGame();
                    _checkUpdate();
                    break;
                case 3:
                    //处理网络变更事件
                    SDKLog.e("MainApp.mHandler3: 检测到已连接网络，网络类型(" + msg.getData().getString("nettype") + ")");
                    if (networkConnectionErrorDialog != null) {
                        SDKLog.e("MainApp.mHandler3: 关闭警告");
                        networkConnectionErrorDialog.dismiss();
                    }
                    // Runs on every message 3, so each reconnect broadcast reruns _appStart; the
                    // web view is reused, but _initApp posts message 2 again and the game is
                    // loaded again.
                    _appStart();
                    break;
            }
        }
    };


    public static void onCreate(Context context) {
        mContext = context;
        ((Activity) mContext).setContentView(SDKResources.getLayoutId(mContext, "activity_main"));

        //显示闪屏
        _splashDialog();
        //检查权限
        _checkPermissions();
    }

    /**
     * Clearing networkReceiver after unregistering means a second call skips the unregister;
     * myWebView is destroyed but not cleared.
     */
    public static void onDestroy() {
        if (null != myWebView) {
            myWebView.onDestroy();
        }
        if(null != x5WebView) {
            x5WebView.onDestroy();
            x5WebView = null;
        }
        if (null != networkReceiver) {
            mContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public static boolean onBackKeyDown(int keyCode, KeyEvent event) {
        /**
         * 处理WebView的返回事件
         * if：WebView的返回事件
         * else：全局的返回事件（询问是否退出？）
         */

        Boolean handled = false;

        // handled stores the negated web view result, and the return negates it again, so the
        // method returns the web view's own answer. If both views exist, the X5 result wins; with
        // neither, handled stays false and the method returns true.
        if (myWebView != null) {
            handled = !myWebView.onBackKeyDown(keyCode, event);
        }
        if (x5WebView != null) {
            handled = !x5WebView.onBackKeyDown(keyCode, event);
        }

        return !handled;
    }

    public static void onPause() {
        if (myWebView != null) {
            myWebView.onPause();
        }
        if (x5WebView != null) {
            x5WebView.onPause();
        }
    }

    public static void onResume() {
        if (myWebView != null) {
            myWebView.onResume();
        }
        if (x5WebView != null) {
            x5WebView.onResume();
        }

    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        /**
         * 处理权限请求的返回
         */
        MyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 获取权限后的返回结果
         */
        MyPermissions.onActivityResult(requestCode, resultCode, data);
    }


    private static void _splashDialog() {
        SplashDialog.show(mContext);
    }

    /**
     * MyPermissions asks for the missing permissions and starts the app (runApp) once all are granted.
     */
    private static void _checkPermissions() {
        MyPermissions.check(mContext);
    }

    /**
     * Each call replaces the receiver of the call before; onDestroy unregisters it. When the network
     * is already up, the CONNECTIVITY_ACTION broadcast is what starts the app through message 3.
     */
    public static void runApp() {
        //网络状态监听器
        IntentFilter filter = new IntentFilter();
        // NetworkReceiver acts only on CONNECTIVITY_ACTION; the two Wi-Fi actions reach onReceive
        // and are ignored.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Dropping the previous receiver keeps a repeated runApp from getting two receivers that
        // would each post message 3.
        if (networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
        }
        networkReceiver = new NetworkReceiver();
        mContext.registerReceiver(networkReceiver, filter);

        // Only shows the dialog when offline; the start itself waits for message 3, which comes
        // from the connectivity broadcast or the retry button.
        if (!(new Connectivity(mContext)).isNetworkConnected()) {
            SDKLog.e("MainApp.onCreate: 没有检测到可用的网络连接！");
            _showErrorNetFail();
        }
    }



    private static void _showErrorNetFail() {
        View view = (((Activity) mContext).getLayoutInflater()).inflate(SDKResources.getLayoutId(mContext, "show_error_msg"), (ViewGroup) ((Activity) mContext).findViewById(SDKResources.getViewID(mContext, "show_error_msg")));
        TextView textView_content = (TextView) view.findViewById(SDKResources.getViewID(mContext, "error_content"));
        textView_content.setText(mContext.getString(SDKResources.getStringId(mContext, "error_content_net_fail")));
        textView_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        builder.create();
        networkConnectionErrorDialog = builder.show();
        // With both touch-outside and back-key cancelling off, only message 3 closes this dialog.
        networkConnectionErrorDialog.setCanceledOnTouchOutside(false);
        networkConnectionErrorDialog.setCancelable(false);//防止用户返回键取消
        WindowManager.LayoutParams lp = networkConnectionErrorDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        networkConnectionErrorDialog.getWindow().setAttributes(lp);
        TextView textView_error_do = (TextView) view.findViewById(SDKResources.getViewID(mContext, "error_do"));
        textView_error_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on tap, so a tap while online starts the app
                // directly without waiting for a broadcast.
                if ((new Connectivity(mContext)).isNetworkConnected()) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    ToastEx.showBottomDown(mContext, mContext.getString(SDKResources.getStringId(mContext, "error_toast_net_fail")));
                }
            }
        });
    }


    /**
     * Order matters: base info comes first, and the web view must exist before message 2 reaches
     * _loadGame, which calls it without a null check.
     */
    private static void _appStart() {
        //获取基础信息
        _getBaseInfo();
        //预加载WebView
        _preLoadWebView();
        //初始化APP
        _initApp();
    }


    private static void _getBaseInfo() {
        BaseInfo.get(mContext);
    }

    /**
     * Returns true, so each caller takes the X5 branch.
     */
    private static Boolean _isUsedX5() {
        /**
         * 判断当前使用哪个内核，X5 还是 原生
         */
        return true;
    }

    private static void _preLoadWebView() {
        /**
         * 预加载WebView：创建WebView对象，初始化内核
         */
        if (_isUsedX5()) {
            // The null check lets repeated _appStart runs reuse the view instead of creating and
            // preloading a new one.
            if (x5WebView == null) {
                SDKLog.e("MainApp._preLoadWebView: 使用【X5】内核初始化");
                x5WebView = new X5WebView(mContext);
                x5WebView.preLoadWebView();
            } else {
                SDKLog.e("MainApp._preLoadWebView: 使用【X5】内核，初始化已完成");
            }
        } else {
            if (myWebView == null) {
                SDKLog.e("MainApp._preLoadWebView: 使用【系统】内核初始化");
                myWebView = new MyWebView(mContext);
                myWebView.preLoadWebView();
            } else {
                SDKLog.e("MainApp._preLoadWebView: 使用【系统】内核，初始化已完成");
            }
        }
    }

    private static void _initApp() {
        /**
         * 发起游戏加载之前的其他初始化操作
         */
        mHandler.sendEmptyMessage(2);
    }


    private static void _loadGame() {
        /**
         * 加载游戏
         */
        if (SDKConfig.GAMELOGIN_URL != null && !SDKConfig.GAMELOGIN_URL.isEmpty()) {
            SDKLog.e("MainApp._loadGame: 加载游戏，GAMELOGIN_URL => " + SDKConfig.GAMELOGIN_URL);
            if (_isUsedX5()) {
                x5WebView.loadGame();
            } else {
                myWebView.loadGame();
            }
        } else {
            SDKLog.e("MainApp._loadGame: 加载游戏，失败！未配置GAMELOGIN_URL！");
        }
    }

    private static void _checkUpdate() {
        /**
         * 检查更新
         */
        if (SDKConfig.UPDATEAPP_URL != null && !SDKConfig.UPDATEAPP_URL.isEmpty()) {
            UpdateView.check(mContext);
        } else {
            SDKLog.e("MainApp._checkUpdate: 更新检查，失败！没有配置UPDATEAPP_URL！");
        }
    }


}
