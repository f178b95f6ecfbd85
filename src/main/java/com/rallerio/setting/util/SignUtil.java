/*
 * Provides the request timestamp, the request signature, and password encryption and decryption,
 * all keyed by one shared secret string. sign and cipher build on the private md5 helper, and each
 * checked failure inside is rethrown as IllegalStateException.
 */
package com.rallerio.setting.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the backend's requests and encrypts the passwords they carry.
 * The sign is the upper-case MD5 of secret + each key and value in key order + secret.
 * A password travels AES-encrypted under the first 16 bytes of the MD5 of the secret, in Base64.
 */
public class SignUtil {

    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String sign(Map<String, Object> params, String secret) {
        StringBuilder builder = new StringBuilder(secret);
        // Copying into a TreeMap sorts the keys, so the same parameters give the same sign in any
        // insertion order; values use their toString form, and a null value appends "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append(entry.getValue());
        }
        // For example, secret s with params {b=2, a=1} hashes "sa1b2s".
        return toHex(md5(builder.append(secret).toString())).toUpperCase(Locale.US);
    }

    public static String encrypt(String text, String secret) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(text.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text, String secret) {
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the secret.
        cipher.init(mode, new SecretKeySpec(md5(secret), "AES"));
        return cipher;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns negative bytes into 0 to 255, so each byte gives exactly two
            // hex digits.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
