/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {
    void paySuccess(PaymentInfo paymentInfo);

    void payError(String msg);

    void payCancel();
}
