package com.android.sdk.lg.port;

/**
 * statusCode 0 means success; no other value is defined here.
 */
public interface LoginSDKListener {
    /**
     * 登录结果
     *
     * @param statusCode 0 登录成功
     * @param account    用户名
     * @param userid     用户id
     */
    void onLoginCompleted(int statusCode, String account, String userid);
}
