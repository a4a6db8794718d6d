/*
 * Reports the first page load once per install. If PAGELOADAPP_URL is set and the first_pageload
 * preference still has FIRST=true, a background thread requests the URL with BaseInfo's URI
 * appended and clears the flag when a response comes back.
 */
package com.evrabex.h5_hy.App;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.HttpRequest;
import com.evrabex.h5_hy.Utils.SDKLog;

/**
 * 首页加载上报
 */
public class PageLoadApp {

    private static SharedPreferences firstLoad;
    private static Context mContext;


    public static void send(Context context) {
        // Only the first context is kept; the context passed in later calls is ignored.
        if (mContext == null) {
            mContext = context;
        }

        // Checked before the preference is read, so a missing URL leaves the FIRST flag untouched.
        if (SDKConfig.PAGELOADAPP_URL == null || SDKConfig.PAGELOADAPP_URL.length() <= 0) {
            SDKLog.e("PageLoadApp.send: APP首次加载上报，失败！没有配置PAGELOADAPP_URL");
            return ;
        }

        firstLoad = mContext.getSharedPreferences("first_pageload", Context.MODE_PRIVATE);
        Boolean user_first = firstLoad.getBoolean("FIRST", true);
        if (user_first) {

            // Every call made while FIRST is still true starts its own thread, so two calls before
            // a reply can both send the report.
            new Thread() {
                @Override
                public void run() {
                    String requestUrl = SDKConfig.PAGELOADAPP_URL + BaseInfo.getUri();
                    SDKLog.e("PageLoadApp.send: APP首次加载上报，URL => " + requestUrl);
                    String result = HttpRequest.getResult(requestUrl);
                    // A null result leaves FIRST true, so the next call tries again.
                    if (result != null) {
                        SDKLog.e("PageLoadApp.send: APP首次加载上报，返回结果 => " + result);
                        firstLoad.edit().putBoolean("FIRST", false).commit();
                        SDKLog.e("PageLoadApp.send: APP首次加载上报，成功");
                    }
                }
            }.start();

        } else {
            SDKLog.e("PageLoadApp.send: APP首次加载上报，取消！不是首次加载！");
        }

    }



}
