/*
 * Trims a yuan price string and parses it into a double. A non-numeric string throws
 * NumberFormatException, and a null string throws too.
 */
package com.android.sdk.util;

public class UnitUtil {
    /** 元字符串转为元, 如 "6.00" -> 6.0 */
    public static double strYuan2DoubleYuan(String yuan) {
        return Double.parseDouble(yuan.trim());
    }
}
