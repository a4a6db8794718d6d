/*
 * Sends a first-launch report once per install. While the firstLoad preference holds FIRST=true,
 * it requests STARTAPP_URL with BaseInfo's URI appended and clears the flag once a response
 * arrives.
 */
package com.evrabex.h5_hy.App;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.HttpRequest;
import com.evrabex.h5_hy.Utils.SDKLog;

/**
 * APP启动上报
 */
public class StartApp {

    private static SharedPreferences firstLoad;
    private static Context mContext;

    public static void send(Context context) {
        if (mContext == null) {
            mContext = context;
        }

        // This preference file is separate from PageLoadApp's first_pageload, so the two flags
        // clear independently.
        firstLoad = mContext.getSharedPreferences("firstLoad", Context.MODE_PRIVATE);
        Boolean user_first = firstLoad.getBoolean("FIRST", true);
        if (user_first) {
            // Unlike PageLoadApp, the URL is checked only after the flag, so the missing-URL log
            // appears only on first launches.
            if (SDKConfig.STARTAPP_URL == null || SDKConfig.STARTAPP_URL.length() <= 0) {
                SDKLog.e("StartApp.send: APP首次启动上报，失败！没有配置STARTAPP_URL！");
                return;
            }

            String requestUrl = SDKConfig.STARTAPP_URL + BaseInfo.getUri();
            SDKLog.e("StartApp.send: APP首次启动上报，URL => " + requestUrl);
            // Runs on the caller's thread and blocks it until HttpRequest returns; a null result
            // leaves FIRST set, so the next call tries again.
            String result = HttpRequest.getResult(requestUrl);
            if (result != null) {
                SDKLog.e("StartApp.send: APP首次启动上报，返回结果 => " + result);
                firstLoad.edit().putBoolean("FIRST", false).commit();
                SDKLog.e("StartApp.send: APP首次启动上报，发送成功");
            }
        } else {
            SDKLog.e("StartApp.send: APP首次启动上报，取消！不是APP首次启动！");
        }
    }


}
