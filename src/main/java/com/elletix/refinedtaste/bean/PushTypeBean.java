/*
 * Models the reply that lists push notification settings: a numeric status code, a message, and
 * one entry per setting with its id, label and on/off flag.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * 消息推送设置（app/user-message/settings-list）
 */
public class PushTypeBean {

    /**
     * Typed as int here, while the photo reply keeps its code as a String.
     */
    private int errorCode;
    private String errorMsg;
    private List<ResultBean> result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一类推送：名称和是否开启
     */
    public static class ResultBean {

        private String id;
        private String label;
        private boolean enabled;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
