package com.android.sdk.port;

/**
 * On success payInfo is the same object that was passed to SDKPay.pay.
 */
public interface PayListener {
    /** ret: 0 支付成功, -1 支付失败, -2 取消支付 */
    void onCompleted(int ret, PayInfo payInfo);
}
