/*
 * Holds filter choices (sex, age bounds, distance and member value) as strings with plain
 * accessors, and does no parsing or range checking itself.
 */
package com.elletix.refinedtaste.bean;

public class ChoseBean {
    private String sex;
    /**
     * Age bounds stay strings, so nothing here checks that minage is at most maxage or that either
     * is numeric.
     */
    private String minage;
    private String maxage;
    private String dis;
    private String member;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMinage() {
        return minage;
    }

    public void setMinage(String minage) {
        this.minage = minage;
    }

    public String getMaxage() {
        return maxage;
    }

    public void setMaxage(String maxage) {
        this.maxage = maxage;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
