package com.elletix.refinedtaste.utils.qiniu;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在本机生成七牛上传凭证：accessKey:签名:上传策略
 */
public class QiniuAuth {

    private static final long TOKEN_SECONDS = 3600;
    private final String accessKey;
    private final String secretKey;

    private QiniuAuth(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public static QiniuAuth create(String accessKey, String secretKey) {
        return new QiniuAuth(accessKey, secretKey);
    }

    public String uploadToken(String bucket, String key) {
        try {
            JSONObject policy = new JSONObject();
            policy.put("scope", key == null ? bucket : bucket + ":" + key);
            policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
            String encodedPolicy = base64(policy.toString().getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            String sign = base64(mac.doFinal(encodedPolicy.getBytes("UTF-8")));
            return accessKey + ":" + sign + ":" + encodedPolicy;
        } catch (JSONException | java.io.UnsupportedEncodingException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUploadToken(String bucket, String key) {
        return uploadToken(bucket, key);
    }

    private static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
