/*
 * Shows a custom-layout toast near the bottom of the screen and reuses one shared Toast while it
 * is on screen. Each call removes the pending dismissal and schedules a new one 2500 ms later.
 * That dismissal cancels the toast and clears the field, so the next call builds a fresh Toast.
 */
package com.evrabex.h5_hy.Utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastEx {
    private static Toast toast;
    /**
     * Built without a Looper argument, so it runs on the thread that first loads ToastEx. That
     * thread must have a Looper, such as the main thread.
     */
    private static Handler handler = new Handler();
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
            toast = null;
        }
    };

    public static void showBottomMiddle(Context context, String message) {
        //先创建一个 布局加载器会把自定义的 xml 布局设置到toast上
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(SDKResources.getLayoutId(context, "custom_toast"), null);
        TextView textView = (TextView) view.findViewById(SDKResources.getViewID(context, "toast_message"));
        textView.setText(message);
        //清除上次的展示效果
        handler.removeCallbacks(runnable);
        // Gravity and offset are set only when a toast is created. If showBottomDown follows this
        // call within 2.5 s, the toast keeps its 380-pixel offset.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 380);
        }
        toast.setView(view);
        // The dismissal is rescheduled on every call, so calls at 0 and 2000 ms keep the toast
        // until the dismissal at 4500 ms.
        handler.postDelayed(runnable, 2500);
        toast.show();
    }

    public static void showBottomDown(Context context, String message) {
        //先创建一个 布局加载器会把自定义的 xml 布局设置到toast上
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(SDKResources.getLayoutId(context, "custom_toast"), null);
        TextView textView = (TextView) view.findViewById(SDKResources.getViewID(context, "toast_message"));
        textView.setText(message);
        //清除上次的展示效果
        handler.removeCallbacks(runnable);
        // Same flow as showBottomMiddle, except a newly created toast gets a 100-pixel offset.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
        }
        toast.setView(view);
        handler.postDelayed(runnable, 2500);
        toast.show();
    }
}
