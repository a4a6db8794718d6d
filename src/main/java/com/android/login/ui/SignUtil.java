/*
 * Reads app identity data from the package manager: a named meta-data string from the manifest,
 * and the MD5 of the first signing certificate as lowercase hex.
 */
package com.android.login.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.security.MessageDigest;

public class SignUtil {

    /** 清单 meta-data 中 key 的值 */
    public static String getSignValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Gives null when the manifest has no meta-data, or when the key is missing or does
            // not hold a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 应用签名证书的 MD5, 没有签名时为空 */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Only the first signature is hashed. %02x keeps two digits per byte, so 0x0a becomes
            // "0a" and the result is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including an unavailable MD5 digest, yields the empty string rather
            // than null.
            return "";
        }
    }
}
