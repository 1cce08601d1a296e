/*
 * Holds one question as read from JSON by Gson: its text, author, a second user record, answer
 * count, delete flag and attached photos. Gson sets fields directly by name and does not call the
 * setters, so field names must match the JSON keys. Keys missing from the JSON leave int fields at
 * 0 and references at null. getPhotoIds and getPhotoUrls walk userQuestionPhotos in the same
 * order, so their results line up by index.
 */
package com.elletix.refinedtaste.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfoBean {

    /**
     * Uses the same type as createUserInfo, so its getPhoto also adds ApiConfig.IMAGE_URL.
     */
    private QuestionInteractiveBean.FromUserInfoBean aboutUserInfo;
    private int answerCount;
    private String createTime;
    private QuestionInteractiveBean.FromUserInfoBean createUserInfo;
    private String id;
    private int isDelete;
    private String questionContent;
    private String updateTime;
    private List<UserQuestionPhotosBean> userQuestionPhotos;

    /**
     * Makes a new Gson instance on each call and returns a new object. JSON keys with no matching
     * field are ignored.
     */
    public static QuestionInfoBean parseInstance(String value){
        return new Gson().fromJson(value,QuestionInfoBean.class);
    }

    public QuestionInteractiveBean.FromUserInfoBean getAboutUserInfo() {
        return aboutUserInfo;
    }

    public int getAnswerCount() {
        return answerCount;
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

    /**
     * One id per photo, in list order. A null userQuestionPhotos throws NullPointerException; an
     * empty one gives an empty list.
     */
    public ArrayList<String> getPhotoIds(){
        ArrayList<String> ids = new ArrayList<>();
        for (UserQuestionPhotosBean u:userQuestionPhotos) {
            ids.add(u.getId());
        }
        return ids;
    }

    /**
     * Raw stored URLs with no base URL added. Three photos give three paths in the same order as
     * getPhotoIds.
     */
    public ArrayList<String> getPhotoUrls(){
        ArrayList<String> paths = new ArrayList<>();
        for (UserQuestionPhotosBean u:userQuestionPhotos) {
            paths.add(u.getPhotoUrl());
        }
        return paths;
    }
    public String getQuestionContent() {
        return questionContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<UserQuestionPhotosBean> getUserQuestionPhotos() {
        return userQuestionPhotos;
    }

    public void setAboutUserInfo(QuestionInteractiveBean.FromUserInfoBean aboutUserInfo) {
        this.aboutUserInfo = aboutUserInfo;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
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

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserQuestionPhotos(List<UserQuestionPhotosBean> userQuestionPhotos) {
        this.userQuestionPhotos = userQuestionPhotos;
    }

    /**
     * A separate copy of QuestionAnswerBean.UserQuestionAnswerPhotosBean's fields, parsed by Gson
     * instead of fastjson.
     */
    public static class UserQuestionPhotosBean {

        private String createTime;
        private String createUserId;
        private String id;
        private String photoUrl;
        private String pornIdentificationCode;
        /**
         * Carried through parsing but not used to sort the derived photo lists.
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
