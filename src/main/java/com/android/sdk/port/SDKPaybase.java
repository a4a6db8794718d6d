/*
 * Platform implementations extend this base class to provide init, login, pay, logout and exit. It
 * keeps the init info, the role, the current payment and the pay listener. getHYUserId maps a
 * platform member id to an account and user id through an HTTP lookup. verifytPayResult reports
 * success for the stored payment, and exitGameImmly ends the activity and the process.
 */
package com.android.sdk.port;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.sdk.util.SDKDebug;
import com.evrabex.h5_hy.Utils.HttpRequest;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 支付/登录层的平台实现基类
 */
public abstract class SDKPaybase {

    /** 平台用户映射接口：按 appid 和平台会员号取用户id */
    public static String USERID_URL = "http://sdkpay.example/api/getUserId.php";

    protected PayListener mPayListener;
    /**
     * Package-private; SDKPay sets it before calling initialize.
     */
    InitInfo mInitInfo;
    private RoleBean mRoleBean;
    private PayInfo mPayInfo;

    public abstract void initialize(Activity activity, InitInfo appInfo, InitListener initListener);

    public abstract void show(Activity activity, LoginListener listener);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void logout(Activity activity, LoginListener logoutListener);

    public abstract void exitGame(Activity activity, RoleBean mRoleBean, ExitGameListener exitGameListener);

    public RoleBean getmRoleBean() {
        return mRoleBean;
    }

    /**
     * Overwrites any earlier payment, so only the latest order can be reported.
     */
    void setPayment(RoleBean roleBean, PayInfo payInfo, PayListener payListener) {
        mRoleBean = roleBean;
        mPayInfo = payInfo;
        mPayListener = payListener;
    }

    /**
     * 向平台服务器查询会员号对应的用户id（子线程请求，主线程回调）:
     * 成功 onLoginCompleted(0, account, userid), 失败 onLoginCompleted(1, null, null)
     */
    protected void getHYUserId(Activity activity, final String memberId, final LoginListener listener) {
        // Without init info, the appid parameter is sent empty.
        final String appid = mInitInfo == null ? "" : mInitInfo.getAppid();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String account = null;
                String userid = null;
                try {
                    // Both values are URL-encoded. A null memberId makes URLEncoder throw, and
                    // that ends as status 1.
                    JSONObject json = new JSONObject(HttpRequest.getResult(USERID_URL + "?appid=" + URLEncoder.encode(appid, "UTF-8")
                            + "&mem_id=" + URLEncoder.encode(memberId, "UTF-8")));
                    // A missing code counts as 1, so only an explicit 0 reads the account and user
                    // id. getString throws if either field is absent, and that also ends as status
                    // 1.
                    if (json.optInt("code", 1) == 0) {
                        account = json.getString("account");
                        userid = json.getString("userid");
                    }
                } catch (Exception e) {
                    SDKDebug.relog("getHYUserId failed: " + e);
                }
                final String resultAccount = account;
                final String resultUserid = userid;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SDKDebug.rlog("getHYUserId: mem_id = " + memberId + ", userid = " + resultUserid);
                        // Status 0 comes only when a user id was read; every other outcome reports
                        // 1 with nulls.
                        if (resultUserid != null) {
                            listener.onLoginCompleted(0, resultAccount, resultUserid);
                        } else {
                            listener.onLoginCompleted(1, null, null);
                        }
                    }
                });
            }
        }.start();
    }

    /** 支付成功：通知支付结果 */
    protected void verifytPayResult(Activity activity) {
        SDKDebug.rlog("verifytPayResult: " + mPayInfo.getCpOrderId());
        // Always reports 0 with the payment stored by setPayment, so setPayment must have run
        // first.
        mPayListener.onCompleted(0, mPayInfo);
    }

    /** 立即退出游戏 */
    protected void exitGameImmly(Activity activity) {
        SDKDebug.rlog("exitGameImmly()");
        activity.finish();
        // Finishing alone would leave the process alive. Killing it ends every thread, so any work
        // still running is lost.
        Process.killProcess(Process.myPid());
    }
}
