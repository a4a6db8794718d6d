/*
 * Holds the current token, account and user id in static fields shared across the process. Only
 * the token has a getter, and each value lasts until it is overwritten.
 */
package com.android.login.ui;

/**
 * 当前登录会话
 */
public class Session {
    private static String token;
    private static String account;
    private static String userId;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        Session.token = token;
    }

    public static void setAccount(String account) {
        Session.account = account;
    }

    public static void setUserId(String userId) {
        Session.userId = userId;
    }
}
