/*
 * Holds one question-and-answer pair as plain string fields, built from JSON by parseInstance with
 * Gson; the getters and setters only read and write those fields.
 */
package com.elletix.refinedtaste.bean;

import com.google.gson.Gson;

/**
 * 问题回答
 */

public class AnswerBean {

    private String answerContent;
    private String answerId;
    private String createTime;
    private String questionContent;
    private String questionId;
    private String updateTime;

    /**
     * Gson fills the private fields by reflection, matching JSON keys to field names, and does not
     * call the setters, so keys absent from the JSON leave their field null. A new Gson instance
     * is built on every call.
     */
    public static AnswerBean parseInstance(String json) {
        Gson gson = new Gson();
        AnswerBean bean = gson.fromJson(json, AnswerBean.class);
        return bean;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
