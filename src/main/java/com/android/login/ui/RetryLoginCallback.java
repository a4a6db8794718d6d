/*
 * Holds the context, account, password and listener of one login attempt. It sends that login
 * again only when onComplete receives -1, the value the retry button reports; other states are
 * ignored.
 */
package com.android.login.ui;

import android.content.Context;

class RetryLoginCallback implements RetryCallback {

    final AccountService service;
    final Context context;
    final String account;
    final String passwd;
    final LoginListener callback;

    RetryLoginCallback(AccountService accountService, Context context, String account, String passwd, LoginListener loginListener) {
        this.service = accountService;
        this.context = context;
        this.account = account;
        this.passwd = passwd;
        this.callback = loginListener;
    }

    @Override
    public void onComplete(int state) {
        if (-1 == state) {
            this.service.login(context, account, passwd, callback);
        }
    }
}
