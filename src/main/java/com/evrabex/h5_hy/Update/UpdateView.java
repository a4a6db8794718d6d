/*
 * Asks a server for a newer app build and offers it in a dialog. check inflates the dialog view
 * and fetches UPDATEAPP_URL plus BaseInfo.getUri() on a new thread. A reply that parses as JSON
 * sets getStatus to 1 and is sent to mHandler, which compares its versionCode with the installed
 * one and calls show if the server's is higher. All state is static: check sets mContext and view,
 * and the handler and show read them.
 */
package com.evrabex.h5_hy.Update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrabex.h5_hy.App.BaseInfo;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.HttpRequest;
import com.evrabex.h5_hy.Utils.SDKJson;
import com.evrabex.h5_hy.Utils.SDKLog;
import com.evrabex.h5_hy.Utils.SDKResources;

import org.json.JSONObject;

public class UpdateView {
    private static Context mContext;
    private static View view;
    private static Download download;
    /**
     * Becomes 1 after the first reply that parses, so later check calls return at once; a failed
     * fetch or parse leaves it 0 and the next check tries again.
     */
    private static int getStatus = 0;
    private static AlertDialog alertDialog = null;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * loads this class, while check's worker thread posts to it.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            // Missing values give 0: a reply without versionCode arrives as 0 through optInt and
            // getInt, so no dialog appears for an installed code of 1 or more.
            int versionCode = bd.getInt("versionCode");
            String downloadUrl = bd.getString("downloadUrl");
            String fileMD5 = bd.getString("fileMd5");

            PackageVersion packageVersion = new PackageVersion();
            int version = packageVersion.getVersionCode(mContext);
            // For example, installed 3 and server 5 shows the dialog, while installed 5 and server
            // 5 takes the else branch instead.
            if(version < versionCode){
                SDKLog.e("UpdateView.mHandler: 有新版本发布了");
                UpdateView.show(downloadUrl, fileMD5);
            }else{
                SDKLog.e("UpdateView.mHandler: 已经是最新版本了");
            }
        }
    };

    /**
     * Uses the single view inflated by check, so check must have run; the Cancel and Update
     * listeners are attached again on each call.
     */
    private static void show(final String downloadUrl, String fileMD5) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        builder.create();
        alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        TextView cancel = (TextView) view.findViewById(SDKResources.getViewID(mContext, "tv_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        });

        TextView update = (TextView) view.findViewById(SDKResources.getViewID(mContext, "tv_update"));
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Created on the first Update tap with that call's URL and kept statically, so
                // later taps call request on the same object and its receiver.
                if(download == null){
                    SDKLog.e("UpdateView.show downloadUrl: " + downloadUrl);
                    download = new Download(mContext, downloadUrl,
                            mContext.getResources().getString(SDKResources.getStringId(mContext, "download_title")),
                            "",
                            "");

                }
                download.request();

                if(alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        });
    }

    public static void check(Context context) {
        if (getStatus == 1) {
            SDKLog.e("UpdateView.check: 更新检查，已经处理过了");
            return;
        }

        SDKLog.e("MainApp._checkUpdate: 更新检查，UPDATEAPP_URL => " + SDKConfig.UPDATEAPP_URL);

        if (mContext != context) {
            mContext = context;
        }

        // Inflated again on each check that passes the getStatus guard; the casts need mContext to
        // be an Activity.
        view = ((Activity) mContext).getLayoutInflater().inflate(
                SDKResources.getLayoutId(mContext, "show_update_app"),
                (ViewGroup) ((Activity) mContext).findViewById(SDKResources.getViewID(mContext, "show_update_app")));


        TextView header = (TextView) view.findViewById(SDKResources.getViewID(mContext, "tv_title"));
        header.setText(mContext.getString(SDKResources.getStringId(mContext, "download_title")));
        TextView content = (TextView) view.findViewById(SDKResources.getViewID(mContext, "tv_content"));
        content.setText(mContext.getString(SDKResources.getStringId(mContext, "download_dialog_content")));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        Thread getRelease = new Thread() {
            @Override
            public void run() {

                String url = SDKConfig.UPDATEAPP_URL + BaseInfo.getUri();
                SDKLog.e("UpdateView.check: 更新检查，URL => " + url);

                String s = HttpRequest.getResult(url);

                // A null HTTP result ends the thread with getStatus still 0.
                if (s != null) {
                    SDKLog.e("UpdateView.check: 更新检查，返回结果 => " + s);
                    JSONObject updateRelease = SDKJson.decode(s);

                    if (updateRelease != null) {
                        getStatus = 1;
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bd = new Bundle();
                        bd.putInt("versionCode", updateRelease.optInt("versionCode"));
                        bd.putString("versionName", SDKJson.getString(updateRelease, "versionName"));
                        bd.putString("downloadUrl", SDKJson.getString(updateRelease, "downloadUrl"));

                        msg.setData(bd);

                        mHandler.sendMessage(msg);

                    } else {
                        SDKLog.e("UpdateView.check: 更新检查，失败！数据解析失败！");
                    }
                }
            }
        };
        getRelease.start();
    }
}
