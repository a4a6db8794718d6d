/*
 * Initialization data passed to SDKPay.init: an app id, and an orientation value that has a setter
 * but no getter.
 */
package com.android.sdk.port;

/**
 * 初始化信息
 */
public class InitInfo {
    private String appid;
    private int orientation;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
