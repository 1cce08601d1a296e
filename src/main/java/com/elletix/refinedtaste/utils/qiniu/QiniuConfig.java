package com.elletix.refinedtaste.utils.qiniu;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * 七牛存储空间；设置 refinedtaste.server 时上传到本机的替代服务器
 */
public class QiniuConfig {
    public static final String BUCKET = "YOUR_QINIU_BUCKET";
    public static final String bucket = BUCKET;

    public static Configuration configuration() {
        Configuration.Builder builder = new Configuration.Builder();
        String server = System.getProperty("refinedtaste.server");
        if (server != null) {
            String host = server.replaceFirst("^https?://", "").replaceAll("/+$", "");
            builder.zone(new FixedZone(new String[]{host})).useHttps(false);
        }
        return builder.build();
    }
}
