/*
 * Compares the key string that l.a derives from each signature's bytes against one fixed value,
 * reporting the first mismatch to statistics and stopping there.
 */
package com.alipay.sdk.util;

import android.content.pm.Signature;
import android.text.TextUtils;

/**
 * 对客户端的签名进行校验：遍历签名列表，取出每个签名对应的公钥字符串，
 * 与预期的公钥比对，不一致时上报统计。
 */
public final class l$a {

    public Signature[] signatures;

    public int b;

    /**
     * 返回 true 表示存在与预期公钥不一致的签名。
     */
    public final boolean a() {
        // Null or empty signatures mean there is nothing to check, so no mismatch.
        if (signatures == null || signatures.length <= 0) {
            return false;
        }
        for (int i = 0; i < signatures.length; i++) {
            String publicKey = l.a(signatures[i].toByteArray());
            // A null key string is skipped, not counted as a mismatch.
            if (publicKey != null && !TextUtils.equals(publicKey, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")) {
                com.alipay.sdk.app.statistic.a.a("biz", "PublicKeyUnmatch", publicKey);
                return true;
            }
        }
        return false;
    }
}
