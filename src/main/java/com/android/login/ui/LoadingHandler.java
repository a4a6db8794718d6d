/*
 * Drives the loading dialog held in LodingDialogUtil. A positive message value is shown as a
 * countdown number and, while the dialog is showing, is sent again one lower after a second
 * through LodingDialogUtil.mHandler. A value of 0 cancels the loading dialog and opens a retry
 * prompt in its place. The prompt's two buttons share one RetryClickListener, which reads their
 * tags to report retry or cancel.
 */
package com.android.login.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.lg.util.LodingDialogUtil;

public final class LoadingHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        // Countdown example: a message of 3 shows "3", then "2" a second later, then "1", and the
        // 0 that follows opens the prompt. If the dialog was closed in the meantime, no further
        // message is queued and the prompt does not appear.
        if (msg.what == 0) {
            LodingDialogUtil.dialog.cancel();
            //弹出联网失败重试框
            LinearLayout tableLayout = (LinearLayout) LayoutInflater.from(LodingDialogUtil.mContext)
                    .inflate(ResourceUtil.getIdentifier(LodingDialogUtil.mContext, "layout", "delete_record"), null);
            LodingDialogUtil.noticeDialog = new AlertDialog.Builder(LodingDialogUtil.mContext).create();
            LodingDialogUtil.noticeDialog.setCanceledOnTouchOutside(false);  //点击空白处，对话框不关闭
            LodingDialogUtil.noticeDialog.show();

            LodingDialogUtil.noticeDialog.getWindow().setContentView(tableLayout);
            Window window = LodingDialogUtil.noticeDialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            RetryClickListener mRetryClickListener = new RetryClickListener(this);
            //noticeText:
            TextView noticeTextView = (TextView) tableLayout.findViewById(ResourceUtil.getIdentifier(LodingDialogUtil.mContext, "id", "noticeText"));
            noticeTextView.setText("联网失败,是否重试?");

            //deleteBtn: 重试
            TextView retryBtn = (TextView) window.findViewById(ResourceUtil.getIdentifier(LodingDialogUtil.mContext, "id", "deleteBtn"));
            // The tags "retry" and "cancel" are the strings RetryClickListener compares, so the
            // two must match.
            retryBtn.setTag("retry");
            retryBtn.setText("重试");
            retryBtn.setOnClickListener(mRetryClickListener);

            //cancelBtn: 取消
            TextView cancelBtn = (TextView) window.findViewById(ResourceUtil.getIdentifier(LodingDialogUtil.mContext, "id", "cancelBtn"));
            cancelBtn.setTag("cancel");
            cancelBtn.setText("取消");
            cancelBtn.setOnClickListener(mRetryClickListener);
        } else {
            TextView remainTimer = (TextView) LodingDialogUtil.dialog.findViewById(ResourceUtil.getIdentifier(LodingDialogUtil.mContext, "id", "lodingRemainTime"));
            remainTimer.setText(String.valueOf(msg.what));

            if (LodingDialogUtil.dialog.isShowing()) {
                LodingDialogUtil.mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            }
        }
    }
}
