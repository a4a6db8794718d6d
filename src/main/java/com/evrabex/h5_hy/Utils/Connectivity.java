/*
 * Reports whether the device has a connected active network and, when there is no active network
 * and Wi-Fi is off, asks the system to switch Wi-Fi on. The constructor stores its context in a
 * static field, so every instance uses the context passed to the most recently built one.
 */
package com.evrabex.h5_hy.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class Connectivity {
    private static Context mContext = null;

    public Connectivity(Context context) {
        mContext = context;
    }

    public boolean isNetworkConnected() {
        boolean ret = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            SDKLog.e("Connectivity.isNetworkConnected, 获取ConnectivityManager失败！");
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network this branch leaves ret false, even after requesting that
            // Wi-Fi be enabled.
            if (networkInfo == null) {
                SDKLog.e("Connectivity.isNetworkConnected, 网络未连接！");
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    SDKLog.e("Connectivity.isNetworkConnected, 开始 开启WIFI");
                    wifiManager.setWifiEnabled(true);
                }
            } else {
                // Only the CONNECTED state counts; any other state, such as CONNECTING, returns
                // false.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    ret = true;
                }
            }
        }
        return ret;
    }
}
