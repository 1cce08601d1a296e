/*
 * Holds one user entry parsed by parseInstance from a flat JSON object with no nested user object.
 * Some conversions happen in accessors rather than in the parser: setPhoto prefixes
 * ApiConfig.IMAGE_URL, getDis trims, and getState rewrites the states "2" and "3" to "0" and
 * stores the result. The constructor is the implicit public one, so instances can also be built
 * empty and filled through setters.
 */
package com.elletix.refinedtaste.bean;

import com.elletix.refinedtaste.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean {

    private String age;
    private String sex;
    private String dis;
    private String photo;
    private String weight;
    private String state;
    private String id;
    private String nickname;
    private String height;
    /**
     * parseInstance never sets this, so it stays null unless setTime is called.
     */
    private String time;
    private int certificationState;
    private String memberType;
    private String updateTime;
    /**
     * True only when the istop key was exactly "1".
     */
    private boolean isTop;
    private String firstAlbumPhoto;
    private boolean hasWeixin;


    /**
     * Every key read is required. getString, getBoolean and getInt throw JSONException when a key
     * is missing or has the wrong type, which fails the whole parse.
     */
    public static HomeBean parseInstance(JSONObject object) throws JSONException {
        HomeBean bean = new HomeBean();
        String age = object.getString("age");
        String photo = object.getString("photo");
        String dis = object.getString("dis");
        String weight = object.getString("weight");
        String onlineState = object.getString("state");
        String nickName = object.getString("nickName");
        String height = object.getString("height");
        String sex = object.getString("sex");
        String id = object.getString("id");
        String memberType = object.getString("memberType");
        // The value is dropped, but userName must still be present.
        object.getString("userName");
        String updateTime = object.getString("updateTime");
        String istop = object.getString("istop");
        String firstAlbumPhoto = object.getString("firstAlbumPhoto");
        // getBoolean accepts a JSON boolean or the strings "true" or "false".
        boolean hasWeixin = object.getBoolean("hasWeixin");
        int certificationState = object.getInt("certificationState");

        bean.setAge(age);
        bean.setDis(dis);
        bean.setHeight(height);
        bean.setNickname(nickName);
        // setPhoto adds the ApiConfig.IMAGE_URL prefix, so the raw relative path is passed here.
        bean.setPhoto(photo);
        bean.setSex(sex);
        bean.setWeight(weight);
        bean.setState(onlineState);
        bean.setId(id);
        bean.setMemberType(memberType);
        bean.setUpdateTime(updateTime);
        // "1" gives true, and any other value, including "0" or "", gives false.
        bean.setTop(istop.equals("1"));
        bean.setFirstAlbumPhoto(firstAlbumPhoto);
        bean.setCertificationState(certificationState);
        bean.setHasWeixin(hasWeixin);


        return bean;

    }

    public String getAge() {
        return age;
    }

    public int getCertificationState() {
        return certificationState;
    }

    /**
     * Trims on every call and leaves the stored value untouched.
     */
    public String getDis() {
        return dis.trim();
    }

    public String getFirstAlbumPhoto() {
        return firstAlbumPhoto;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the full URL built by setPhoto.
     */
    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    /**
     * The mapping writes back to the field, so after the first call with "2" or "3" the bean holds
     * "0" for good. Other values pass through unchanged.
     */
    public String getState() {
        if (state.equals("2") || state.equals("3")) {
            state = "0";
        }
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isHasWeixin() {
        return hasWeixin;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCertificationState(int certificationState) {
        this.certificationState = certificationState;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setFirstAlbumPhoto(String firstAlbumPhoto) {
        this.firstAlbumPhoto = firstAlbumPhoto;
    }

    public void setHasWeixin(boolean hasWeixin) {
        this.hasWeixin = hasWeixin;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores ApiConfig.IMAGE_URL + avatarPath, so "a.jpg" becomes the base URL followed by a.jpg.
     * Passing getPhoto()'s result back in would add the prefix twice.
     */
    public void setPhoto(String avatarPath) {
        this.photo = ApiConfig.IMAGE_URL + avatarPath;

    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Stores the raw value; the mapping of "2" and "3" to "0" happens only in getState.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
