/*
 * Holds one record as three plain mutable beans: the outer SquareNewBean, a CreateUserInfoBean
 * profile reached through createUserInfo, and a list of UserOrderPhotoBean reached through
 * userOrderPhoto. Every member is a private field with a public getter and setter that read or
 * write it directly, with no validation, conversion or derived values. Data enters only through
 * the setters and leaves only through the getters, so no call order is required, and unset fields
 * keep Java defaults: null for objects, 0 for int, 0.0 for double. Both nested classes are public
 * and static, so they can be built and filled on their own and then attached with the outer
 * setters.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * Has only the implicit public no-argument constructor, so a fresh instance starts with every
 * field at its default until setters run. No method here synchronizes, so filling one instance
 * from one thread while another reads it needs outside coordination. No equals, hashCode or
 * toString is defined, so two beans holding the same values are unequal under equals and print
 * with the Object default.
 */
public class SquareNewBean {

    /**
     * Ids are kept as Strings, so they must be compared with equals rather than ==. No format or
     * range is enforced, and a null id is stored and returned unchanged.
     */
    private String id;
    private String userId;
    private String orderType;
    private String content;
    private String position;
    /**
     * Every time-like field in this class is a plain String that nothing here parses, so ordering
     * two of them with compareTo compares characters, not moments. Two texts naming the same
     * instant in different formats therefore compare unequal.
     */
    private String orderTime;
    private String payMode;
    /**
     * dis is held as text, not a number, so sorting or filtering on it needs parsing first.
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    private String dis;
    /**
     * One of the few int fields in the outer class. An unset state reads as 0, the same value an
     * explicit setState(0) gives, so a 0 cannot show whether the value was ever supplied.
     */
    private int state;
    /**
     * Flag-like fields here (isSameSex, isMyApply, isAnonymity, istop and the two comment flags)
     * are Strings, not booleans. Tests on them must compare text with equals, and null is a
     * further state alongside any text value.
     */
    private String isSameSex;
    private String myOrderType;
    private String orderRequire;
    /**
     * Stored on its own; nothing in this class counts anything to fill it, so it can differ from
     * the size of any collection a caller holds.
     */
    private int applyUserCount;
    private String createTime;
    private String confirmUserTime;
    private String createUserId;
    private String weixin;
    private String isMyApply;
    private String phone;
    private String qq;
    private String time;
    private String updateTime;
    private String userOrderApplyId;
    /**
     * payState is an int while payMode and payOrderId are Strings, so an unset payState reads as
     * 0, exactly like an explicit 0.
     */
    private int payState;
    private String payOrderId;
    private String userOrderApply;
    private String initiatorUserName;
    private String faceToFaceCode;
    private String faceToFaceTime;
    private String createUserIsComment;
    private String applyUserIsComment;
    private String applyUserName;
    private String intervalMin;
    /**
     * Stays null until setCreateUserInfo runs. A chained read such as
     * getCreateUserInfo().getNickName() throws NullPointerException on a bean whose profile was
     * never set.
     */
    private CreateUserInfoBean createUserInfo;
    private String isAnonymity;
    /**
     * price and cashDeposit are ints, so only whole numbers fit. A fractional amount has to be
     * rounded or scaled before setPrice or setCashDeposit, and nothing above Integer.MAX_VALUE
     * (2147483647) can be held.
     */
    private int price;
    private int cashDeposit;
    private String cancleReason;
    private String istop;
    /**
     * Typed with the nested photo bean, unlike the wildcard lists in CreateUserInfoBean, so
     * elements read back as UserOrderPhotoBean without casts. Null until setUserOrderPhoto runs.
     */
    private List<UserOrderPhotoBean> userOrderPhoto;

    public int getApplyUserCount() {
        return applyUserCount;
    }

    public String getApplyUserIsComment() {
        return applyUserIsComment;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public String getCancleReason() {
        return cancleReason;
    }

    public int getCashDeposit() {
        return cashDeposit;
    }

    public String getConfirmUserTime() {
        return confirmUserTime;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    /**
     * Returns the held instance, not a copy, so setters called on the result change the profile
     * this bean holds.
     */
    public CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getCreateUserIsComment() {
        return createUserIsComment;
    }

    public String getDis() {
        return dis;
    }

    public String getFaceToFaceCode() {
        return faceToFaceCode;
    }

    public String getFaceToFaceTime() {
        return faceToFaceTime;
    }

    public String getId() {
        return id;
    }

    public String getInitiatorUserName() {
        return initiatorUserName;
    }

    public String getIntervalMin() {
        return intervalMin;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public String getIsMyApply() {
        return isMyApply;
    }

    public String getIsSameSex() {
        return isSameSex;
    }

    public String getIstop() {
        return istop;
    }

    public String getMyOrderType() {
        return myOrderType;
    }

    public String getOrderRequire() {
        return orderRequire;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public int getPayState() {
        return payState;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public int getPrice() {
        return price;
    }

    public String getQq() {
        return qq;
    }

    /**
     * Returns 0 when setState was never called.
     */
    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserOrderApply() {
        return userOrderApply;
    }

    public String getUserOrderApplyId() {
        return userOrderApplyId;
    }

    /**
     * Returns the same list object the setter received, or null if none was set. Adding to or
     * removing from it changes this bean's photos, and iterating it without a null check throws
     * NullPointerException on an unset bean.
     */
    public List<UserOrderPhotoBean> getUserOrderPhoto() {
        return userOrderPhoto;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setApplyUserCount(int applyUserCount) {
        this.applyUserCount = applyUserCount;
    }

    public void setApplyUserIsComment(String applyUserIsComment) {
        this.applyUserIsComment = applyUserIsComment;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setCancleReason(String cancleReason) {
        this.cancleReason = cancleReason;
    }

    public void setCashDeposit(int cashDeposit) {
        this.cashDeposit = cashDeposit;
    }

    public void setConfirmUserTime(String confirmUserTime) {
        this.confirmUserTime = confirmUserTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * Stores the reference as given. Passing null detaches the profile, after which
     * getCreateUserInfo returns null again.
     */
    public void setCreateUserInfo(CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public void setCreateUserIsComment(String createUserIsComment) {
        this.createUserIsComment = createUserIsComment;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setFaceToFaceCode(String faceToFaceCode) {
        this.faceToFaceCode = faceToFaceCode;
    }

    public void setFaceToFaceTime(String faceToFaceTime) {
        this.faceToFaceTime = faceToFaceTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitiatorUserName(String initiatorUserName) {
        this.initiatorUserName = initiatorUserName;
    }

    public void setIntervalMin(String intervalMin) {
        this.intervalMin = intervalMin;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setIsMyApply(String isMyApply) {
        this.isMyApply = isMyApply;
    }

    public void setIsSameSex(String isSameSex) {
        this.isSameSex = isSameSex;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public void setMyOrderType(String myOrderType) {
        this.myOrderType = myOrderType;
    }

    public void setOrderRequire(String orderRequire) {
        this.orderRequire = orderRequire;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Accepts any int, including 0 and negatives, because no range check runs.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserOrderApply(String userOrderApply) {
        this.userOrderApply = userOrderApply;
    }

    public void setUserOrderApplyId(String userOrderApplyId) {
        this.userOrderApplyId = userOrderApplyId;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through getUserOrderPhoto. Both null and lists holding null elements are accepted.
     */
    public void setUserOrderPhoto(List<UserOrderPhotoBean> userOrderPhoto) {
        this.userOrderPhoto = userOrderPhoto;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * Separate static type that repeats several outer names, such as id, userId, phone, weixin,
     * qq, isSameSex, dis, istop, orderType, createTime and updateTime. The two sets are
     * independent fields that nothing keeps in step: for example, setPhone on the outer bean
     * leaves getCreateUserInfo().getPhone() unchanged.
     */
    public static class CreateUserInfoBean {

        private String id;
        private String userId;
        private String sex;
        private String userName;
        private String nickName;
        private String password;
        private String birthday;
        private String weight;
        private String height;
        private String bust;
        private String carNumber;
        private String carPhotoA;
        private String carPhotoB;
        private String city;
        private String area;
        private String phone;
        private String realName;
        private String photo;
        /**
         * Independent of the outer state field. Setting one leaves the other untouched, and both
         * default to 0.
         */
        private int state;
        private String code;
        private String weixin;
        private String qq;
        private String openId;
        /**
         * age is an int while minAge and maxAge are Strings, so comparing age against them needs
         * Integer.parseInt first. Comparing the Strings directly goes by characters:
         * "9".compareTo("18") is positive, so "9" sorts after "18".
         */
        private int age;
        private String isActivity;
        /**
         * lat and lng are doubles defaulting to 0.0. An unset location therefore reads as 0.0, 0.0
         * rather than null, and by value alone it cannot be told apart from a real zero
         * coordinate.
         */
        private double lat;
        private double lng;
        private String deviceToken;
        /**
         * deviceType is an int defaulting to 0, while deviceToken is a String defaulting to null.
         * They are set separately and nothing checks that they agree.
         */
        private int deviceType;
        private String salt;
        private String refreeSize;
        private String registerIp;
        private String lastIp;
        private String province;
        /**
         * emotionalState (a String) and emotionState (a wildcard List) are separate fields with
         * separate accessors. Setting one does not change the other.
         */
        private String emotionalState;
        private String userContactPrice;
        private String credentialsSalt;
        private String codeRandom;
        private String refereeMoney;
        /**
         * money is an int, but rechargeMoney and refereeMoney are Strings, so arithmetic across
         * them needs parsing first. Integer.parseInt throws NumberFormatException on non-numeric
         * text.
         */
        private int money;
        private String payPassword;
        /**
         * isDelete is an int flag, while isTest, isActivity and isAuthStatus are Strings. isDelete
         * is tested by number and the others by equals on text.
         */
        private int isDelete;
        private String isTest;
        private String updateTime;
        private String isAuthStatus;
        private String isFollow;
        private String isSameSex;
        private String photoCharge;
        private String dateRecordShow;
        private String contactPermission;
        private String photoPermission;
        private String dateCondition;
        private String dateContent;
        /**
         * photoPrice and photoMoney are ints and photoCharge is a String. The three are stored
         * apart, and nothing here derives one from another.
         */
        private int photoPrice;
        private String minAge;
        private String maxAge;
        private String intervalHours;
        private String dis;
        /**
         * Wildcard list: the getter hands elements back as Object, so callers must cast each one.
         * The setter accepts a list of any element type.
         */
        private List<?> emotionState;
        private String doubleDis;
        private String orderType;
        /**
         * orderCount, commentCount, attentionCount, focusedCount and viewMyCount are plain stored
         * ints. Nothing here increments them, so they change only through their setters, and each
         * reads 0 when unset.
         */
        private int orderCount;
        private int commentCount;
        private int attentionCount;
        private int memberLevel;
        private int ispayPassword;
        private int focusedCount;
        private String vipEndDate;
        private String vipMonth;
        private String loginProvince;
        private String loginCity;
        private String loginArea;
        private String userLanguage;
        private String userStyle;
        private String istop;
        private String integral;
        private int viewMyCount;
        private String rechargeMoney;
        private String memberType;
        /**
         * pageIndex and pageSize are stored like any other field. This class does no paging with
         * them and checks neither for 0 nor for negatives.
         */
        private int pageIndex;
        private int pageSize;
        private String qqOpenId;
        private int umengType;
        private int photoMoney;
        private String createTime;
        /**
         * The wildcard lists here are null until set, so a caller must check for null before
         * iterating any of them.
         */
        private List<?> dateContentList;
        private List<?> dateConditionList;
        private List<?> photoInfoList;
        private List<?> styleList;
        private List<?> voiceList;

        public int getAge() {
            return age;
        }

        public String getArea() {
            return area;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBust() {
            return bust;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCarPhotoA() {
            return carPhotoA;
        }

        public String getCarPhotoB() {
            return carPhotoB;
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

        public int getCommentCount() {
            return commentCount;
        }

        public String getContactPermission() {
            return contactPermission;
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

        public List<?> getDateConditionList() {
            return dateConditionList;
        }

        public String getDateContent() {
            return dateContent;
        }

        public List<?> getDateContentList() {
            return dateContentList;
        }

        public String getDateRecordShow() {
            return dateRecordShow;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getDis() {
            return dis;
        }

        public String getDoubleDis() {
            return doubleDis;
        }

        /**
         * Returns the stored List<?> itself. Elements come back as Object and need a cast, and the
         * wildcard type lets nothing but null be added through this reference.
         */
        public List<?> getEmotionState() {
            return emotionState;
        }

        public String getEmotionalState() {
            return emotionalState;
        }

        public int getFocusedCount() {
            return focusedCount;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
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

        public int getIsDelete() {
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

        public int getIspayPassword() {
            return ispayPassword;
        }

        public String getIstop() {
            return istop;
        }

        public String getLastIp() {
            return lastIp;
        }

        /**
         * Returns 0.0 if setLat was never called.
         */
        public double getLat() {
            return lat;
        }

        public double getLng() {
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

        public int getMemberLevel() {
            return memberLevel;
        }

        public String getMemberType() {
            return memberType;
        }

        public String getMinAge() {
            return minAge;
        }

        public int getMoney() {
            return money;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getOrderType() {
            return orderType;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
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

        public List<?> getPhotoInfoList() {
            return photoInfoList;
        }

        public int getPhotoMoney() {
            return photoMoney;
        }

        public String getPhotoPermission() {
            return photoPermission;
        }

        public int getPhotoPrice() {
            return photoPrice;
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

        public String getRefereeMoney() {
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

        public int getState() {
            return state;
        }

        public List<?> getStyleList() {
            return styleList;
        }

        public int getUmengType() {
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

        public int getViewMyCount() {
            return viewMyCount;
        }

        public String getVipEndDate() {
            return vipEndDate;
        }

        public String getVipMonth() {
            return vipMonth;
        }

        public List<?> getVoiceList() {
            return voiceList;
        }

        public String getWeight() {
            return weight;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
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

        public void setCity(String city) {
            this.city = city;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeRandom(String codeRandom) {
            this.codeRandom = codeRandom;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setContactPermission(String contactPermission) {
            this.contactPermission = contactPermission;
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

        /**
         * Because of the wildcard, accepts a List<String>, a List<Integer> or any other element
         * type. The reference is stored, not copied.
         */
        public void setDateConditionList(List<?> dateConditionList) {
            this.dateConditionList = dateConditionList;
        }

        public void setDateContent(String dateContent) {
            this.dateContent = dateContent;
        }

        public void setDateContentList(List<?> dateContentList) {
            this.dateContentList = dateContentList;
        }

        public void setDateRecordShow(String dateRecordShow) {
            this.dateRecordShow = dateRecordShow;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setDoubleDis(String doubleDis) {
            this.doubleDis = doubleDis;
        }

        public void setEmotionState(List<?> emotionState) {
            this.emotionState = emotionState;
        }

        public void setEmotionalState(String emotionalState) {
            this.emotionalState = emotionalState;
        }

        public void setFocusedCount(int focusedCount) {
            this.focusedCount = focusedCount;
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

        public void setIsDelete(int isDelete) {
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

        public void setIspayPassword(int ispayPassword) {
            this.ispayPassword = ispayPassword;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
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

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setMinAge(String minAge) {
            this.minAge = minAge;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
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

        public void setPhotoInfoList(List<?> photoInfoList) {
            this.photoInfoList = photoInfoList;
        }

        public void setPhotoMoney(int photoMoney) {
            this.photoMoney = photoMoney;
        }

        public void setPhotoPermission(String photoPermission) {
            this.photoPermission = photoPermission;
        }

        public void setPhotoPrice(int photoPrice) {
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

        public void setRefereeMoney(String refereeMoney) {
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

        public void setState(int state) {
            this.state = state;
        }

        public void setStyleList(List<?> styleList) {
            this.styleList = styleList;
        }

        public void setUmengType(int umengType) {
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

        public void setViewMyCount(int viewMyCount) {
            this.viewMyCount = viewMyCount;
        }

        public void setVipEndDate(String vipEndDate) {
            this.vipEndDate = vipEndDate;
        }

        public void setVipMonth(String vipMonth) {
            this.vipMonth = vipMonth;
        }

        public void setVoiceList(List<?> voiceList) {
            this.voiceList = voiceList;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }
    }

    /**
     * Holder for one photo entry of the outer list. Its fields are set independently, and nothing
     * here ties an entry back to the outer bean that lists it.
     */
    public static class UserOrderPhotoBean {

        private String id;
        private String photoUrl;
        /**
         * The only int in this class. Nothing sorts the outer list by it, so list order is
         * whatever order the setter received.
         */
        private int serialNumber;
        private String createTime;
        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        /**
         * Returns 0 when unset, so several unset photos all report the same serial number.
         */
        public int getSerialNumber() {
            return serialNumber;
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

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        /**
         * No uniqueness check runs across the outer list, so two photos can be given the same
         * number.
         */
        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
