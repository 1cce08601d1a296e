/*
 * Plain holder that pairs a question and one answer by id and text, plus a time string. It has
 * only getters and setters, with no parsing method or derived values.
 */
package com.elletix.refinedtaste.bean;

public class QuestionMinBean {

    private String answerContent;// 答案内容
    private String answerId;// 答案ID
    private String questionContent;// 提问内容
    private String questionId;//提问ID
    /**
     * Unlike the other fields it has no inline note. It is stored as given, with no format check.
     */
    private String time;

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTime() {
        return time;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
