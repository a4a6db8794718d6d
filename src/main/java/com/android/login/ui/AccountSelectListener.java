/*
 * AccountPopup calls this with the tapped row's position and its account text.
 */
package com.android.login.ui;

public interface AccountSelectListener {
    void onAccountSelected(int index, String account);
}
