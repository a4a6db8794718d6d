package com.android.sdk.port;

/**
 * Game-side login callback. Its signature matches LoginSDKListener, but it lives in another
 * package.
 */
public interface LoginListener {
    /** statusCode: 0 登录成功, 1 登录失败 */
    void onLoginCompleted(int statusCode, String account, String userid);

    /** statusCode: 0 注销成功, 1 注销失败 */
    void onLogoutCompleted(int statusCode, String account, String userid);
}
