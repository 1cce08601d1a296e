/*
 * Holds a message-type response: an error code and message plus a list of ResultBean entries.
 * Nothing here parses or validates values, so each field, including result, stays at its default
 * until its setter is called.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * 消息类型
 */
public class MessageTypeBean {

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

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One message-type entry with a label, a type, the last message text and its time.
     * lastDatetime is kept as an unparsed string, with no date conversion or ordering done here.
     */
    public static class ResultBean {

        private String label;
        private String lastDatetime;
        private String lastMsg;
        private String type;

        public String getLabel() {
            return label;
        }

        public String getLastDatetime() {
            return lastDatetime;
        }

        public String getLastMsg() {
            return lastMsg;
        }

        public String getType() {
            return type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLastDatetime(String lastDatetime) {
            this.lastDatetime = lastDatetime;
        }

        public void setLastMsg(String lastMsg) {
            this.lastMsg = lastMsg;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
