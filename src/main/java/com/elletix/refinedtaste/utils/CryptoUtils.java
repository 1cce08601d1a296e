/*
 * Builds the key material, ciphertext and signature for a request. getKey turns the MD5 of the
 * package name into 32 uppercase hex characters. encrypt runs AES in CBC mode with PKCS5 padding
 * and returns Base64 without line breaks. sign joins the key-sorted parameters as k=v pairs and
 * returns the HMAC-SHA256 as uppercase hex.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一键登录取号请求的加密与签名
 */
public class CryptoUtils {

    /** 32 位十六进制密钥：前 16 位作 key，后 16 位作 iv */
    public static String getKey(Context context) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        return hex(md5.digest(context.getPackageName().getBytes("UTF-8")));
    }

    public static String getEncryptKey(Context context) throws Exception {
        return getKey(context);
    }

    public static String encrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and iv are used as their UTF-8 bytes: the iv must be exactly 16 bytes and the key
        // 16, 24 or 32, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** 按 key 排序拼成 k=v&k=v 后做 HmacSHA256 */
    public static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} signs "a=1&b=2"; values are
        // neither encoded nor escaped.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // SecretKeySpec rejects an empty key array, so an empty secret is replaced by one space.
        mac.init(new SecretKeySpec((secret.isEmpty() ? " " : secret).getBytes("UTF-8"), "HmacSHA256"));
        return hex(mac.doFinal(content.toString().getBytes("UTF-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        // Two uppercase hex digits per byte; %02X prints a negative byte as its unsigned value,
        // e.g. -1 as "FF".
        for (byte b : bytes) out.append(String.format("%02X", b));
        return out.toString();
    }
}
