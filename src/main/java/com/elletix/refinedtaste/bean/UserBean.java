/*
 * UserBean holds one user's profile, filled from JSON with fastjson and passed between Android
 * components as a Parcelable. parseInstance parses a JSON string and then stores that string
 * through SpUtils under USER_JSON, so a later call with blank input parses the last stored JSON
 * again. Most members are plain accessors, but some derive values: getContactUserUrls caps the
 * avatar list at four, getPhotoUrls collects the trace photo URLs, getState maps "2" and "3" to
 * "0", and isVip and hasPayPassword test string codes. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, and the nested StyleListBean follows the same
 * rule for its six strings.
 */
package com.elletix.refinedtaste.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserBean implements Parcelable {
    /**
     * Key for the stored JSON string. parseInstance writes it after each successful parse and
     * reads it back when it is given blank input.
     */
    private static final String USER_JSON = "user_json";

    /**
     * Almost every field is a String, even values that look numeric such as age, height, the
     * counts and the prices. They are filled by name from JSON keys in parseInstance, or from a
     * Parcel in the Parcel constructor.
     */
    private String age;
    private String area;
    private String attentionCount;
    private String birthday;
    private String bust;
    private String city;
    private String code;
    private String codeRandom;
    private String commentCount;
    private String contactPermission;
    private String createTime;
    private String credentialsSalt;
    private String dateCondition;
    private String dateContent;
    private String dateRecordShow;
    private String deviceToken;
    private String deviceType;
    private String dis;
    private String doubleDis;
    private String emotionalState;
    private String focusedCount;
    private String freeContactTimes;
    private String height;
    private String id;
    private String integral;
    private String intervalHours;
    private String isActivity;
    private String isAuthStatus;
    private String isDelete;
    private String isFollow;
    private String isSameSex;
    private String isTest;
    private String ispayPassword;
    private String istop;
    private String lastIp;
    private String lat;
    private String lng;
    private String loginArea;
    private String loginCity;
    private String loginProvince;
    private String maxAge;
    private String memberLevel;
    private String memberType;
    private String minAge;
    /**
     * Primitive double, so a missing JSON key leaves it at 0.0. getMoney boxes it into a Double,
     * and setMoney unboxes its argument, so passing null to setMoney throws NullPointerException.
     */
    private double money;
    private String nickName;
    private String openId;
    private String orderCount;
    private String orderType;
    private String pageIndex;
    private String pageSize;
    private String password;
    private String payPassword;
    private String phone;
    private String photo;
    private String photoCharge;
    private String photoMoney;
    private String photoPermission;
    private String photoPrice;
    private String province;
    private String qq;
    private String qqOpenId;
    private String realName;
    private String rechargeMoney;
    /**
     * Same as money: a primitive double that defaults to 0.0, boxed by getRefereeMoney and unboxed
     * by setRefereeMoney, which throws on a null argument.
     */
    private double refereeMoney;
    private String refreeSize;
    private String registerIp;
    private String salt;
    private String sex;
    private String state;
    private String umengType;
    private String updateTime;
    private String userContactPrice;
    private String userId;
    private String userLanguage;
    private String userName;
    private String userStyle;
    private String viewMyCount;
    private String vipEndDate;
    private String vipMonth;
    private String weight;
    private String weixin;
    private String wxQrcode;
    private String labelNames;
    /**
     * agentLevel and certificationState are ints, so a missing JSON key leaves them at 0.
     */
    private int agentLevel;
    private double brokerage; //佣金
    private String myInvitationCode;
    private String digitalId;
    private String jmessageUsername;
    private int certificationState;
    /**
     * Each list is null after parsing if the JSON omits it. After unparcelling, every list except
     * contactUserAvatars is at least an empty list, because the Parcel constructor creates a fresh
     * ArrayList before reading into it.
     */
    private List<StyleListBean> dateConditionList;
    private List<StyleListBean> dateContentList;
    private List<StyleListBean> emotionState;
    private List<Object> photoInfoList;
    private List<StyleListBean> styleList;
    private List<StyleListBean> voiceList;
    /**
     * There is no getter for this list. Callers read it only through getPhotoUrls, which copies
     * out each element's photo URL.
     */
    private List<TraceListBean.UserTracePhotosBean> userTracePhotoList;
    private List<String> contactUserAvatars;    //最近联系人头像集合

    /**
     * Other classes cannot call new UserBean(). They get instances from parseInstance or from the
     * Parcelable CREATOR.
     */
    private UserBean() {

    }

    /**
     * A null argument returns null at once, without reading or writing storage. A string that is
     * blank after trim is replaced by the stored JSON, with "" as the default.
     */
    public static UserBean parseInstance(String json) {
        if (json == null)
            return null;
        // an empty string falls back to the cached user JSON
        if ("".equals(json.trim()))
            json = (String) SpUtils.get(USER_JSON, "");
        // Parsing happens before the store. If fastjson throws on malformed input, the exception
        // leaves the method before SpUtils.put runs, so the previously stored JSON is kept.
        UserBean user = JSON.parseObject(json, UserBean.class);
        // Stores the string that was actually parsed. For blank input that is the fallback read
        // from storage, so the same value is written back. requireNonNull throws if the storage
        // lookup produced null.
        SpUtils.put(USER_JSON, Objects.requireNonNull(json));
        return user;
    }

    public String getAge() {
        return age;
    }

    public int getAgentLevel() {
        return agentLevel;
    }

    public String getArea() {
        return area;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public String getBust() {
        return bust;
    }

    /**
     * carNumber, carPhotoA and carPhotoB are declared further down, next to the Parcelable code.
     * In the parcel they still sit right after bust.
     */
    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPhotoA() {
        return carPhotoA;
    }

    public String getCarPhotoB() {
        return carPhotoB;
    }

    public int getCertificationState() {
        return certificationState;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCodeRandom() {
        return codeRandom;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getContactPermission() {
        return contactPermission;
    }

    /**
     * Returns at most the first four avatars. With six entries, the result is a subList view of
     * indexes 0 to 3, backed by the field's list, so a change through either one shows in the
     * other. Four or fewer entries, or null, return the field itself.
     */
    public List<String> getContactUserUrls() {
        if (contactUserAvatars != null && contactUserAvatars.size() > 4) {
            return contactUserAvatars.subList(0, 4);
        }
        return contactUserAvatars;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCredentialsSalt() {
        return credentialsSalt;
    }

    public String getDateCondition() {
        return dateCondition;
    }

    public List<StyleListBean> getDateConditionList() {
        return dateConditionList;
    }

    public String getDateContent() {
        return dateContent;
    }

    public List<StyleListBean> getDateContentList() {
        return dateContentList;
    }

    public String getDateRecordShow() {
        return dateRecordShow;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDigitalId() {
        return digitalId;
    }

    public String getDis() {
        return dis;
    }

    public String getDoubleDis() {
        return doubleDis;
    }

    public List<StyleListBean> getEmotionState() {
        return emotionState;
    }

    public String getEmotionalState() {
        return emotionalState;
    }

    public String getFocusedCount() {
        return focusedCount;
    }

    public String getFreeContactTimes() {
        return freeContactTimes;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Does not read the id field. It returns whatever MyApplication.getUserId gives for the
     * application context. The parsed id is available through getId2, and setId writes only to
     * that field.
     */
    public String getId() {
        return MyApplication.getUserId(MyApplication.getContext());
    }

    public String getId2() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIntervalHours() {
        return intervalHours;
    }

    public String getIsActivity() {
        return isActivity;
    }

    public String getIsAuthStatus() {
        return isAuthStatus;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsSameSex() {
        return isSameSex;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getIspayPassword() {
        return ispayPassword;
    }

    public String getIstop() {
        return istop;
    }

    public String getJmessageUsername() {
        return jmessageUsername;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public String getLastIp() {
        return lastIp;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLoginArea() {
        return loginArea;
    }

    public String getLoginCity() {
        return loginCity;
    }

    public String getLoginProvince() {
        return loginProvince;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMinAge() {
        return minAge;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0.0 when JSON had no money
     * key.
     */
    public Double getMoney() {
        return money;
    }

    public String getMyInvitationCode() {
        return myInvitationCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPassword() {
        return password;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoCharge() {
        return photoCharge;
    }

    public List<Object> getPhotoInfoList() {
        return photoInfoList;
    }

    public String getPhotoMoney() {
        return photoMoney;
    }

    public String getPhotoPermission() {
        return photoPermission;
    }

    public String getPhotoPrice() {
        return photoPrice;
    }

    /**
     * Returns the same field as getPhoto.
     */
    public String getPhotoTrue() {
        return photo;
    }

    /**
     * Builds a new list of photo URLs, one per trace photo, in list order. A null
     * userTracePhotoList gives an empty list. After unparcelling it is
     * always at least an empty list.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> list = new ArrayList<>();
        if (userTracePhotoList == null)
            return list;
        // Adds each element's getPhotoUrl result as it is, null URLs included, so the result has
        // one entry per trace photo.
        for (TraceListBean.UserTracePhotosBean bInfo :
                userTracePhotoList) {
            list.add(bInfo.getPhotoUrl());
        }
        return list;
    }

    public String getProvince() {
        return province;
    }

    public String getQq() {
        return qq;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getRealName() {
        return realName;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public Double getRefereeMoney() {
        return refereeMoney;
    }

    public String getRefreeSize() {
        return refreeSize;
    }

    public String getRegisterIp() {
        return registerIp;
    }

    public String getSalt() {
        return salt;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Reads and also rewrites the field. "2" or "3" is replaced by "0" before returning, so later
     * calls, and writeToParcel, see "0" as well. For example, state "3" gives "0" now and every
     * time after. Any other value is returned unchanged. state must be non-null here because
     * equals is called on it.
     */
    public String getState() {
        if (state.equals("2") || state.equals("3"))
            state = "0";
        return state;
    }

    public List<StyleListBean> getStyleList() {
        return styleList;
    }

    public String getUmengType() {
        return umengType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserContactPrice() {
        return userContactPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserStyle() {
        return userStyle;
    }

    public String getViewMyCount() {
        return viewMyCount;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public String getVipMonth() {
        return vipMonth;
    }

    public List<StyleListBean> getVoiceList() {
        return voiceList;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWxQrcode() {
        return wxQrcode;
    }

    public boolean isVip() {
        // True only for memberType "-1" or "1"; any other code gives false. memberType must be
        // non-null because equals is called on it.
        return memberType.equals("-1") || memberType.equals("1");
    }

    /** ispayPassword "1" means the user has set a pay password, which payments ask for first. */
    public boolean hasPayPassword() {
        return "1".equals(ispayPassword);
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgentLevel(int agentLevel) {
        this.agentLevel = agentLevel;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarPhotoA(String carPhotoA) {
        this.carPhotoA = carPhotoA;
    }

    public void setCarPhotoB(String carPhotoB) {
        this.carPhotoB = carPhotoB;
    }

    public void setCertificationState(int certificationState) {
        this.certificationState = certificationState;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeRandom(String codeRandom) {
        this.codeRandom = codeRandom;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setContactPermission(String contactPermission) {
        this.contactPermission = contactPermission;
    }

    public void setContactUserAvatars(List<String> contactUserAvatars) {
        this.contactUserAvatars = contactUserAvatars;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCredentialsSalt(String credentialsSalt) {
        this.credentialsSalt = credentialsSalt;
    }

    public void setDateCondition(String dateCondition) {
        this.dateCondition = dateCondition;
    }

    public void setDateConditionList(List<StyleListBean> dateConditionList) {
        this.dateConditionList = dateConditionList;
    }

    public void setDateContent(String dateContent) {
        this.dateContent = dateContent;
    }

    public void setDateContentList(List<StyleListBean> dateContentList) {
        this.dateContentList = dateContentList;
    }

    public void setDateRecordShow(String dateRecordShow) {
        this.dateRecordShow = dateRecordShow;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDigitalId(String digitalId) {
        this.digitalId = digitalId;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setDoubleDis(String doubleDis) {
        this.doubleDis = doubleDis;
    }

    public void setEmotionState(List<StyleListBean> emotionState) {
        this.emotionState = emotionState;
    }

    public void setEmotionalState(String emotionalState) {
        this.emotionalState = emotionalState;
    }

    public void setFocusedCount(String focusedCount) {
        this.focusedCount = focusedCount;
    }

    public void setFreeContactTimes(String freeContactTimes) {
        this.freeContactTimes = freeContactTimes;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setIntervalHours(String intervalHours) {
        this.intervalHours = intervalHours;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsAuthStatus(String isAuthStatus) {
        this.isAuthStatus = isAuthStatus;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsSameSex(String isSameSex) {
        this.isSameSex = isSameSex;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setIspayPassword(String ispayPassword) {
        this.ispayPassword = ispayPassword;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public void setJmessageUsername(String jmessageUsername) {
        this.jmessageUsername = jmessageUsername;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLoginArea(String loginArea) {
        this.loginArea = loginArea;
    }

    public void setLoginCity(String loginCity) {
        this.loginCity = loginCity;
    }

    public void setLoginProvince(String loginProvince) {
        this.loginProvince = loginProvince;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    /**
     * Unboxes into the primitive field, so the argument must not be null.
     */
    public void setMoney(Double money) {
        this.money = money;
    }

    public void setMyInvitationCode(String myInvitationCode) {
        this.myInvitationCode = myInvitationCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoCharge(String photoCharge) {
        this.photoCharge = photoCharge;
    }

    public void setPhotoInfoList(List<Object> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    public void setPhotoMoney(String photoMoney) {
        this.photoMoney = photoMoney;
    }

    public void setPhotoPermission(String photoPermission) {
        this.photoPermission = photoPermission;
    }

    public void setPhotoPrice(String photoPrice) {
        this.photoPrice = photoPrice;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    /**
     * Unboxes into the primitive field, so the argument must not be null.
     */
    public void setRefereeMoney(Double refereeMoney) {
        this.refereeMoney = refereeMoney;
    }

    public void setRefreeSize(String refreeSize) {
        this.refreeSize = refreeSize;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Stores the raw value. The mapping of "2" and "3" to "0" happens only when getState is read.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setStyleList(List<StyleListBean> styleList) {
        this.styleList = styleList;
    }

    public void setUmengType(String umengType) {
        this.umengType = umengType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserContactPrice(String userContactPrice) {
        this.userContactPrice = userContactPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStyle(String userStyle) {
        this.userStyle = userStyle;
    }

    /**
     * Replaces the list that getPhotoUrls reads. The list is kept by reference, so later changes
     * to the caller's list show up in getPhotoUrls.
     */
    public void setUserTracePhotoList(List<TraceListBean.UserTracePhotosBean> userTracePhotoList) {
        this.userTracePhotoList = userTracePhotoList;
    }

    public void setViewMyCount(String viewMyCount) {
        this.viewMyCount = viewMyCount;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public void setVipMonth(String vipMonth) {
        this.vipMonth = vipMonth;
    }

    public void setVoiceList(List<StyleListBean> voiceList) {
        this.voiceList = voiceList;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWxQrcode(String wxQrcode) {
        this.wxQrcode = wxQrcode;
    }


    /**
     * Although declared last, these three fields are written and read in the parcel at positions
     * six to eight, right after bust. Moving them in one method only would shift every field after
     * them.
     */
    private String carNumber;
    private String carPhotoA;
    private String carPhotoB;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, only values in sequence. Every write here must match the
        // read at the same position in UserBean(Parcel) in type and order. Adding a field means
        // inserting it at the same place in both methods.
        dest.writeString(this.age);
        dest.writeString(this.area);
        dest.writeString(this.attentionCount);
        dest.writeString(this.birthday);
        dest.writeString(this.bust);
        dest.writeString(this.carNumber);
        dest.writeString(this.carPhotoA);
        dest.writeString(this.carPhotoB);
        dest.writeString(this.city);
        dest.writeString(this.code);
        dest.writeString(this.codeRandom);
        dest.writeString(this.commentCount);
        dest.writeString(this.contactPermission);
        dest.writeString(this.createTime);
        dest.writeString(this.credentialsSalt);
        dest.writeString(this.dateCondition);
        dest.writeString(this.dateContent);
        dest.writeString(this.dateRecordShow);
        dest.writeString(this.deviceToken);
        dest.writeString(this.deviceType);
        dest.writeString(this.dis);
        dest.writeString(this.doubleDis);
        dest.writeString(this.emotionalState);
        dest.writeString(this.focusedCount);
        dest.writeString(this.freeContactTimes);
        dest.writeString(this.height);
        dest.writeString(this.id);
        dest.writeString(this.integral);
        dest.writeString(this.intervalHours);
        dest.writeString(this.isActivity);
        dest.writeString(this.isAuthStatus);
        dest.writeString(this.isDelete);
        dest.writeString(this.isFollow);
        dest.writeString(this.isSameSex);
        dest.writeString(this.isTest);
        dest.writeString(this.ispayPassword);
        dest.writeString(this.istop);
        dest.writeString(this.lastIp);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.loginArea);
        dest.writeString(this.loginCity);
        dest.writeString(this.loginProvince);
        dest.writeString(this.maxAge);
        dest.writeString(this.memberLevel);
        dest.writeString(this.memberType);
        dest.writeString(this.minAge);
        // money is written as a double among the strings. The constructor reads it with readDouble
        // at the same position, and a string read there would misalign every field after it.
        dest.writeDouble(this.money);
        dest.writeString(this.nickName);
        dest.writeString(this.openId);
        dest.writeString(this.orderCount);
        dest.writeString(this.orderType);
        dest.writeString(this.pageIndex);
        dest.writeString(this.pageSize);
        dest.writeString(this.password);
        dest.writeString(this.payPassword);
        dest.writeString(this.phone);
        dest.writeString(this.photo);
        dest.writeString(this.photoCharge);
        dest.writeString(this.photoMoney);
        dest.writeString(this.photoPermission);
        dest.writeString(this.photoPrice);
        dest.writeString(this.province);
        dest.writeString(this.qq);
        dest.writeString(this.qqOpenId);
        dest.writeString(this.realName);
        dest.writeString(this.rechargeMoney);
        dest.writeDouble(this.refereeMoney);
        dest.writeString(this.refreeSize);
        dest.writeString(this.registerIp);
        dest.writeString(this.salt);
        dest.writeString(this.sex);
        dest.writeString(this.state);
        dest.writeString(this.umengType);
        dest.writeString(this.updateTime);
        dest.writeString(this.userContactPrice);
        dest.writeString(this.userId);
        dest.writeString(this.userLanguage);
        dest.writeString(this.userName);
        dest.writeString(this.userStyle);
        dest.writeString(this.viewMyCount);
        dest.writeString(this.vipEndDate);
        dest.writeString(this.vipMonth);
        dest.writeString(this.weight);
        dest.writeString(this.weixin);
        dest.writeString(this.wxQrcode);
        dest.writeString(this.labelNames);
        dest.writeString(this.myInvitationCode);
        dest.writeString(this.digitalId);
        dest.writeString(this.jmessageUsername);

        // After the strings come the three numeric fields: int, double, int. The constructor reads
        // them in the same order.
        dest.writeInt(agentLevel);
        dest.writeDouble(brokerage);
        dest.writeInt(certificationState);
        // writeList writes each element with its own type tag. StyleListBean elements go through
        // their own writeToParcel, and a null list is written as a null marker.
        dest.writeList(this.dateConditionList);
        dest.writeList(this.dateContentList);
        dest.writeList(this.emotionState);
        dest.writeList(this.photoInfoList);
        dest.writeList(this.styleList);
        dest.writeList(this.voiceList);
        dest.writeList(this.userTracePhotoList);
        // writeStringList accepts a null list and records it as null, which createStringArrayList
        // turns back into null.
        dest.writeStringList(this.contactUserAvatars);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. Any mismatch makes later
     * fields receive the wrong values.
     */
    protected UserBean(Parcel in) {
        this.age = in.readString();
        this.area = in.readString();
        this.attentionCount = in.readString();
        this.birthday = in.readString();
        this.bust = in.readString();
        this.carNumber = in.readString();
        this.carPhotoA = in.readString();
        this.carPhotoB = in.readString();
        this.city = in.readString();
        this.code = in.readString();
        this.codeRandom = in.readString();
        this.commentCount = in.readString();
        this.contactPermission = in.readString();
        this.createTime = in.readString();
        this.credentialsSalt = in.readString();
        this.dateCondition = in.readString();
        this.dateContent = in.readString();
        this.dateRecordShow = in.readString();
        this.deviceToken = in.readString();
        this.deviceType = in.readString();
        this.dis = in.readString();
        this.doubleDis = in.readString();
        this.emotionalState = in.readString();
        this.focusedCount = in.readString();
        this.freeContactTimes = in.readString();
        this.height = in.readString();
        this.id = in.readString();
        this.integral = in.readString();
        this.intervalHours = in.readString();
        this.isActivity = in.readString();
        this.isAuthStatus = in.readString();
        this.isDelete = in.readString();
        this.isFollow = in.readString();
        this.isSameSex = in.readString();
        this.isTest = in.readString();
        this.ispayPassword = in.readString();
        this.istop = in.readString();
        this.lastIp = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.loginArea = in.readString();
        this.loginCity = in.readString();
        this.loginProvince = in.readString();
        this.maxAge = in.readString();
        this.memberLevel = in.readString();
        this.memberType = in.readString();
        this.minAge = in.readString();
        this.money = in.readDouble();
        this.nickName = in.readString();
        this.openId = in.readString();
        this.orderCount = in.readString();
        this.orderType = in.readString();
        this.pageIndex = in.readString();
        this.pageSize = in.readString();
        this.password = in.readString();
        this.payPassword = in.readString();
        this.phone = in.readString();
        this.photo = in.readString();
        this.photoCharge = in.readString();
        this.photoMoney = in.readString();
        this.photoPermission = in.readString();
        this.photoPrice = in.readString();
        this.province = in.readString();
        this.qq = in.readString();
        this.qqOpenId = in.readString();
        this.realName = in.readString();
        this.rechargeMoney = in.readString();
        this.refereeMoney = in.readDouble();
        this.refreeSize = in.readString();
        this.registerIp = in.readString();
        this.salt = in.readString();
        this.sex = in.readString();
        this.state = in.readString();
        this.umengType = in.readString();
        this.updateTime = in.readString();
        this.userContactPrice = in.readString();
        this.userId = in.readString();
        this.userLanguage = in.readString();
        this.userName = in.readString();
        this.userStyle = in.readString();
        this.viewMyCount = in.readString();
        this.vipEndDate = in.readString();
        this.vipMonth = in.readString();
        this.weight = in.readString();
        this.weixin = in.readString();
        this.wxQrcode = in.readString();
        this.labelNames = in.readString();
        this.myInvitationCode = in.readString();
        this.digitalId = in.readString();
        this.jmessageUsername = in.readString();

        this.agentLevel = in.readInt();
        this.brokerage = in.readDouble();
        this.certificationState = in.readInt();
        // readList appends into the list it is given, so each field first gets a fresh ArrayList.
        // A list written as null therefore comes back empty rather than null.
        this.dateConditionList = new ArrayList<>();
        // The class loader passed in is the one used to find the classes of the parcelled
        // elements, such as StyleListBean through its CREATOR.
        in.readList(this.dateConditionList, StyleListBean.class.getClassLoader());
        this.dateContentList = new ArrayList<>();
        in.readList(this.dateContentList, StyleListBean.class.getClassLoader());
        this.emotionState = new ArrayList<>();
        in.readList(this.emotionState, StyleListBean.class.getClassLoader());
        this.photoInfoList = new ArrayList<>();
        // Uses Object's class loader to read the elements of photoInfoList, whose element type is
        // Object.
        in.readList(this.photoInfoList, Object.class.getClassLoader());
        this.styleList = new ArrayList<>();
        in.readList(this.styleList, StyleListBean.class.getClassLoader());
        this.voiceList = new ArrayList<>();
        in.readList(this.voiceList, StyleListBean.class.getClassLoader());
        this.userTracePhotoList = new ArrayList<>();
        in.readList(this.userTracePhotoList, TraceListBean.UserTracePhotosBean.class.getClassLoader());
        // Unlike the lists above, createStringArrayList returns null when null was written, so
        // this field can still be null after unparcelling.
        this.contactUserAvatars = in.createStringArrayList();
    }

    /**
     * Android uses CREATOR to rebuild a UserBean from a Parcel, through the Parcel constructor,
     * and newArray to allocate typed arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * StyleListBean is one entry in the option lists of UserBean (style, voice, emotion state and
     * the date lists), made of six strings. It has a public no-arg constructor alongside its
     * Parcel constructor, and it parcels its fields in the order createTime, id, sex, type,
     * updateTime, value.
     */
    public static class StyleListBean implements Parcelable {

        private String createTime;
        private String id;
        private String sex;
        private String type;
        private String updateTime;
        private String value;

        public StyleListBean() {
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getSex() {
            return sex;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getValue() {
            return value;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the reads in StyleListBean(Parcel). Swapping two writes would
            // swap those values on the reading side, since both are plain strings.
            dest.writeString(this.createTime);
            dest.writeString(this.id);
            dest.writeString(this.sex);
            dest.writeString(this.type);
            dest.writeString(this.updateTime);
            dest.writeString(this.value);
        }

        protected StyleListBean(Parcel in) {
            this.createTime = in.readString();
            this.id = in.readString();
            this.sex = in.readString();
            this.type = in.readString();
            this.updateTime = in.readString();
            this.value = in.readString();
        }

        /**
         * This CREATOR is what readList uses when UserBean's Parcel constructor rebuilds the
         * StyleListBean elements of its lists.
         */
        public static final Creator<StyleListBean> CREATOR = new Creator<StyleListBean>() {
            @Override
            public StyleListBean createFromParcel(Parcel source) {
                return new StyleListBean(source);
            }

            @Override
            public StyleListBean[] newArray(int size) {
                return new StyleListBean[size];
            }
        };
    }
    
}
