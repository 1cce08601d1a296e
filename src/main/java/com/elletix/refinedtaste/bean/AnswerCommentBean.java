/*
 * Holds one comment on an answer, parsed from JSON with fastjson, with the commenting user and the
 * user being replied to both typed as QuestionInteractiveBean.FromUserInfoBean. The int fields
 * keep the server's numeric values as given, and nothing here converts them to booleans.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

public class AnswerCommentBean {

    private String commentContent;
    private String createTime;
    /**
     * Author of the comment; it shares its type with toUserInfo, so both sides of a reply carry
     * the same user fields.
     */
    private QuestionInteractiveBean.FromUserInfoBean fromUserInfo;
    private String id;
    /**
     * Flag and counter fields are primitive ints, so a key missing from the JSON reads back as 0
     * rather than null.
     */
    private int isDelete;
    private int isLiked;
    private int likeCount;
    private QuestionInteractiveBean.FromUserInfoBean toUserInfo;
    private String updateTime;
    private int userType;

    /**
     * fastjson maps matching JSON keys onto this class's properties; the static method adds
     * nothing beyond choosing the target class.
     */
    public static AnswerCommentBean parseInstance(String json) {
        AnswerCommentBean bean = JSON.parseObject(json, AnswerCommentBean.class);
        return bean;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public QuestionInteractiveBean.FromUserInfoBean getFromUserInfo() {
        return fromUserInfo;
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

    public QuestionInteractiveBean.FromUserInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserInfo(QuestionInteractiveBean.FromUserInfoBean fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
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

    public void setToUserInfo(QuestionInteractiveBean.FromUserInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
