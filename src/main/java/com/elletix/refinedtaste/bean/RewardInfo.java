/*
 * One row of the invitation reward rules, made of a title, an explanation and the reward, all as
 * read-only text.
 */
package com.elletix.refinedtaste.bean;

/**
 * 邀请奖励规则的一行：标题、说明、奖励
 */
public class RewardInfo {

    private String title;
    private String msg;
    private String reward;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getReward() {
        return reward;
    }
}
