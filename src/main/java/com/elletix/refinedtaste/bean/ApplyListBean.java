/*
 * Turns one application entry, a JSON object with contact details at the top level and the
 * applicant's profile under createUserInfo, into a bean via parseInstance, the only way to create
 * one since the constructor is private. Most values are copied as strings; the icon gets the image
 * base from ApiConfig prepended by its setter, and the applicant's userName is stored as the im
 * value.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyListBean {
    private String id;
    private String intervalMin;

    private String phone;
    private String age;
    private String nickname;
    private String avatar;
    private String time;
    private String qq;
    private String weixin;

    private String icon;

    private String height;
    private String weight;

    private String sex;
    private String memberType;
    private String dis;
    private String im;

    private ApplyListBean() {
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }


    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Prefixes the given path with ApiConfig.IMAGE_URL on every call, so passing an already full
     * address would add the base twice; a null argument becomes the base followed by the text
     * null.
     */
    public void setIcon(String icon) {
        this.icon = ApiConfig.IMAGE_URL + icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntervalMin() {
        return intervalMin;
    }

    public void setIntervalMin(String intervalMin) {
        this.intervalMin = intervalMin;
    }

    /**
     * Each getString and getJSONObject call throws JSONException when its key is missing, so a
     * record lacking any of these keys, including createUserInfo, fails as a whole and no partial
     * bean is returned.
     */
    public static ApplyListBean parseInstance(JSONObject obj) throws JSONException {
        String id = obj.getString("id");
        String phone = obj.getString("phone");
        String qq = obj.getString("qq");
        String weixin = obj.getString("weixin");
        JSONObject cobj = obj.getJSONObject("createUserInfo");
        String height = cobj.getString("height");
        String weight = cobj.getString("weight");
        String nickName = cobj.getString("nickName");
        // The photo key is read twice: this copy goes to setIcon and is prefixed with the image
        // base, while the copy read below goes to setAvatar unchanged, e.g. a photo of p.jpg gives
        // avatar p.jpg and icon IMAGE_URL + p.jpg.
        String dics = cobj.getString("photo");
        String age = cobj.getString("age");
        String sex = cobj.getString("sex");
        String photo = cobj.getString("photo");
        String memberType = cobj.getString("memberType");
        String dis = obj.getString("dis");
        String createTime = obj.getString("createTime");
        String intervalMin = obj.getString("intervalMin");


        ApplyListBean alb = new ApplyListBean();
        alb.setId(id);
        alb.setAvatar(photo);
        alb.setHeight(height);
        alb.phone = phone;
        alb.setWeixin(weixin);
        alb.setSex(sex);
        alb.setQq(qq);
        alb.setWeight(weight);
        alb.setNickname(nickName);
        alb.setIcon(dics);
        alb.setMemberType(memberType);
        alb.setAge(age);
        alb.setTime(createTime);
        alb.setDis(dis);
        alb.setIntervalMin(intervalMin);
        // userName is read from the nested profile, not the top level, logged at debug level, and
        // kept as the im value.
        String userName = cobj.getString("userName");
        LogUtils.d("TAG", "onSuccess: " + userName);
        alb.setIm(userName);

        return alb;

    }
}
