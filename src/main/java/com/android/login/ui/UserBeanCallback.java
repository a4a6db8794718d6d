/*
 * Receives one untyped result; AccountPopup passes a UserBean or null.
 */
package com.android.login.ui;

public interface UserBeanCallback {
    void onResult(Object obj);
}
