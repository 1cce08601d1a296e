/*
 * Holds one question-related notification event as read from JSON by Gson. It carries the event
 * type, its text, the question, answer and comment ids it points to, and the user who triggered
 * it. The nested FromUserInfoBean is the user record that QuestionAnswerBean and QuestionInfoBean
 * also use. Its getPhoto adds the ApiConfig.IMAGE_URL prefix on read, and isVip reports membership
 * from memberType. Gson fills fields directly, so parsing stores the raw photo value, and the
 * prefix only appears through the getter.
 */
package com.elletix.refinedtaste.bean;

import com.google.gson.Gson;
import com.elletix.refinedtaste.api.ApiConfig;

public class QuestionInteractiveBean {

    private String answerId;
    private String commentId;
    private String createTime;
    /**
     * Plain string with no check here. Code that branches on it has to match the exact text the
     * server sends.
     */
    private String eventType;
    /**
     * Null when the JSON has no fromUserInfo object.
     */
    private FromUserInfoBean fromUserInfo;
    private String notifyContent;
    private String questionId;
    private String updateTime;

    /**
     * New Gson per call. Missing keys leave these String fields null.
     */
    public static QuestionInteractiveBean parseInstance(String value){
        return new Gson().fromJson(value,QuestionInteractiveBean.class);
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEventType() {
        return eventType;
    }

    public FromUserInfoBean getFromUserInfo() {
        return fromUserInfo;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFromUserInfo(FromUserInfoBean fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Most values, including height and weight, are kept as the strings sent in the JSON. Only age
     * and certificationState are ints.
     */
    public static class FromUserInfoBean {

        private int age;
        private int certificationState;
        private String dis;
        private String doubleDis;
        private String height;
        private String id;
        private String istop;
        private String memberType;
        private String nickName;
        private String photo;
        private String sex;
        private String state;
        private String updateTime;
        private String userName;
        private String weight;

        public int getAge() {
            return age;
        }

        public int getCertificationState() {
            return certificationState;
        }

        public String getDis() {
            return dis;
        }

        public String getDoubleDis() {
            return doubleDis;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getIstop() {
            return istop;
        }

        public String getMemberType() {
            return memberType;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Joins the base URL and the stored value: IMAGE_URL "X" with photo "a.jpg" gives
         * "Xa.jpg". A null photo gives "X" followed by the text "null", because of Java string
         * concatenation.
         */
        public String getPhoto() {
            return ApiConfig.IMAGE_URL + photo;
        }

        public String getSex() {
            return sex;
        }

        public String getState() {
            return state;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * 是否是VIP会员
         */
        public boolean isVip(){
            // Calls equals on the field, so a null memberType throws NullPointerException. "1" and
            // "-1" give true; "0" or "2" give false.
            return this.memberType.equals("-1") || this.memberType.equals("1");
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCertificationState(int certificationState) {
            this.certificationState = certificationState;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setDoubleDis(String doubleDis) {
            this.doubleDis = doubleDis;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Stores the value without the prefix. Passing getPhoto's result back in would add the
         * base URL twice on the next read.
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
