/*
 * Parses one date-square listing from JSON through parseInstance, which is the only construction
 * path because the constructor is private. It reads order fields, the nested createUserInfo object
 * and the userOrderPhoto array. It then suffixes height and weight, prefixes the avatar with
 * ApiConfig.IMAGE_URL, and masks the nickname of anonymous posts while recording that in
 * isNameless. Unlike DateOrderBean, price keeps the raw price string and certificationState is
 * read as an int.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会广场
 */
public class DateSquareBean {


    private String id;
    private String nickName;
    private String avatar;
    /**
     * Raw value of the price key, unformatted and with no currency suffix.
     */
    private String price;
    private String height;
    private String weight;
    private String distance;
    private String age;
    private String sex;
    private String orderType;
    private String orderRequire;
    private String position;
    /**
     * Read with getInt from createUserInfo, which throws if the value cannot be converted to an
     * int.
     */
    private int certificationState;
    private String content;
    /**
     * photoUrls and photoIds are parallel: index i of each describes the same entry of
     * userOrderPhoto.
     */
    private ArrayList<String> photoUrls;        // 照片url集合
    private ArrayList<String> photoIds;        // 照片id集合

    /**
     * Filled from the order's createUserId.
     */
    private String userId;
    private String createTime;
    private String time;
    private String sameSex;
    /**
     * True only when isAnonymity was "1", so callers can tell a masked name from a real one.
     */
    private boolean isNameless;
    private String isMyApply;
    private String weixin;

    private String qq;

    private String phone;

    private String state;

    private String memberType;

    /**
     * Filled from createUserInfo's userName key.
     */
    private String im;


    private DateSquareBean() {
    }

    /**
     * Any missing key makes getString, getInt, getJSONArray or getJSONObject throw JSONException,
     * and the whole parse fails. Order-level and createUserInfo-level keys are mixed, for example
     * isAnonymity comes from the order object.
     */
    public static DateSquareBean parseInstance(JSONObject object) throws JSONException {
        DateSquareBean instance = new DateSquareBean();
        String orderRequire = object.getString("orderRequire");
        String orderTime = object.getString("orderTime");
        String time = object.getString("time");
        String content = object.getString("content");
        String price = object.getString("price");
        String position = object.getString("position");
        String id = object.getString("id");
        String createUserId = object.getString("createUserId");
        String isMyApply = object.getString("isMyApply");
        String orderType = object.getString("orderType");
        JSONObject userObject = object.getJSONObject("createUserInfo");


        String height = userObject.getString("height");
        String photo = userObject.getString("photo");
        String weight = userObject.getString("weight");
        String age = userObject.getString("age");
        // The value is not kept; the call only makes isAuthStatus a required key.
        userObject.getString("isAuthStatus");
        String nickName = userObject.getString("nickName");
        String phone = userObject.getString("phone");
        String weixin = userObject.getString("weixin");
        int certificationState = userObject.getInt("certificationState");
        String qq = userObject.getString("qq");
        String userName = userObject.getString("userName");
        String sex = userObject.getString("sex");
        String isAnonymity = object.getString("isAnonymity");
        String memberType = userObject.getString("memberType");
        // Likewise, applyUserCount must exist even though its value is dropped.
        object.getString("applyUserCount");
        String distance = object.getString("dis");
        String isSameSex = object.getString("isSameSex");
        String state = object.getString("state");

        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> photoIds = new ArrayList<>();
        // A missing userOrderPhoto key throws, while an empty array leaves both lists empty.
        JSONArray photoList = object.getJSONArray("userOrderPhoto");
        // Each element adds one url and one id in the same order. Two entries {photoUrl:a,id:1}
        // and {photoUrl:b,id:2} give urls [a, b] and ids [1, 2]. Photo urls get no
        // ApiConfig.IMAGE_URL prefix, unlike the avatar.
        for (int j = 0; j < photoList.length(); j++) {
            JSONObject photoBean = photoList.getJSONObject(j);
            String photoUrl = photoBean.getString("photoUrl");
            String photoId = photoBean.getString("id");
            urlList.add(photoUrl);
            photoIds.add(photoId);
        }

        instance.setIm(userName);
        instance.setState(state);
        instance.setMemberType(memberType);
        // createTime takes the orderTime key, while time is stored separately.
        instance.setCreateTime(orderTime);
        // The avatar path is prefixed with ApiConfig.IMAGE_URL, so an empty photo yields the bare
        // base URL.
        instance.setAvatar(ApiConfig.IMAGE_URL + photo);

        // Units are appended only to non-empty values: "60" becomes "60KG" and "170" becomes
        // "170CM", while "" stays "".
        String weight2 = "";
        if (!weight.equals("")) {
            weight2 = weight + "KG";
        } else {
            weight2 = "";
        }

        String height2 = "";
        if (!height.equals("")) {
            height2 = height + "CM";
        } else {
            height2 = "";
        }
        instance.setCertificationState(certificationState);
        instance.setUserId(createUserId);
        instance.setAge(age);

        instance.setHeight(height2);
        instance.setWeight(weight2);
        instance.setContent(content);
        instance.setTime(time);
        // The lists built above are stored by reference, not copied.
        instance.setPhotoUrls(urlList);
        instance.setPhotoIds(photoIds);
        // Only the exact string "1" masks the name with 匿名用户 and sets isNameless. Every other
        // value keeps the real nickName.
        if (isAnonymity.equals("1")) {
            instance.setNameless(true);
            instance.setNickName("匿名用户");
        } else {
            instance.setNickName(nickName);
            instance.setNameless(false);
        }

        instance.setPrice(price);
        instance.setSex(sex);
        instance.setSameSex(isSameSex);
        instance.setDistance(distance);
        instance.setPosition(position);
        instance.setOrderRequire(orderRequire);
        instance.setOrderType(orderType);
        instance.setIsMyApply(isMyApply);
        instance.setId(id);
        instance.setWeixin(weixin);
        instance.setQq(qq);
        instance.setPhone(phone);

        return instance;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCertificationState() {
        return certificationState;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIm() {
        return im;
    }

    public String getIsMyApply() {
        return isMyApply;
    }

    public String getMemberType() {
        return memberType;
    }

    /**
     * May return the anonymous label. Check isNameless() to know whether it is the real name.
     */
    public String getNickName() {
        return nickName;
    }

    public String getOrderRequire() {
        return orderRequire;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this bean and stay
     * aligned with getPhotoUrls only if both are edited together.
     */
    public ArrayList<String> getPhotoIds() {
        return photoIds;
    }

    /**
     * Returns the stored list itself; changing it changes this bean.
     */
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns the raw price text with no currency suffix.
     */
    public String getPrice() {
        return price;
    }

    public String getQq() {
        return qq;
    }

    public String getSameSex() {
        return sameSex;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeixin() {
        return weixin;
    }

    /**
     * Reflects the isAnonymity flag seen at parse time; setNickName does not update it.
     */
    public boolean isNameless() {
        return isNameless;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Stores the argument as is, with no ApiConfig.IMAGE_URL prefix.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertificationState(int certificationState) {
        this.certificationState = certificationState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setIsMyApply(String isMyApply) {
        this.isMyApply = isMyApply;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    /**
     * Changes only the flag; the nickname is left as it is.
     */
    public void setNameless(boolean nameless) {
        isNameless = nameless;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderRequire(String orderRequire) {
        this.orderRequire = orderRequire;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Keeps the caller's list by reference; keep it the same length as photoUrls.
     */
    public void setPhotoIds(ArrayList<String> photoIds) {
        this.photoIds = photoIds;
    }

    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Stored as is; no formatting is applied.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSameSex(String sameSex) {
        this.sameSex = sameSex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No KG suffix is added here, unlike in parseInstance.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
