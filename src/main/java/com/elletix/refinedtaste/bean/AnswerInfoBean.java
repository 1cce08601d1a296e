/*
 * Holds one answer's full detail, including its author and the photos attached to it, parsed from
 * JSON by Gson in parseInstance. Besides plain accessors, getPhotoIds and getPhotoUrls flatten the
 * nested photo list into two string lists taken in the same order, so position i in one matches
 * position i in the other. The nested QuestionAnswerPhotosBean carries one photo record, and Gson
 * creates one for each element of the questionAnswerPhotos array.
 */
package com.elletix.refinedtaste.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体回答
 */

public class AnswerInfoBean {

    private String answerContent;
    private int commentCount;
    private String createTime;
    private QuestionInteractiveBean.FromUserInfoBean createUserInfo;
    private String id;
    private int isDelete;
    private int isLiked;
    private int likeCount;
    /**
     * Filled by Gson from the questionAnswerPhotos JSON array; it stays null when that key is
     * absent.
     */
    private List<QuestionAnswerPhotosBean> questionAnswerPhotos;
    private String updateTime;

    /**
     * Gson writes fields directly by reflection and ignores the setters; a null or empty input
     * string makes fromJson return null rather than an empty bean.
     */
    public static AnswerInfoBean parseInstance(String json) {
        Gson gson = new Gson();
        AnswerInfoBean bean = gson.fromJson(json, AnswerInfoBean.class);
        return bean;
    }


    public String getAnswerContent() {
        return answerContent;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public QuestionInteractiveBean.FromUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Builds a fresh list on each call by reading each photo's id in list order; an empty photo
     * list gives an empty result, and the list must be non-null before calling. For photos with
     * ids a and b the result is [a, b].
     */
    public ArrayList<String> getPhotoIds() {
        ArrayList<String> list = new ArrayList<>();
        for (QuestionAnswerPhotosBean bean : questionAnswerPhotos) {
            list.add(bean.getId());
        }
        return list;
    }

    /**
     * Same walk as getPhotoIds but collecting photoUrl, so the two results line up by index.
     * Example: photos [(a, u1), (b, u2)] give [u1, u2] here and [a, b] from getPhotoIds.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> list = new ArrayList<>();
        for (QuestionAnswerPhotosBean bean : questionAnswerPhotos) {
            list.add(bean.getPhotoUrl());
        }
        return list;
    }

    public List<QuestionAnswerPhotosBean> getQuestionAnswerPhotos() {
        return questionAnswerPhotos;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserInfo(QuestionInteractiveBean.FromUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setQuestionAnswerPhotos(List<QuestionAnswerPhotosBean> questionAnswerPhotos) {
        this.questionAnswerPhotos = questionAnswerPhotos;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static nested, so Gson can create instances without an enclosing AnswerInfoBean.
     */
    public static class QuestionAnswerPhotosBean {

        private String createTime;
        private String createUserId;
        private String id;
        private String photoUrl;
        private String pornIdentificationCode;
        /**
         * Position number of the photo as sent by the server; getPhotoIds and getPhotoUrls keep
         * the list order and do not sort by this value.
         */
        private int serialNumber;
        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getId() {
            return id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getPornIdentificationCode() {
            return pornIdentificationCode;
        }

        public int getSerialNumber() {
            return serialNumber;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setPornIdentificationCode(String pornIdentificationCode) {
            this.pornIdentificationCode = pornIdentificationCode;
        }

        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
