/*
 * Holds one answer to a question as read from JSON by fastjson: the answer text, its author, like
 * and comment counters, a short list of comments and the attached photos. parseInstance is the
 * entry point. Fastjson fills each field through the matching setter, so a setter's name has to
 * match its JSON key. getPhotoIds and getPhotoUrls both walk userQuestionAnswerPhotos in list
 * order, so index i in one result matches index i in the other. The author reuses
 * QuestionInteractiveBean.FromUserInfoBean, so its photo getter adds the image base URL.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerBean {

    /**
     * Stays null when the JSON has no such key, so callers must check before iterating.
     */
    private List<AnswerCommentMinListBean> answerCommentMinList;
    private String answerContent;
    private int commentCount;
    private String createTime;
    /**
     * Shared user type, so getCreateUserInfo().getPhoto() returns ApiConfig.IMAGE_URL joined to
     * the stored value, not the raw value.
     */
    private QuestionInteractiveBean.FromUserInfoBean createUserInfo;
    private String id;
    private int isDelete;
    private int isLiked;
    private int likeCount;
    private String updateTime;
    /**
     * Source list for getPhotoIds and getPhotoUrls, which read it but never change it.
     */
    private List<UserQuestionAnswerPhotosBean> userQuestionAnswerPhotos;

    /**
     * Uses fastjson's JSON.parseObject, while QuestionInfoBean and QuestionInteractiveBean use
     * Gson. The two libraries map keys differently, so a rename that works in one bean can break
     * parsing in another.
     */
    public static QuestionAnswerBean parseInstance(String value){
        return JSON.parseObject(value,QuestionAnswerBean.class);
    }

    public List<AnswerCommentMinListBean> getAnswerCommentMinList() {
        return answerCommentMinList;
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
     * 答案的图片IDs
     */
    public ArrayList<String> getPhotoIds() {
        // A new list is built on each call. Photos [A, B] give [A.id, B.id]; an empty photo list
        // gives an empty result.
        ArrayList<String> ids = new ArrayList<>();
        // The for-each throws NullPointerException when userQuestionAnswerPhotos was never set or
        // parsed.
        for (UserQuestionAnswerPhotosBean u:userQuestionAnswerPhotos ) {
            ids.add(u.getId());
        }
        return ids;
    }

    /**
     * 答案的图片Paths
     */
    public ArrayList<String> getPhotoUrls() {
        // Returns each photoUrl as stored, with no ApiConfig.IMAGE_URL prefix, unlike
        // FromUserInfoBean.getPhoto. A null list throws NullPointerException here too.
        ArrayList<String> paths = new ArrayList<>();
        for (UserQuestionAnswerPhotosBean u:userQuestionAnswerPhotos ) {
            paths.add(u.getPhotoUrl());
        }
        return paths;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<UserQuestionAnswerPhotosBean> getUserQuestionAnswerPhotos() {
        return userQuestionAnswerPhotos;
    }

    public void setAnswerCommentMinList(List<AnswerCommentMinListBean> answerCommentMinList) {
        this.answerCommentMinList = answerCommentMinList;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserQuestionAnswerPhotos(List<UserQuestionAnswerPhotosBean> userQuestionAnswerPhotos) {
        this.userQuestionAnswerPhotos = userQuestionAnswerPhotos;
    }

    /**
     * Short comment entry that names its author only by nickname, not by a full user record.
     */
    public static class AnswerCommentMinListBean {

        private String commentContent;
        private String createTime;
        private String fromUserNickName;
        private String id;
        private String updateTime;

        public String getCommentContent() {
            return commentContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFromUserNickName() {
            return fromUserNickName;
        }

        public String getId() {
            return id;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFromUserNickName(String fromUserNickName) {
            this.fromUserNickName = fromUserNickName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Has the same fields as QuestionInfoBean.UserQuestionPhotosBean but is a separate class, so a
     * change to one does not reach the other.
     */
    public static class UserQuestionAnswerPhotosBean {

        private String createTime;
        private String createUserId;
        private String id;
        private String photoUrl;
        private String pornIdentificationCode;
        /**
         * Not used for ordering: the derived id and URL lists follow the order of the parsed JSON
         * array.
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
