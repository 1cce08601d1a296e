/*
 * One system announcement stored as three strings: a title, its body and its time. Each has a
 * getter and setter, with no checks or formatting.
 */
package com.elletix.refinedtaste.bean;

/**
 * 系统公告
 */
public class SysBean {
    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
