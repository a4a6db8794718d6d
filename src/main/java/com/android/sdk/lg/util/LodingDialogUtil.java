/*
 * Shows one loading dialog at a time and starts a LoadingHandler countdown for it. The dialog,
 * context, retry callback and handler are kept in static fields that the handler and other classes
 * read. createLodingDialog cancels the previous handler's pending messages and dismisses a dialog
 * that is still showing before it replaces them.
 */
package com.android.sdk.lg.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.login.ui.LoadingHandler;
import com.android.login.ui.ResourceUtil;
import com.android.login.ui.RetryCallback;

/**
 * 联网等待框：倒计时结束还没有结果时, LoadingHandler 弹出重试框
 */
public class LodingDialogUtil {

    /** 倒计时秒数 */
    private static final int LODING_SECONDS = 15;

    public static AlertDialog dialog;
    public static Context mContext;
    public static AlertDialog noticeDialog;
    public static RetryCallback listener;
    public static LoadingHandler mHandler;

    public static AlertDialog getDialog() {
        return dialog;
    }

    public static void createLodingDialog(Context context, String message, RetryCallback retryCallback) {
        if (mHandler != null) {
            // Removing every pending message stops the previous countdown, so an old timeout
            // cannot fire against the new dialog.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mContext = context;
        listener = retryCallback;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context, "layout", "loding_dialog"), null);
        ((TextView) view.findViewById(ResourceUtil.getIdentifier(context, "id", "lodingMessage"))).setText(message);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        mHandler = new LoadingHandler();
        // The countdown's starting value, 15, is sent as the message's what field.
        mHandler.sendEmptyMessage(LODING_SECONDS);
    }
}
