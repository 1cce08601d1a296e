/*
 * Turns one order JSON object into display-ready strings through parseInstance, which is the only
 * way to build an instance because the constructor is private. It reads the order fields and the
 * nested createUserInfo object. It formats price, height, weight and avatar, and masks the
 * nickname when the order is anonymous. The STATE_ constants are string codes matched against the
 * state value copied from the JSON. After parsing, getters serve the values, and public setters
 * let callers overwrite any field without reformatting.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会订单类
 */
public class DateOrderBean {


    /**
     * These state codes are strings, so compare them with equals against getState(), not with ==
     * and not after parsing to int.
     */
    public static final String STATE_ALL = "0";
    public static final String STATE_AUTO_CLOSED = "1";
    public static final String STATE_CANCELED = "2";
    public static final String STATE_TO_BE_CONFIRM = "3";
    public static final String STATE_CONFIRMED = "4";
    public static final String STATE_TO_BE_COMMENT = "5";
    public static final String STATE_FINISHED = "6";
    public static final String STATE_UNSUCCESSED = "7";
    public static final String STATE_CANCEL_MIDWAY = "8";
    public static final String STATE_OWNER_CANCELED = "9";
    public static final String STATE_CONFIRM_NO_MEET = "10";
    public static final String STATE_VIOLATION_CLOSED = "11";

    public static final String STATE_SQUARE = "99";


    private String id;
    private String nickName;
    private String avatar;
    /**
     * Holds already formatted text such as "50.00元", not a number, so it cannot be compared or
     * summed numerically.
     */
    private String price;        //价格(单位:元)
    private String height;
    private String weight;
    private String distance;
    private String age;
    private String sex;
    private String orderType;
    private String orderRequire;
    private String position;
    private String content;
    private String createTime;
    /**
     * parseInstance never fills this. It stays null until setFaceToFaceCode is called.
     */
    private String faceToFaceCode;      // 面对面验证码
    private String time;
    private String sameSex;
    private String isMyApply;

    /**
     * weixin, qq and phone are copied from the nested createUserInfo object, so they are the order
     * creator's contact fields.
     */
    private String weixin;

    private String qq;

    private String phone;

    private String createUserIsComment;     // 发单人是否评论
    private String applyUserIsComment;      // 报名人否评论
    // 订单状态
    private String state;

    private String memberType;

    /**
     * Filled from createUserInfo's userName key; no im key is read.
     */
    private String im;

    /**
     * Filled from the order's createUserId, so it identifies the creator.
     */
    private String userId;

    /**
     * Private, so parseInstance is the only place an instance is created.
     */
    private DateOrderBean() {
    }

    /**
     * Every read uses getString, getDouble or getJSONObject, which throw JSONException when a key
     * is missing. One absent field therefore fails the whole parse, and no partial bean is
     * returned. Keys come from two levels: isAnonymity, dis and state come from the order object,
     * while nickName, photo and contact fields come from createUserInfo.
     */
    public static DateOrderBean parseInstance(JSONObject object) throws JSONException {
        DateOrderBean dateOrderBean = new DateOrderBean();
        String orderRequire = object.getString("orderRequire");
        String orderTime = object.getString("orderTime");
        String time = object.getString("time");
        String content = object.getString("content");
        // The price key is cashDeposit, not price. It is read as a double, formatted to two
        // decimals in the default locale and given the 元 suffix: 50 gives "50.00元" and 9.5 gives
        // "9.50元".
        String price = String.format("%.2f", Double.valueOf(object.getDouble("cashDeposit"))) + "元";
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
        // The value is not kept, but getString still throws if isAuthStatus is absent, so the key
        // is required.
        userObject.getString("isAuthStatus");
        String nickName = userObject.getString("nickName");
        String phone = userObject.getString("phone");
        String weixin = userObject.getString("weixin");
        String qq = userObject.getString("qq");
        String sex = userObject.getString("sex");
        String isAnonymity = object.getString("isAnonymity");
        String memberType = userObject.getString("memberType");
        // Same as isAuthStatus: applyUserCount must be present even though its value is dropped.
        object.getString("applyUserCount");
        String distance = object.getString("dis");
        String isSameSex = object.getString("isSameSex");
        String state = object.getString("state");
        String createUserIsComment = object.getString("createUserIsComment");
        String applyUserIsComment = object.getString("applyUserIsComment");
        String userName = userObject.getString("userName");

        dateOrderBean.setIm(userName);
        dateOrderBean.setUserId(createUserId);
        dateOrderBean.setCreateUserIsComment(createUserIsComment);
        dateOrderBean.setApplyUserIsComment(applyUserIsComment);
        dateOrderBean.setState(state);
        dateOrderBean.setMemberType(memberType);
        // createTime takes the orderTime key, while the separate time key goes to the time field.
        dateOrderBean.setCreateTime(orderTime);
        // The relative photo path is prefixed with ApiConfig.IMAGE_URL, so an empty photo still
        // yields the bare base URL.
        dateOrderBean.setAvatar(ApiConfig.IMAGE_URL + photo);

        // A unit is appended only to a non-empty value: "60" becomes "60KG", and "" stays "" so
        // nothing is shown.
        String weight2 = "";
        if (!weight.equals("")) {
            weight2 = weight + "KG";
        } else {
            weight2 = "";
        }

        // Same rule for height: "170" becomes "170CM", and "" stays "".
        String height2 = "";
        if (!height.equals("")) {
            height2 = height + "CM";
        } else {
            height2 = "";
        }

        dateOrderBean.setAge(age);

        dateOrderBean.setHeight(height2);
        dateOrderBean.setWeight(weight2);
        dateOrderBean.setContent(content);
        dateOrderBean.setTime(time);
        // Only the exact string "1" replaces the real nickname with the fixed label 匿名用户. Any
        // other value, including "0" or "", keeps nickName. Unlike DateSquareBean, no flag records
        // that the name was masked.
        if (isAnonymity.equals("1")) {
            dateOrderBean.setNickName("匿名用户");
        } else {
            dateOrderBean.setNickName(nickName);
        }

        dateOrderBean.setPrice(price);
        dateOrderBean.setSex(sex);
        dateOrderBean.setSameSex(isSameSex);
        dateOrderBean.setDistance(distance);
        dateOrderBean.setPosition(position);
        dateOrderBean.setOrderRequire(orderRequire);
        dateOrderBean.setOrderType(orderType);
        dateOrderBean.setIsMyApply(isMyApply);
        dateOrderBean.setId(id);
        dateOrderBean.setWeixin(weixin);
        dateOrderBean.setQq(qq);
        dateOrderBean.setPhone(phone);

        return dateOrderBean;
    }

    public String getAge() {
        return age;
    }

    public String getApplyUserIsComment() {
        return applyUserIsComment;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserIsComment() {
        return createUserIsComment;
    }

    public String getDistance() {
        return distance;
    }

    public String getFaceToFaceCode() {
        return faceToFaceCode;
    }

    /**
     * Returns the suffixed text built by parseInstance, such as "170CM", or "" when the source was
     * empty.
     */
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
     * May return the anonymous label instead of the creator's real nickname.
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

    public String getPosition() {
        return position;
    }

    /**
     * Returns formatted text with the 元 suffix, not a parseable number.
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

    /**
     * Returns the raw code from the JSON; match it against the STATE_ constants.
     */
    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns text such as "60KG", or "" when the source was empty.
     */
    public String getWeight() {
        return weight;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplyUserIsComment(String applyUserIsComment) {
        this.applyUserIsComment = applyUserIsComment;
    }

    /**
     * Stores the argument as is; unlike parseInstance, it adds no ApiConfig.IMAGE_URL prefix.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserIsComment(String createUserIsComment) {
        this.createUserIsComment = createUserIsComment;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFaceToFaceCode(String faceToFaceCode) {
        this.faceToFaceCode = faceToFaceCode;
    }

    /**
     * Stores the argument as is; no CM suffix is added here.
     */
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

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * No formatting or 元 suffix is applied here, so callers must pass display text themselves.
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
     * Stores the argument as is; no KG suffix is added here.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
