/*
 * Holds one photo's id, its full image address and a selected flag that callers set and read
 * through setChose and isChose.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

public class PhotoBean {

    private String id;
    private String url;
    private boolean chose;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prepends ApiConfig.IMAGE_URL, so pass only the part after that prefix; getUrl then returns
     * the joined string, and a null argument becomes the text "null" after the prefix.
     */
    public void setUrl(String url) {
        this.url = ApiConfig.IMAGE_URL + url;
    }
}
