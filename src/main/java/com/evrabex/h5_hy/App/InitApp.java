/*
 * Sends a one-time init request on a background thread and applies the JSON reply to SDKConfig.
 * The request is the configured init URL plus BaseInfo's query string, so BaseInfo.get should have
 * run first or the device parameters go out empty. Results reach MainApp's handler as message 2 on
 * success and 1 on any failure. Success also calls StartApp.send with the stored context at once.
 */
package com.evrabex.h5_hy.App;

import android.content.Context;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.HttpRequest;
import com.evrabex.h5_hy.Utils.SDKJson;
import com.evrabex.h5_hy.Utils.SDKLog;

import org.json.JSONObject;

public class InitApp
{
    private static Context mContext;

    /**
     * Set to 1 only by the background thread once the reply parses as JSON; failures leave it 0 so
     * a later call retries.
     */
    private static int getStatus = 0;

    public static void get(final Context context)
    {
        SDKLog.e("InitApp.get: APP初始化");

        if (getStatus == 1) SDKLog.e("InitApp.get: APP初始化已完成");
        else
        {
            mContext = context;

            // A null or empty URL skips the network call and reports failure straight away on the
            // calling thread.
            if(SDKConfig.INITAPP_URL != null && SDKConfig.INITAPP_URL.length() > 0)
            {
                new Thread()
                {
                    public void run()
                    {
                        String requestUrl = SDKConfig.INITAPP_URL + BaseInfo.getUri();

                        SDKLog.e("InitApp.get: APP初始化，URL => " + requestUrl);

                        String result = HttpRequest.getResult(requestUrl);

                        if (result != null)
                        {
                            SDKLog.e("InitApp.get: APP初始化，返回结果 => " + result);

                            JSONObject initApp = SDKJson.decode(result);
                            if(initApp != null)
                            {
                                // Config is applied before the flag and message 2, so whatever
                                // handles that message runs after the new values are in place.
                                SDKConfig.initApp(initApp);
                                getStatus = 1;
                                MainApp.mHandler.sendEmptyMessage(2);

                                SDKLog.e("InitApp.get: APP初始化，成功");
                                //APP初始化成功后立即发起Start请求
                                StartApp.send(mContext);
                            }
                            else
                            {
                                SDKLog.e("InitApp.get: APP初始化，失败！访回结果解析失败！");
                                MainApp.mHandler.sendEmptyMessage(1);
                            }
                        }
                        else
                        {
                            SDKLog.e("InitApp.get: APP初始化，失败！访回结果空值！");
                            MainApp.mHandler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            }
            else
            {
                SDKLog.e("InitApp.get: APP初始化，失败！没有配置 INITAPP_URL ！");
                MainApp.mHandler.sendEmptyMessage(1);
            }
        }
    }
}
