package com.android.login.ui;

import com.android.sdk.lg.port.UserBean;

class ReloginCallback implements UserBeanCallback {

    final LoginDialog owner;

    ReloginCallback(LoginDialog loginDialog) {
        this.owner = loginDialog;
    }

    @Override
    public void onResult(Object obj) {
        // 用户重新登录
        relogin((UserBean) obj);
    }

    public void relogin(UserBean user) {
        AccountService.getInstance().verifyAccount(owner.owner, user.getAccount(), user.getPasswd(), owner.callback);
    }
}
