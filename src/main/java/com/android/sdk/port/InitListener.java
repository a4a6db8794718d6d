package com.android.sdk.port;

/**
 * Receives the result of SDKPay.init from the platform implementation.
 */
public interface InitListener {
    /**
     * @param ret  0 初始化成功, -1 初始化失败
     * @param info 初始化信息
     */
    void initCompleted(int ret, InitInfo info);
}
