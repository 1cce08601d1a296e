/*
 * Plain holder for one invited friend: each setter stores its argument and each getter returns it,
 * with money kept as text.
 */
package com.elletix.refinedtaste.bean;

/**
 * 邀请的好友：昵称、注册时间、为我带来的奖励
 */
public class InviteMember {

    private String name;
    private String time;
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
