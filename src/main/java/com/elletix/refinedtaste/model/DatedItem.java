/*
 * A bean extending BaseBean that adds content, a creation time, a status and a position. Every
 * accessor is a plain get or set with no checks, so any value, including null, is stored as given.
 */
package com.elletix.refinedtaste.model;

import java.util.Date;

public class DatedItem extends BaseBean {

    /**
     * These eight consecutive codes are never read inside this class.
     */
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;

    private String content;
    /**
     * The Date is stored and returned by reference, so a caller that changes it also changes this
     * item.
     */
    private Date createTime;
    /**
     * status and position stay 0 until they are set.
     */
    private int status;
    private int position;

    public DatedItem() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
