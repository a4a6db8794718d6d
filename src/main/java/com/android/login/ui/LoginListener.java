package com.android.login.ui;

import com.android.sdk.lg.port.UserBean;

/**
 * function carries the request code (for example "9", "10" or "11"), which LoginResultHandler
 * compares against the codes AccountService posts.
 */
public interface LoginListener {

    /**
     * 通知接口
     *
     * @param function   LoginListener接口类型
     * @param resultCode 结果码
     * @param userBean   UserBean
     */
    void onCompleted(String function, int resultCode, UserBean userBean);
}
