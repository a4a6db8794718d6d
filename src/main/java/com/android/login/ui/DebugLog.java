/*
 * Discards every message: log has an empty body, so calls produce no output.
 */
package com.android.login.ui;

/**
 * 日志输出, 当前不输出任何内容
 *
 */
public class DebugLog {
    public static void log(String value) {
    }
}
