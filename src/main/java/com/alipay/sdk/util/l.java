/*
 * Parses a signature blob as an X.509 certificate and returns its RSA public key modulus as
 * lowercase hex. Any failure in parsing or casting yields null.
 */
package com.alipay.sdk.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * 签名工具：取出签名证书的公钥字符串
 */
public final class l {

    /**
     * 签名（X.509 证书）的 RSA 公钥模数，小写十六进制；不是证书时返回 null。
     */
    public static String a(byte[] signature) {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signature));
            // BigInteger.toString(16) drops leading zeros, so the hex has no fixed width.
            return ((RSAPublicKey) certificate.getPublicKey()).getModulus().toString(16);
        } catch (Exception e) {
            return null;
        }
    }
}
