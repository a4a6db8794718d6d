/*
 * Reports the retry prompt's button choice. After dismissing the prompt, it passes -1 for the
 * "retry" tag and -2 for "cancel" to the listener stored in LodingDialogUtil, and does nothing if
 * no prompt exists.
 */
package com.android.login.ui;

import android.view.View;

import com.android.sdk.lg.util.LodingDialogUtil;

class RetryClickListener implements View.OnClickListener {
    final LoadingHandler handler;

    RetryClickListener(LoadingHandler loadingHandler) {
        this.handler = loadingHandler;
    }

    @Override
    public void onClick(View v) {
        if (LodingDialogUtil.noticeDialog != null) {
            if (v.getTag().equals("retry")) {
                LodingDialogUtil.noticeDialog.dismiss();
                LodingDialogUtil.listener.onComplete(-1);
            } else if (v.getTag().equals("cancel")) {
                LodingDialogUtil.noticeDialog.dismiss();
                LodingDialogUtil.listener.onComplete(-2);
            }
        }
    }
}
