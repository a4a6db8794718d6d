/*
 * Wraps Toast.makeText followed by show. The two methods differ only in display time, LENGTH_LONG
 * versus LENGTH_SHORT.
 */
package com.android.login.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
