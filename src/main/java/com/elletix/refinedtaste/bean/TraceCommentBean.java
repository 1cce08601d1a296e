/*
 * Holds one comment record whose items arrive as a list but are read back only as the first item.
 * Instances are built from JSON text with fastjson.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class TraceCommentBean {

    private String id;
    private TraceListBean.CreateUserInfoBean createUserInfo;
    private String createTime;
    private int itemCount;
    private List<TraceCommentItemsBean> userTraceCommentItems;

    /**
     * Delegates to fastjson's JSON.parseObject, which fills a new instance of this class from the
     * given text.
     */
    public static TraceCommentBean parseInstance(String json) {

        return JSON.parseObject(json, TraceCommentBean.class);
    }

    public String getCreateTime() {
        return createTime;
    }

    public TraceListBean.CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public TraceCommentItemsBean getTraceCommentItem() {

        // Throws NullPointerException if setUserTraceCommentItems never ran, and
        // IndexOutOfBoundsException on an empty list. itemCount is never consulted.
        return userTraceCommentItems.get(0);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserInfo(TraceListBean.CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setUserTraceCommentItems(List<TraceCommentItemsBean> userTraceCommentItems) {
        this.userTraceCommentItems = userTraceCommentItems;
    }
}
