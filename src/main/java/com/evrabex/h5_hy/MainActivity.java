/*
 * Hosts the game screen. On creation it initializes the payment/login SDK with a fixed app id, and
 * only a successful init leads to a login request. A successful login builds the game URL from the
 * user id, account and an MD5 signature and stores it in SDKConfig. Lifecycle callbacks are
 * forwarded to the SDK and to MainApp. The back key either ends the process at once or starts the
 * SDK's exit flow when a role is known.
 */
package com.evrabex.h5_hy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.sdk.port.ExitGameListener;
import com.android.sdk.port.InitInfo;
import com.android.sdk.port.InitListener;
import com.android.sdk.port.LoginListener;
import com.android.sdk.port.RoleBean;
import com.android.sdk.port.SDKPay;
import com.evrabex.h5_hy.App.MainApp;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.util.JsCallApp;
import com.evrabex.h5_hy.util.LanLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity {
    public static final String APPID = "1912159";
    private static final String ROLE_ID = "445249018300";
    /**
     * Holds the user id from the last successful login.
     */
    public static String uid = "";
    //调试模式
    public static boolean isDebug = false;
    //打印标签
    public static String TAG = "---MainActivity---";
    public static String LOG_TAG = "---MainActivity---";
    private WebView h5_web;
    private static MainApp mMainApp;
   //存储角色 json
    public static RoleBean roleBeanjson;
    /**
     * Last key code and event seen by onKeyDown, kept so the exit listener can forward them to
     * MainApp once the SDK confirms exit.
     */
    private int mkeyCode;
    private KeyEvent mevent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Log.i("--------"," onCreate");
        LanLog.i(TAG,  " onCreate");

        SDKPay.getInstance(this).onCreate();

        InitInfo initInfo = new InitInfo();
        initInfo.setAppid(APPID);
        initInfo.setOrientation(1);

        LanLog.i(TAG, " SDKPay  init  start");
        // Init reports back through the listener. Login is requested only when ret is 0; -1 is
        // only logged and other codes are ignored.
        SDKPay.getInstance(this).init(initInfo, new InitListener() {
            @Override
            public void initCompleted(int ret, InitInfo info) {
                //此方法必须实现，在此可根据ret判断初始化状态
                // //ret= 0 推广互娱初始化成功  -1推广互娱初始化失败
                //info  初始化返回信息
                LanLog.i(TAG, " SDKPay  init  initCompleted");

                if (ret == 0) {
                    LanLog.i(TAG, " SDKpay init success");

                    SDKPay.getInstance(MainActivity.this).login(MainActivity.this, loginListener);

                } else if (-1 == ret) {
                    LanLog.i(TAG, " SDKpay init error");
                }
            }

        });

    }

    /**
     * Status 0 is success; MainApp's onCreate runs here, so it starts only after a login succeeds.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginCompleted(int statusCode, String account, String userid) {
            //返回登录结果和账号信息
            if (statusCode == 0) {
                mMainApp.onCreate(MainActivity.this);
                LanLog.i(TAG, " SDKpay  login success");
                uid = userid;

                // The signature is the MD5 of userid, APPID and the literal "121" joined with no
                // separator.
                String sign = md5(userid + APPID +"121"); //用户登陆状态校验
                String url = "http://203.0.113.10/res_rogj/yybrogj/index_121.html?"; //游戏登陆连接
                // 用户登陆状态校验
                url = url + "userid=" + userid + "&account=" + account + "&sign=" + sign;
                SDKConfig.GAMELOGIN_URL = url;

                LanLog.i(LOG_TAG, "run: webview url =" + url);

            } else if (1 == statusCode) {
                LanLog.i(TAG, " SDKpay  login  error");
            }
        }

        @Override
        public void onLogoutCompleted(int statusCode, String account, String userid) {
            // 返回账号注销结果
            if (statusCode == 0) {
                LanLog.i(TAG, " SDKpay  loginout  success");

            } else if (1 == statusCode) {
                LanLog.i(TAG, " SDKpay  loginout  error");
            }
        }
    };

    /**
     * Returns lowercase hex MD5 of the string's bytes in the default charset, 32 characters, or ""
     * for null or empty input. Each byte is masked to 0..255 and padded to two digits, so byte -1
     * gives "ff" and byte 10 gives "0a".
     */
    public static String md5(String string) {
        String result = "";
        if (TextUtils.isEmpty(string)) {
            return result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Byte = md5.digest(string.getBytes());
            for (byte b : md5Byte) {
                int temp = b & 0xff;
                String temps = Integer.toHexString(temp);
                if (temps.length() == 1) {
                    temps = "0" + temps;
                }
                result += temps;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private ExitGameListener exitGameListener = new ExitGameListener() {
        @Override
        public void onPendingExit(int ret) {
            //返回退出结果
            if (ret == 0) {

                // The boolean result is ignored; the process exits whatever MainApp returns.
                if (!mMainApp.onBackKeyDown(mkeyCode, mevent)) {
                }
                System.exit(0);

            }
        }
    };

    /**
     * 接管 返回按键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.mevent = event;
        this.mkeyCode = keyCode;

        //接管 返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            LanLog.i(TAG, " exit keycode back "+(roleBeanjson == null ? null : roleBeanjson.getRoleId()));
            //处理业务调用退出方法 弹出退出提示框或者直接调用退出
            if(roleBeanjson== null || "".equals(roleBeanjson.getRoleId())){
                System.exit(0);
            }else{
                LanLog.i(TAG, " exit role json ="+roleBeanjson.toString());
                SDKPay.getInstance(this).exitGame(this, roleBeanjson, exitGameListener);
            }

            // Returning true consumes the back key, so the default Activity handling does not run
            // for it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        SDKPay.getInstance(this).onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMainApp.onResume();
        SDKPay.getInstance(this).onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKPay.getInstance(this).onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKPay.getInstance(this).onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKPay.getInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMainApp.onPause();
        SDKPay.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKPay.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SDKPay.getInstance(this).onDestroy();
        mMainApp.onDestroy();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMainApp.onActivityResult(requestCode, resultCode, data);
        SDKPay.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mMainApp.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //-----------------js 调用-------------------------------------------------
    private void _add_javascript_interface(WebView mWebView)
    {
        // JavaScript in the page reaches the object below under this name on the window.
        final String API = "AppFunc";
        Object jsif = new Object()
        {
            // Only methods with this annotation are callable from JavaScript, and the WebView
            // invokes them on its own background thread rather than the UI thread.
            @JavascriptInterface
            public String call(String funcPara)
            {
                // Every call decodes the logo drawable, re-encodes it as PNG and hands JsCallApp
                // those bytes with the Activity and APPID before parsing. The quality argument has
                // no effect for lossless PNG.
                Bitmap bmp = BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.z_logo2);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] appResData = baos.toByteArray();
                JsCallApp.setAppResData(appResData, MainActivity.this, APPID);

                String result = "";
                Log.i(TAG," js调用 java 进行代码处理");
                // Whatever JsCallApp.parse returns goes back to the JavaScript caller unchanged.
                result = JsCallApp.parse(funcPara); //handle js call here and return processed result
                return result;
            }
        };


        mWebView.addJavascriptInterface(jsif, API);
    }
    //-----------------分割线-------------------------------------------------

}
