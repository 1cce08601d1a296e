/*
 * Holds one page of a user's photo list as parsed from a server reply: a status code and message,
 * then a wrapper with the total count and this page's photos. None of the classes have setters, so
 * their fields can only be filled by code that writes fields directly, such as a JSON parser.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * 我的相册（app/user/getUserPhotoInfo 的分页结果）
 */
public class PhotoBeans {

    /** 比较的是字符串 "0" */
    private String errorCode;
    private String errorMsg;
    private ResultBeanX result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBeanX getResult() {
        return result;
    }

    public static class ResultBeanX {

        /**
         * Kept as text, so it must be parsed before it is compared with a list size.
         */
        private String totalResults;
        private List<ResultBean> result;

        public String getTotalResults() {
            return totalResults;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * 一张照片；restricted 为阅后即焚
         */
        public static class ResultBean {

            private String id;
            private String photoUrl;
            private boolean restricted;

            public String getId() {
                return id;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public boolean isRestricted() {
                return restricted;
            }
        }
    }
}
