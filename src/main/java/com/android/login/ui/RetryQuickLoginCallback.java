/*
 * Sends quick login again with the saved context and listener when onComplete receives -1. Other
 * codes, such as -2 from cancel, do nothing.
 */
package com.android.login.ui;

import android.content.Context;

class RetryQuickLoginCallback implements RetryCallback {

    final AccountService service;
    final Context context;
    final LoginListener callback;

    RetryQuickLoginCallback(AccountService accountService, Context context, LoginListener loginListener) {
        this.service = accountService;
        this.context = context;
        this.callback = loginListener;
    }

    @Override
    public void onComplete(int resultCode) {
        if (-1 == resultCode) {
            service.quickLogin(context, callback);
        }
    }
}
