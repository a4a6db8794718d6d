package com.game.sdk;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

/** Records what the platform SDK tells its caller, in order. */
class Recorder implements OnInitListener, OnLoginListener, OnPaymentListener, OnExitListener {
    final List<String> events = new ArrayList<>();

    public void initSuccess() { events.add("initSuccess"); }
    public void initFailure(String message) { events.add("initFailure:" + message); }
    public void loginSuccess(LoginCallback callback) { events.add("login:" + callback.mem_id); }
    public void loginError(String message) { events.add("loginError:" + message); }
    public void loginCancel() { events.add("loginCancel"); }
    public void paySuccess(PaymentInfo info) { events.add("paySuccess"); }
    public void payError(String message) { events.add("payError:" + message); }
    public void payCancel() { events.add("payCancel"); }
    public void onExit() { events.add("exit"); }
    public void onBackGame() { events.add("backGame"); }
}
