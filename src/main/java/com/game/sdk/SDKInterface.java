/*
 * Declares the calls a core implementation must answer: init and its completion, login, logout,
 * payment and exit, each taking the caller's Activity and a listener where a result comes back,
 * plus a free-form extend hook.
 */
package com.game.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

/**
 * 动态核心库的接口，由 DexLoader.loadCoreApi 加载的核心实现
 */
public interface SDKInterface {
    void init();

    void onInitComplete();

    void login(Activity activity, OnLoginListener loginListener);

    void logout();

    void pay(Activity activity, PayParams payParams, OnPaymentListener paymentListener);

    void exit(Activity activity, OnExitListener exitListener);

    Object extend(String action, Object... params);
}
