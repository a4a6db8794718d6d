/*
 * Requests the SMS code again for the saved mobile number when onComplete receives -1, reusing the
 * same listener. Any other state does nothing.
 */
package com.android.login.ui;

import android.content.Context;

class RetrySmsCallback implements RetryCallback {

    final AccountService service;
    final Context context;
    final String mobile;
    final LoginListener callback;

    RetrySmsCallback(AccountService accountService, Context context, String mobile, LoginListener loginListener) {
        this.service = accountService;
        this.context = context;
        this.mobile = mobile;
        this.callback = loginListener;
    }

    @Override
    public void onComplete(int state) {
        if (-1 == state) {
            this.service.requestSmsCode(context, mobile, callback);
        }
    }
}
