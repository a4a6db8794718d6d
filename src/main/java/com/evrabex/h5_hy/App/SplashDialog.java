/*
 * Shows a full-screen splash dialog built from the dialog_splash layout and keeps it in a public
 * static field where other code can reach it. Each call replaces the field with a new dialog.
 */
package com.evrabex.h5_hy.App;

import android.app.Dialog;
import android.content.Context;

import com.evrabex.h5_hy.Utils.SDKLog;
import com.evrabex.h5_hy.Utils.SDKResources;

/**
 * 闪屏，在游戏加载期间的等待对话框
 */
public class SplashDialog {

    public static Dialog dialog_splash;

    public static void show(Context context){
        SDKLog.e("SplashDialog.show: 显示闪屏");
        dialog_splash = new Dialog(context, SDKResources.getStyleId(context, "Dialog_Fullscreen"));
        dialog_splash.setContentView(SDKResources.getLayoutId(context, "dialog_splash"));
        dialog_splash.show();
    }
}
