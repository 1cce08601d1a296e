/*
 * Holds one paged message-list response: an error code and message, and a result with a total
 * count and this page's entries. Each entry has an id, content and creation time as text. Fields
 * are private with getters only.
 */
package com.elletix.refinedtaste.adapter;

import java.util.List;

/**
 * 某类消息的列表（app/user-message/list）
 */
public class MessageListBean {
    /**
     * Primitive, so an absent code reads as 0.
     */
    private int errorCode;
    private String errorMsg;
    private ResultBeanX result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBeanX getResult() {
        return result;
    }

    public static class ResultBeanX {
        private int totalResults;
        /**
         * Null when the response had no list; totalResults and the list size are separate values
         * and need not agree.
         */
        private List<ResultBean> result;

        public int getTotalResults() {
            return totalResults;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String id;
            private String content;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
