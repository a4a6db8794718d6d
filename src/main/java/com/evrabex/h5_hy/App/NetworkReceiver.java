/*
 * Turns the system connectivity broadcast into message 3 on MainApp.mHandler whenever the active
 * network is connected, putting the network type in the nettype extra. MainApp.runApp registers it
 * and MainApp.onDestroy unregisters it.
 */
package com.evrabex.h5_hy.App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.evrabex.h5_hy.Utils.SDKLog;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //当网络发生变化的时候.系统广播会发出值为android.net.conn.CONNECTIVITY_CHANGE这样的一条广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SDKLog.e("NetworkReceiver.onReceive: 监听到网络状态变化广播");
            //获得当前活动的网络连接信息，分别判断 WIFI、移动网络
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so nothing is posted and any
            // open error dialog stays up.
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    Message msg = new Message();
                    msg.what = 3;
                    Bundle mBundle = new Bundle();
                    // Only Wi-Fi and mobile set nettype; for another type, such as Ethernet, the
                    // bundle stays empty and the handler logs "null" but still starts the app.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        SDKLog.e("NetworkReceiver.onReceive: 当前WiFi连接可用 ");
                        mBundle.putString("nettype", "WIFI");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        SDKLog.e("NetworkReceiver.onReceive: 当前移动网络连接可用 ");
                        mBundle.putString("nettype", "移动网络");
                    }
                    msg.setData(mBundle);
                    MainApp.mHandler.sendMessage(msg);
                } else  {
                    SDKLog.e("NetworkReceiver.onReceive: 没有已连接的网络，请检查网络配置！");
                }
            } else {
                SDKLog.e("NetworkReceiver.onReceive: 当前没有网络连接，请确保你已经打开网络！");
            }
        }
    }
}
