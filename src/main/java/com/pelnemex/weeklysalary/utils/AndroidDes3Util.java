/*
 * Encrypts and decrypts text with triple DES in ECB mode with PKCS5 padding, passing ciphertext as
 * Base64. Both directions rebuild the same 24-byte key from Config.BUSINESS_KEY on every call.
 */
package com.pelnemex.weeklysalary.utils;

import android.util.Base64;

import com.pelnemex.weeklysalary.config.Config;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * describe：3DES 加解密（DESede/ECB/PKCS5Padding，Base64 文本）。只在 Config.IS_DEBUG 为 false 时
 * 由 VolleyUtil 使用；密钥取 Config.BUSINESS_KEY 的 UTF-8 字节，补 0 或截断到 24 字节
 */
public class AndroidDes3Util {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static SecretKey getKey() throws Exception {
        byte[] keyBytes = new byte[24];
        byte[] source = Config.BUSINESS_KEY.getBytes(UTF_8);
        // A key shorter than 24 UTF-8 bytes is zero-filled and a longer one is cut, since
        // DESedeKeySpec needs at least 24 bytes.
        System.arraycopy(source, 0, keyBytes, 0, Math.min(source.length, keyBytes.length));
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
    }

    /**
     * 加密，返回 Base64 文本
     */
    public static String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] encryptData = cipher.doFinal(plainText.getBytes(UTF_8));
        // NO_WRAP yields a single line with no line breaks.
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    /**
     * 解密 Base64 文本
     */
    public static String decode(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        // DEFAULT decoding accepts wrapped input. A wrong key or damaged text makes doFinal throw,
        // and the exception propagates to the caller.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decryptData, UTF_8);
    }
}
