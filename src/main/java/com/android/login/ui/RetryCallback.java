package com.android.login.ui;

/**
 * Callback for the retry prompt shown after a loading countdown ends.
 */
public interface RetryCallback {
    /**
     * @param state -1 重试, -2 取消
     */
    void onComplete(int state);
}
