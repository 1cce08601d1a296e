/*
 * Holds one comment entry that fastjson parses from a JSON string, with the text, a city, a
 * creation time, an isLord int and two user profiles for sender and recipient. parseInstance fills
 * the fields through the setters, and the getters return the stored values unchanged. Both users
 * use the profile type nested in TraceListBean, so the photo getter on those profiles adds the
 * image base URL.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

public class TraceCommentItemsBean {

    private String city;
    private String commentText;
    private String createTime;
    private TraceListBean.CreateUserInfoBean fromUserInfo;
    /**
     * Kept and returned as the raw int; no greater-than-zero conversion is applied, unlike the
     * liked and commented flags in the trace beans.
     */
    private int isLord;
    private TraceListBean.CreateUserInfoBean toUserInfo;
    /**
     * fastjson matches JSON keys to property names, so a key such as commentText or fromUserInfo
     * fills the field of the same name.
     */
    public static TraceCommentItemsBean parseInstance(String jsonStr) {
        return JSON.parseObject(jsonStr,TraceCommentItemsBean.class);
    }
    public String getCity() {
        return city;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TraceListBean.CreateUserInfoBean getFromUserInfo() {
        return fromUserInfo;
    }

    public int getIsLord() {
        return isLord;
    }

    public TraceListBean.CreateUserInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserInfo(TraceListBean.CreateUserInfoBean fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public void setIsLord(int isLord) {
        this.isLord = isLord;
    }

    public void setToUserInfo(TraceListBean.CreateUserInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }
}
