/*
 * Describes one interaction on a trace, parsed from a JSON string by fastjson: a comment text with
 * its author and time, plus the trace id and a trace photo. Only the photo getter changes its
 * value, by putting ApiConfig.IMAGE_URL in front of what was stored; the other getters return the
 * JSON values as they are.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;
import com.elletix.refinedtaste.api.ApiConfig;

public class TraceInteractiveBean {

    private String commentText;
    private String createTime;
    private TraceListBean.CreateUserInfoBean createUserInfo;
    private String traceId;
    private String tracePhoto;

    public static TraceInteractiveBean parseInstance(String jsonStr) {
        return JSON.parseObject(jsonStr, TraceInteractiveBean.class);
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TraceListBean.CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * The prefix is joined on every call. If tracePhoto was never set, the result is the base URL
     * followed by the text "null", because Java string concatenation renders null that way.
     */
    public String getTracePhoto() {
        return ApiConfig.IMAGE_URL + tracePhoto;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserInfo(TraceListBean.CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTracePhoto(String tracePhoto) {
        this.tracePhoto = tracePhoto;
    }

}
