package com.android.sdk.port;

/**
 * Callback for the exit prompt started through SDKPay.exitGame.
 */
public interface ExitGameListener {
    /** ret: 0 确认退出, 1 返回游戏 */
    void onPendingExit(int ret);
}
