/*
 * Holds the label dictionary response: an error code and a result with two lists, special and
 * daily, of id and value pairs.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * 个性标签（app/findUserDataDictionaryIos 的 special 和 daily 两组）
 */
public class LabelBean {

    /**
     * Primitive, so a missing code reads as 0.
     */
    private int errorCode;
    private String errorMsg;
    private ResultBean result;

    public int getErrorCode() {
        return errorCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Either list is null when absent from the response.
         */
        private List<LabelItem> special;
        private List<LabelItem> daily;

        public List<LabelItem> getSpecial() {
            return special;
        }

        public List<LabelItem> getDaily() {
            return daily;
        }

        public static class LabelItem {

            private String id;
            private String value;

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
