/*
 * Builds real signing certificates in memory and feeds them to l$a as a signature array. One
 * certificate wraps a public key rebuilt from the expected RSA modulus, and the other wraps a
 * freshly generated key. der assembles DER tag-length-value blocks, certificate nests them into a
 * signed X.509 structure, and check runs l$a.a over the given array. The test expects no report
 * for the expected key, for an empty or null array, or for bytes that are not a certificate.
 * Otherwise it expects exactly one report naming the foreign modulus.
 */
package com.alipay.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.Signature;

import com.alipay.sdk.app.statistic.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/** J24: l$a.a() flags a signing certificate whose public key is not the expected one. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {
    /**
     * Hex of the RSA modulus whose certificate the test expects to pass unreported; it is paired
     * with exponent 65537 to rebuild the public key.
     */
    private static final String EXPECTED = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";

    /**
     * Wraps the concatenated parts in one DER element of tag byte, length, then body. Lengths
     * under 128 take one byte, lengths under 256 take the 0x81 form, and larger ones take 0x82
     * with two bytes, so a 300-byte body gets 0x82 0x01 0x2C. The largest body here, a certificate
     * over a 1024-bit key, stays inside the two-byte form.
     */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 128) {
            out.write(n);
        } else if (n < 256) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }

    /** An X.509 (v1) certificate for the subject key, signed with the test's own key. */
    private static byte[] certificate(PublicKey subjectKey, KeyPair signer) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, new byte[]{42, -122, 72, -122, -9, 13, 1, 1, 11}), new byte[]{5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{85, 4, 3}), der(0x0c, "test".getBytes("UTF-8")))));
        byte[] validity = der(0x30, der(0x17, "260101000000Z".getBytes("US-ASCII")), der(0x17, "360101000000Z".getBytes("US-ASCII")));
        // The version field is left out, which makes a v1 certificate; the serial is 1, issuer and
        // subject are the same name, and getEncoded supplies the SubjectPublicKeyInfo block.
        byte[] tbs = der(0x30, der(0x02, new byte[]{1}), algorithm, name, validity, name, subjectKey.getEncoded());
        java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
        rsa.initSign(signer.getPrivate());
        rsa.update(tbs);
        byte[] signature = rsa.sign();
        // A BIT STRING body starts with the count of unused bits; the extra leading byte stays
        // zero because the signature fills whole bytes.
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        return der(0x30, tbs, algorithm, der(0x03, bits));
    }

    /**
     * Builds a fresh l$a for each call, so no state carries from one case to the next, and returns
     * the result of a().
     */
    private static boolean check(Signature... signatures) {
        l$a check = new l$a();
        check.signatures = signatures;
        return check.a();
    }

    @Test
    public void onlyAnotherPublicKeyIsReported() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair own = generator.generateKeyPair();
        PublicKey expected = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(EXPECTED, 16), BigInteger.valueOf(65537)));

        assertEquals(EXPECTED, l.a(certificate(expected, own)));
        assertFalse(check(new Signature(certificate(expected, own))));
        assertFalse(check());
        // The cast makes the varargs call pass a null array, not an array holding one null.
        assertFalse(check((Signature[]) null));
        // Three bytes that are not a certificate are expected to give false without a report.
        assertFalse(check(new Signature(new byte[]{1, 2, 3})));
        // None of the cases above may record an event.
        assertTrue(a.events.isEmpty());

        // With an unparseable entry first and the foreign certificate second, the result is
        // expected true with a single event, so only the parseable mismatch counts.
        assertTrue(check(new Signature(new byte[]{1, 2, 3}), new Signature(certificate(own.getPublic(), own))));
        // BigInteger.toString(16) gives lowercase hex without leading zeros, the same form
        // EXPECTED uses.
        String ownKey = ((RSAPublicKey) own.getPublic()).getModulus().toString(16);
        assertEquals(1, a.events.size());
        assertArrayEquals(new String[]{"biz", "PublicKeyUnmatch", ownKey}, a.events.get(0));
    }
}
