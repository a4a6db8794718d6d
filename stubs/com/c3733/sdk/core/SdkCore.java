/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.SDKInterface;

import java.util.UUID;

/**
 * The stand-in core. It signs in the member named by the setting "c3733.mem_id" (a system property);
 * pay answers unpaid unless a test's own call to setPayResult says otherwise.
 */
public class SdkCore implements SDKInterface {
    public static final String TAG = "c3733";
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;

    private static int payResult = UNPAID;
    private static PayParams lastPayParams;
    private String memId;

    public SdkCore(Context context) {
    }

    /** For a test's own call only. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    public static PayParams getLastPayParams() {
        return lastPayParams;
    }

    /** What the SDK's own screen sends when the player switches account in it. */
    public static void switchAccount() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    /** What the SDK sends when its init fails. */
    public static void failInit(String message) {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.failure").putExtra("message", message));
    }

    @Override
    public void init() {
        Log.i(TAG, "core init");
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
    }

    @Override
    public void onInitComplete() {
        Log.i(TAG, "core init complete");
    }

    @Override
    public void login(Activity activity, OnLoginListener loginListener) {
        String member = System.getProperty("c3733.mem_id");
        if (member == null || member.isEmpty()) {
            loginListener.loginError("没有可登录的账号");
            return;
        }
        memId = member;
        Log.i(TAG, "login: " + memId);
        loginListener.loginSuccess(new LoginCallback(memId, UUID.randomUUID().toString()));
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout: " + memId);
        memId = null;
    }

    @Override
    public void pay(Activity activity, PayParams payParams, OnPaymentListener paymentListener) {
        lastPayParams = payParams;
        Log.i(TAG, "pay: " + payParams.amount + " " + payParams.customInfo);
        if (payResult == PAID) {
            paymentListener.paySuccess(new PaymentInfo(UUID.randomUUID().toString(), payParams.amount));
        } else if (payResult == CANCELLED) {
            paymentListener.payCancel();
        } else {
            paymentListener.payError("未支付");
        }
    }

    @Override
    public void exit(Activity activity, final OnExitListener exitListener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onExit();
                    }
                })
                .setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onBackGame();
                    }
                })
                .show();
    }

    /** "mem_id" answers the signed-in member; other actions are unknown (null). */
    @Override
    public Object extend(String action, Object... params) {
        return "mem_id".equals(action) ? memId : null;
    }
}
