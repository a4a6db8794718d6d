/*
 * The game calls this process-wide facade for init, login, pay and exit, and each call forwards to
 * the ThirdPayRealize_XHD instance held as an SDKPaybase. getInstance creates the singleton once
 * and then rebinds it to the latest activity, which init uses. The lifecycle methods only log.
 */
package com.android.sdk.port;

import android.app.Activity;
import android.content.Intent;

import com.android.sdk.ext.ThirdPayRealize_XHD;
import com.android.sdk.util.SDKDebug;

/**
 * 游戏调用的支付/登录入口，交给平台实现 ThirdPayRealize_XHD
 */
public class SDKPay {

    private static SDKPay instance;
    private Activity mActivity;
    /**
     * Fetched once, when the singleton is created, so every call goes to the same implementation
     * object.
     */
    private SDKPaybase payRealize = ThirdPayRealize_XHD.getInstance();

    private SDKPay() {
    }

    public static synchronized SDKPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new SDKPay();
        }
        // Rebound on every call, so init uses whichever activity asked for the instance last.
        instance.mActivity = activity;
        return instance;
    }

    public void init(InitInfo initInfo, InitListener initListener) {
        SDKDebug.rlog("SDKPay.init: appid = " + initInfo.getAppid());
        // Stored before initialize so that getHYUserId can read the app id.
        payRealize.mInitInfo = initInfo;
        payRealize.initialize(mActivity, initInfo, initListener);
    }

    public void login(Activity activity, LoginListener loginListener) {
        payRealize.show(activity, loginListener);
    }

    public void pay(Activity activity, RoleBean roleBean, PayInfo payInfo, PayListener payListener) {
        // The role, payment and listener are stored first so that verifytPayResult can report this
        // order.
        payRealize.setPayment(roleBean, payInfo, payListener);
        payRealize.pay(activity, payInfo);
    }

    public void exitGame(Activity activity, RoleBean roleBean, ExitGameListener exitGameListener) {
        payRealize.exitGame(activity, roleBean, exitGameListener);
    }

    public void onCreate() {
        SDKDebug.rlog("SDKPay.onCreate");
    }

    public void onStart() {
        SDKDebug.rlog("SDKPay.onStart");
    }

    public void onResume() {
        SDKDebug.rlog("SDKPay.onResume");
    }

    public void onRestart() {
        SDKDebug.rlog("SDKPay.onRestart");
    }

    public void onBackPressed() {
        SDKDebug.rlog("SDKPay.onBackPressed");
    }

    public void onNewIntent(Intent intent) {
        SDKDebug.rlog("SDKPay.onNewIntent");
    }

    public void onPause() {
        SDKDebug.rlog("SDKPay.onPause");
    }

    public void onStop() {
        SDKDebug.rlog("SDKPay.onStop");
    }

    public void onDestroy() {
        SDKDebug.rlog("SDKPay.onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKDebug.rlog("SDKPay.onActivityResult: requestCode = " + requestCode);
    }
}
