/*
 * Reads certification JSON with fastjson into state and url; state is an int, so a missing value
 * reads as 0.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

/**
 * 真人认证信息：state 为 2 表示已认证，url 为认证视频
 */
public class CertificationInfo {
    private int state;
    private String url;

    public static CertificationInfo parseInstance(String result) {
        return JSON.parseObject(result, CertificationInfo.class);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
