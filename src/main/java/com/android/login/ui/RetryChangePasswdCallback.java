/*
 * Keeps the arguments of one changePassword call and repeats that call with them when onComplete
 * receives -1. Any other state, such as -2 from the cancel button, is ignored. The repeated call
 * opens a new loading dialog with a new callback.
 */
package com.android.login.ui;

import android.content.Context;

class RetryChangePasswdCallback implements RetryCallback {

    final AccountService service;
    final Context context;
    final String account;
    final String passwd;
    final String newPasswd;
    final LoginListener callback;

    RetryChangePasswdCallback(AccountService accountService, Context context, String account, String passwd, String newPasswd, LoginListener loginListener) {
        this.service = accountService;
        this.context = context;
        this.account = account;
        this.passwd = passwd;
        this.newPasswd = newPasswd;
        this.callback = loginListener;
    }

    @Override
    public void onComplete(int state) {
        if (-1 == state) {
            this.service.changePassword(context, account, passwd, newPasswd, callback);
        }
    }
}
