/*
 * Keeps remembered accounts in a static map, keyed by account and kept in insertion order, along
 * with the most recently saved user. Saving an existing account replaces its entry but keeps its
 * original position. getUserMap exposes the live map.
 */
package com.android.login.ui;

import com.android.sdk.lg.port.UserBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记住的账户（本进程内）
 */
public class UserStore {
    private static final Map<String, UserBean> users = new LinkedHashMap<>();
    private static UserBean lastUser;

    public static UserBean getLastUser() {
        return lastUser;
    }

    public static Map<String, UserBean> getUserMap() {
        return users;
    }

    public static void saveUser(UserBean userBean) {
        users.put(userBean.getAccount(), userBean);
        lastUser = userBean;
    }
}
