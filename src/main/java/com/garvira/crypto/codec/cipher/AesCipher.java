/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under a 16-byte key that getKey recovers
 * on each call through StreamCipher.transform. encrypt turns the string's bytes into ciphertext
 * and then into uppercase hex. decrypt parses the hex back to bytes, decrypts them and builds a
 * string. Any failure is printed and returned as null.
 */
package com.garvira.crypto.codec.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * The bytes come from the platform default charset, and so does the string built in decrypt,
     * so both sides must run with the same charset.
     */
    public static String encrypt(String hex) {
        String encryptHex = null ;
        try {
            byte[] input = hex.getBytes() ;
            byte[] encrypt = aesEncrypt(getKey(), input);
            if(encrypt != null) {
                encryptHex = toHex(encrypt) ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptHex ;
    }

    // 字节数组转16进制字符串
    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            final String HEX = "0123456789ABCDEF";
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int n = 0; n < bytes.length; n++) {
                appendHexByte(sb, bytes[n], HEX);
            }
            return sb.toString();
        }
    }
    private static void appendHexByte(StringBuffer sBuilder, byte byte2, String hex) {
        // Masking with 0xf drops the sign extension, so byte 0xA5 (-91) gives indices 10 and 5 and
        // appends A5.
        sBuilder.append(hex.charAt(byte2 >> 4 & 0xf)).append(hex.charAt(byte2 & 0xf));
    }
    //用 RC4 解出 16 字节的 AES 密钥
    private static byte[] getKey() throws Exception {
        // 加密后的密钥 需替换为实际值
        return StreamCipher.transform(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}) ;
    }
    //AES加密
    private static byte[] aesEncrypt(byte[] keyBytes, byte[] clearBytes) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key,
                new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(clearBytes);
    }

    public static String decrypt(String hex) {
        String decryptHex = null ;
        try {
            // A wrong-length or altered input makes doFinal throw, and non-hex text throws while
            // parsing; both cases end with a null return.
            byte[] input = hexToBytes(hex);
            byte[] decrypt = aesDecrypt(getKey(), input);
            decryptHex = new String(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptHex;
    }
    private static byte[] aesDecrypt(byte[] keyBytes, byte[] encryptedBytes) throws Exception {
        SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey,
                new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encryptedBytes);
    }
    //hex to bytes
    private static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] bs = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each pair of characters parses to 0..255 and byteValue keeps the low 8 bits, so FF
            // becomes -1; an odd last character is ignored.
            bs[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bs;
    }
}
