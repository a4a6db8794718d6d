/*
 * Turns a UserBean handed back by the account popup into an account verification request, whose
 * reply LoginResultHandler handles as code "27".
 */
package com.android.login.ui;

import com.android.sdk.lg.port.UserBean;

class ReloginCallback implements UserBeanCallback {

    final LoginDialog loginDialog;

    ReloginCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onResult(Object obj) {
        // 用户重新登录
        relogin((UserBean) obj);
    }

    public void relogin(UserBean user) {
        AccountService.getInstance().verifyAccount(loginDialog.owner, user.getAccount(), user.getPasswd(), loginDialog.callback);
    }
}
