/*
 * Parses one page of invited friends from JSON with fastjson into totalPages and a list of
 * entries. Each entry holds its nickname, sex and awarded days as text.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 我邀请的好友（分页）：totalPages 与本页的好友
 */
public class InvitationBean {

    /**
     * Primitive, so a response without it gives 0 pages.
     */
    private int totalPages;
    /**
     * Null, not empty, when the JSON has no result list.
     */
    private List<ResultBean> result;

    public static InvitationBean parseInstance(String json) {
        return JSON.parseObject(json, InvitationBean.class);
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String nickName;
        private String sex;
        /**
         * Held as text, so adding up days needs parsing.
         */
        private String awardedDays;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAwardedDays() {
            return awardedDays;
        }

        public void setAwardedDays(String awardedDays) {
            this.awardedDays = awardedDays;
        }
    }
}
