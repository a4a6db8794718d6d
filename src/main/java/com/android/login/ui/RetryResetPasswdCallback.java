/*
 * Captures all inputs of one password reset (account, password, mobile, code and listener) and
 * reissues resetPassword with them when onComplete receives -1. Other states, including -2 from
 * cancel, leave the failed reset as it is.
 */
package com.android.login.ui;

import android.content.Context;

class RetryResetPasswdCallback implements RetryCallback {

    final AccountService service;
    final Context context;
    final String account;
    final String passwd;
    final String mobile;
    final String code;
    final LoginListener callback;


    RetryResetPasswdCallback(AccountService accountService, Context context, String account, String passwd, String mobile, String code, LoginListener loginListener) {
        this.service = accountService;
        this.context = context;
        this.account = account;
        this.passwd = passwd;
        this.mobile = mobile;
        this.code = code;
        this.callback = loginListener;
    }

    @Override
    public void onComplete(int state) {
        if (-1 == state) {
            this.service.resetPassword(context, account, passwd, mobile, code, callback);
        }
    }
}
