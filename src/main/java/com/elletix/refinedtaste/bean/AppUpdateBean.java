/*
 * Carries an app update description parsed from JSON with fastjson: target device type, whether
 * the update is required, its log text, download location and version string.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

public class AppUpdateBean {

    private String deviceType;
    /**
     * Kept as the raw int from the server; nothing in this class turns it into a yes/no or
     * compares the version string.
     */
    private int isNecessary;
    private String updateLog;
    private String updateUrl;
    private String version;

    public static AppUpdateBean parseInstance(String json) {
        AppUpdateBean bean = JSON.parseObject(json, AppUpdateBean.class);
        return bean;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsNecessary() {
        return isNecessary;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsNecessary(int isNecessary) {
        this.isNecessary = isNecessary;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
