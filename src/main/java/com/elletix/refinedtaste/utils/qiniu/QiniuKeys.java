package com.elletix.refinedtaste.utils.qiniu;

/**
 * 七牛账号的密钥（发布时填入）
 */
public class QiniuKeys {
    public static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    public static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";

    public static final String accessKey = ACCESS_KEY;
    public static final String secretKey = SECRET_KEY;
}
