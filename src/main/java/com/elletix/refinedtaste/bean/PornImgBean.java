/*
 * Holds a response made of a status code, message, nonce, timestamp, review count, a list of
 * integer statistics and a list of per-file results. Every field is set and read only through its
 * plain accessor, with no checks or derived values. The list getters hand back the stored list
 * objects themselves, so changes made through them show up in this object.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

public class PornImgBean {

    private int code;
    private String message;
    private String nonce;
    private int reviewCount;
    private long timestamp;
    /**
     * Stays null until setFileList is called, so readers should check before iterating.
     */
    private List<FileListBean> fileList;
    /**
     * Elements are boxed Integers, so a null element throws if unboxed into an int.
     */
    private List<Integer> statistic;

    public int getCode() {
        return code;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public String getMessage() {
        return message;
    }

    public String getNonce() {
        return nonce;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public List<Integer> getStatistic() {
        return statistic;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setStatistic(List<Integer> statistic) {
        this.statistic = statistic;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Describes one file's result: its name, an integer label, a double rate and a review flag,
     * each stored as given.
     */
    public static class FileListBean {

        private int label;
        private String name;
        /**
         * No range is enforced here; whatever value is set is returned unchanged.
         */
        private double rate;
        private boolean review;

        public int getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public double getRate() {
            return rate;
        }

        public boolean isReview() {
            return review;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setReview(boolean review) {
            this.review = review;
        }
    }
}
