/*
 * Describes one notification entry: who sent it (id, name, icon, sex, member type), a
 * distance-or-amount value, the message text and its time. Every field is a plain string with a
 * getter and a setter. A caller can fill an entry one field at a time, and nothing is checked or
 * formatted here.
 */
package com.elletix.refinedtaste.bean;

/**
 * 约会、收益、评价通知的一条：发起人和内容
 */
public class StateBean {
    private String id;
    private String name;
    private String icon;
    private String sex;
    private String memberType;
    /** 距离；收益通知里是金额 */
    private String dis;
    private String content;
    /**
     * Kept as display text; no parsing or time zone handling happens in this class.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
