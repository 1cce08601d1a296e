/*
 * Holds one question's id, content and creation and update times, and builds instances from JSON
 * text through parseInstance.
 */
package com.elletix.refinedtaste.bean;

import com.google.gson.Gson;

public class QuestinBean {

    private String createTime;
    private String id;
    private String questionContent;
    private String updateTime;

    /**
     * Builds a fresh Gson on each call and fills fields whose names match the JSON keys; missing
     * keys leave fields null, and the times stay unparsed strings. Malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static QuestinBean parseInstance(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, QuestinBean.class);
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


}
