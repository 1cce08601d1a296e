/*
 * Converts one order comment JSON object into a flat bean holding both the commenter
 * (commentUserInfo) and the user who created the order (createUserInfo), plus text, score, time
 * and photos. parseInstance reads every value first, so a missing key throws JSONException before
 * any field is set, and only then fills the bean through setters. Some setters transform their
 * input: setPhoto and setFabu_user_icon prepend ApiConfig.IMAGE_URL, and the nickname depends on
 * the anonymity flag.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean {

    private String content;
    private String creatime;
    private String sex;
    private String memberType;
    private String photo;
    private String id;
    private ArrayList<String> imgIds;
    private ArrayList<String> photos;
    private String comment_user_id;
    private String fabu_user_id;
    private String nickName;
    private String fabu_user_nickname;
    private String fabu_user_icon;
    private String fabu_user_sex;
    private String fabu_user_memberType;
    private String orderContent;
    private String score;
    private String isAnonymity;

    /**
     * Missing keys throw JSONException, so callers get either a complete bean or an exception.
     */
    public static CommentBean parseInstance(JSONObject obj) throws JSONException {
        CommentBean cb = new CommentBean();
        String score = obj.getString("score");


        // commentUserInfo is the person who wrote the comment; its id, name, photo, member type
        // and sex fill the fields without the fabu_ prefix.
        JSONObject commentInfo = obj.getJSONObject("commentUserInfo");
        String nickName = commentInfo.getString("nickName");
        String comment_user_id = commentInfo.getString("id");
        String photo = commentInfo.getString("photo");
        String commentMemberType = commentInfo.getString("memberType");
        String commentSex = commentInfo.getString("sex");


        // createUserInfo is the other party, stored in the fabu_ fields.
        JSONObject fabuInfo = obj.getJSONObject("createUserInfo");
        String fabu_user_nickname = fabuInfo.getString("nickName");
        String fabu_user_id = fabuInfo.getString("id");
        String fabu_user_icon = fabuInfo.getString("photo");
        String fabu_user_sex = fabuInfo.getString("sex");
        String fabu_user_memberType = fabuInfo.getString("memberType");


        // Two time values are read: createTime becomes creatime, while time is used only as a
        // prefix of orderContent below.
        String creatime = obj.getString("createTime");
        String content = obj.getString("content");
        String isAnonymity = obj.getString("isAnonymity");
        String id = obj.getString("id");
        // required field; throws if missing
        obj.getString("orderId");

        String createTime = obj.getString("time");
        String orderContent = obj.getString("orderContent");
        ArrayList<String> photos = new ArrayList<>();
        ArrayList<String> imgIds = new ArrayList<>();
        // Photo URLs and ids are collected into two lists in array order, so photos.get(i) and
        // imgIds.get(i) describe the same picture; an empty array gives two empty lists. These
        // URLs are stored as given, without the IMAGE_URL prefix applied to avatars.
        JSONArray ja = obj.getJSONArray("userOrderCommentPhotos");
        for (int i = 0; i < ja.length(); i++) {
            JSONObject child = ja.getJSONObject(i);
            String photoUrl = child.getString("photoUrl");
            String imgId = child.getString("id");
            photos.add(photoUrl);
            imgIds.add(imgId);
        }
        // Only the exact string 0 shows the real commenter name; any other value, such as 1,
        // replaces it with a fixed anonymous label, while isAnonymity itself is still stored for
        // callers.
        if (isAnonymity.equals("0")) {
            cb.setNickName(nickName);
        } else {
            cb.setNickName("匿名用户");
        }
        cb.setFabu_user_sex(fabu_user_sex);
        cb.setFabu_user_memberType(fabu_user_memberType);
        cb.setSex(commentSex);
        cb.setMemberType(commentMemberType);
        cb.setContent(content);
        cb.setCreatime(creatime);
        cb.setPhoto(photo);
        cb.setImgIds(imgIds);
        cb.setId(id);
        cb.setPhotos(photos);
        cb.setComment_user_id(comment_user_id);
        cb.setFabu_user_id(fabu_user_id);
        cb.setFabu_user_nickname(fabu_user_nickname);
        // Stored as the time text followed directly by the order text, with no separator: time
        // 12:30 and orderContent Lunch give 12:30Lunch.
        cb.setOrderContent(createTime + orderContent);
        cb.setIsAnonymity(isAnonymity);
        cb.setFabu_user_icon(fabu_user_icon);
        cb.setScore(score);
        return cb;

    }

    public String getFabu_user_sex() {
        return fabu_user_sex;
    }

    public void setFabu_user_sex(String fabu_user_sex) {
        this.fabu_user_sex = fabu_user_sex;
    }

    public String getFabu_user_memberType() {
        return fabu_user_memberType;
    }

    public void setFabu_user_memberType(String fabu_user_memberType) {
        this.fabu_user_memberType = fabu_user_memberType;
    }

    public String getFabu_user_icon() {
        return fabu_user_icon;
    }

    /**
     * Prepends the image base on each call, so pass only the relative path; null becomes the base
     * plus the text null.
     */
    public void setFabu_user_icon(String fabu_user_icon) {
        this.fabu_user_icon = ApiConfig.IMAGE_URL + fabu_user_icon;
    }

    public String getFabu_user_nickname() {
        return fabu_user_nickname;
    }

    public void setFabu_user_nickname(String fabu_user_nickname) {
        this.fabu_user_nickname = fabu_user_nickname;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFabu_user_id() {
        return fabu_user_id;
    }

    public void setFabu_user_id(String fabu_user_id) {
        this.fabu_user_id = fabu_user_id;
    }

    public String getComment_user_id() {
        return comment_user_id;
    }

    public void setComment_user_id(String comment_user_id) {
        this.comment_user_id = comment_user_id;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getCreatime() {
        return creatime;
    }

    public void setCreatime(String creatime) {
        this.creatime = creatime;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Same prefixing as setFabu_user_icon: a path p.jpg becomes IMAGE_URL + p.jpg, and calling
     * again with that result would add the base twice.
     */
    public void setPhoto(String photo) {
        this.photo = ApiConfig.IMAGE_URL + photo;
    }

    public ArrayList<String> getImgIds() {
        return imgIds;
    }

    public void setImgIds(ArrayList<String> imgIds) {
        this.imgIds = imgIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }
}
