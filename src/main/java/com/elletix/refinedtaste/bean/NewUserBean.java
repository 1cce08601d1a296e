/*
 * Carries one response about a user: an error code, an error message and a ResultBean with the
 * user's profile, counters, permissions, prices and photo lists. Every member only stores or
 * returns a value, and nothing validates, converts or links fields. No state is shared between
 * instances. The nested photo beans have getters only, so their values come from reflection-based
 * parsing.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

/**
 * Response envelope: errorCode and errorMsg sit beside result, and nothing here ties them
 * together. So result can be null whatever errorCode holds, and callers check both before reading
 * result.
 */
public class NewUserBean {

    /**
     * errorCode is a primitive int, so an absent value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int errorCode;
    /**
     * Null when unset, so code that shows it needs a null check.
     */
    private String errorMsg;
    /**
     * Null until set; nothing here creates a ResultBean by default.
     */
    private NewUserBean.ResultBean result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the same ResultBean object, so edits made through it change this response.
     */
    public NewUserBean.ResultBean getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Passing null puts the bean back in its no-result state; the ResultBean is stored, not
     * copied.
     */
    public void setResult(NewUserBean.ResultBean result) {
        this.result = result;
    }

    /**
     * Mutable holder with no validation and no constructor logic: each setter stores its argument
     * as given and each getter returns it unchanged. ResultBean is static, so it can be built
     * without an outer NewUserBean. If this class is read with Gson, as QuestinBean is, each
     * JSON key binds to the field of the same name. Renaming a field then silently drops that key.
     * Gson also writes fields directly without calling the setters, so logic added to a setter
     * would not run on parsed data.
     */
    public static class ResultBean {

        /**
         * The int fields (agentLevel, attentionCount, brokerage,
         * commentCount, focusedCount, money, orderCount, pageIndex, pageSize, photoMoney,
         * refereeMoney, viewMyCount) default to 0, so a missing value and a real 0 look the same.
         * Gson reads a JSON string of digits into an int but throws on text that is not a number.
         */
        private String age;
        private int agentLevel;
        /**
         * area, city and province are separate from loginArea, loginCity and loginProvince, and
         * setting one group leaves the other unchanged.
         */
        private String area;
        private int attentionCount;
        private String birthday;
        private int brokerage;
        /**
         * bust and figure are free text with no unit or format check.
         */
        private String bust;
        /**
         * Permission-like fields such as canSeeWeixin, contactPermission and photoPermission are
         * text with no enforced set of values, so comparisons must match the exact strings stored.
         */
        private String canSeeWeixin;
        private String carNumber;
        /**
         * carPhotoA and carPhotoB are two single fields rather than a list, so code showing car
         * photos reads and null-checks both.
         */
        private String carPhotoA;
        private String carPhotoB;
        private String category;
        /**
         * isAuthStatus is a separate field, and neither it nor certificationState is derived from
         * the other.
         */
        private String certificationState;
        private String city;
        /**
         * code and codeRandom, like invitationCode and myInvitationCode, are independent strings;
         * nothing here keeps either pair related.
         */
        private String code;
        private String codeRandom;
        private int commentCount;
        private String contactPermission;
        /**
         * createTime, updateTime, birthday and vipEndDate are plain String. No date parsing or
         * format check happens here, so each holds whatever text was set, or null.
         */
        private String createTime;
        private String credentialsSalt;
        /**
         * dateCondition, dateContent and userStyle have list counterparts (dateConditionList,
         * dateContentList, styleList) in separate fields, so setting the text form does not update
         * the list, nor the reverse.
         */
        private String dateCondition;
        private String dateContent;
        private String dateRecordShow;
        /**
         * Independent of MyApplication.umeng_deviceToken, which is read from the push SDK; nothing
         * here copies one into the other.
         */
        private String deviceToken;
        private String deviceType;
        /**
         * digitalId, id, userId, userName and jmessageUsername are distinct identifiers held as
         * text; MyApplication.getUserId reads its value from preferences, not from this bean.
         */
        private String digitalId;
        private String dis;
        private String disTop;
        private String doubleDis;
        /**
         * Text, whereas the similarly named emotionState is a List<?>; getEmotionalState and
         * getEmotionState return different fields.
         */
        private String emotionalState;
        private String figure;
        private int focusedCount;
        /**
         * A count held as text, so arithmetic on it needs parsing and a null check.
         */
        private String freeContactTimes;
        private String goddess;
        /**
         * Values that look numeric, such as height, weight, lat, lng, minAge, maxAge and origAge,
         * are held as String. Code that computes with them must parse them and handle null and
         * unparsable text.
         */
        private String height;
        private String id;
        private String integral;
        private String intervalHours;
        private String invitationCode;
        /**
         * The is* fields and istop hold text, not booleans. Tests on them must compare string
         * values and treat null as absent.
         */
        private String isActivity;
        private String isAuthStatus;
        private String isDelete;
        private String isFollow;
        private String isSameSex;
        private String isTest;
        /**
         * Set independently of payPassword; nothing here derives one from the other.
         */
        private String ispayPassword;
        private String istop;
        private String jmessageUsername;
        private String jobTitle;
        /**
         * One String, unlike LabelBean, which carries labels as lists of id and value items;
         * nothing splits it here, so any separator inside the text is left to the caller.
         */
        private String labelNames;
        private String lastIp;
        private String lat;
        private String lng;
        private String loginArea;
        private String loginCity;
        private String loginProvince;
        /**
         * The text and its id are stored separately and can disagree; neither setter touches the
         * other.
         */
        private String makeFriendsWay;
        private String makeFriendsWayId;
        private String maxAge;
        /**
         * No method here derives membership state from memberLevel, memberType, vipMonth or
         * vipEndDate; a check against today has to parse vipEndDate first.
         */
        private String memberLevel;
        private String memberType;
        private String minAge;
        /**
         * money, brokerage, photoMoney and refereeMoney are int, while photoPrice, rechargeMoney,
         * rewardInviterMoney and userContactPrice are String. Nothing in this class converts
         * between the two forms, so arithmetic across them needs explicit parsing.
         */
        private int money;
        private String myInvitationCode;
        private String nickName;
        /**
         * openId, qq, qqOpenId and weixin are kept apart, each with its own getter and setter;
         * changing one leaves the others as they were.
         */
        private String openId;
        private int orderCount;
        private String orderType;
        private String origAge;
        /**
         * No range check: 0 or negative page values are stored as given.
         */
        private int pageIndex;
        private int pageSize;
        private String password;
        private String payPassword;
        private String personalizedSignature;
        private String phone;
        /**
         * photo, photoUrl and url are three separate text fields, and each PhotoInfoListBean has
         * its own photoUrl; nothing here picks one over the others.
         */
        private String photo;
        private String photoCharge;
        private int photoMoney;
        private String photoPermission;
        private String photoPrice;
        private String photoUrl;
        private String province;
        private String qq;
        private String qqOpenId;
        private String realName;
        private String rechargeMoney;
        private int refereeMoney;
        private String refreeSize;
        /**
         * registerIp and lastIp are stored as text with no format check.
         */
        private String registerIp;
        private String rewardInviterMoney;
        private String salt;
        /**
         * Text with no restricted set of values; InvitationBean's entries also carry sex as text.
         */
        private String sex;
        private String sortWay;
        private String state;
        private String umengType;
        private String updateTime;
        private String url;
        private String userContactPrice;
        private String userId;
        private String userLanguage;
        private String userName;
        private String userStyle;
        private int viewMyCount;
        private String vipEndDate;
        private String vipMonth;
        private String weight;
        private String weixin;
        /**
         * Has a getter but no setter, so outside this class it can only be read; it is filled by
         * reflection-based parsing or not at all.
         */
        private String wxQrcode;
        /**
         * The element type of these lists is not fixed. Under Gson a wildcard element is read as
         * Object, so JSON objects arrive as maps and numbers as Double, and callers must cast each
         * element. A list absent from the input stays null, not empty.
         */
        private List<?> contactUserAvatars;
        private List<?> dateConditionList;
        private List<?> dateContentList;
        private List<?> emotionState;
        /**
         * photoInfoList and userTracePhotoList are typed, so their entries need no cast, unlike
         * the wildcard lists.
         */
        private List<PhotoInfoListBean> photoInfoList;
        private List<?> styleList;
        private List<UserTracePhotoListBean> userTracePhotoList;
        private List<?> voiceList;

        /**
         * Getters return the stored reference. For the List fields this is the same list object,
         * so changes made through it show up in this bean.
         */
        public String getAge() {
            return age;
        }

        public int getAgentLevel() {
            return agentLevel;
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

        public int getBrokerage() {
            return brokerage;
        }

        public String getBust() {
            return bust;
        }

        public String getCanSeeWeixin() {
            return canSeeWeixin;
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

        public String getCategory() {
            return category;
        }

        public String getCertificationState() {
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

        public String getDateContent() {
            return dateContent;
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

        public String getDisTop() {
            return disTop;
        }

        public String getDoubleDis() {
            return doubleDis;
        }

        public String getEmotionalState() {
            return emotionalState;
        }

        public String getFigure() {
            return figure;
        }

        public int getFocusedCount() {
            return focusedCount;
        }

        public String getFreeContactTimes() {
            return freeContactTimes;
        }

        public String getGoddess() {
            return goddess;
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

        public String getInvitationCode() {
            return invitationCode;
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

        public String getJobTitle() {
            return jobTitle;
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

        public String getMakeFriendsWay() {
            return makeFriendsWay;
        }

        public String getMakeFriendsWayId() {
            return makeFriendsWayId;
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

        public int getMoney() {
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

        public int getOrderCount() {
            return orderCount;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrigAge() {
            return origAge;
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

        public String getPersonalizedSignature() {
            return personalizedSignature;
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

        public int getPhotoMoney() {
            return photoMoney;
        }

        public String getPhotoPermission() {
            return photoPermission;
        }

        public String getPhotoPrice() {
            return photoPrice;
        }

        public String getPhotoUrl() {
            return photoUrl;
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

        public int getRefereeMoney() {
            return refereeMoney;
        }

        public String getRefreeSize() {
            return refreeSize;
        }

        public String getRegisterIp() {
            return registerIp;
        }

        public String getRewardInviterMoney() {
            return rewardInviterMoney;
        }

        public String getSalt() {
            return salt;
        }

        public String getSex() {
            return sex;
        }

        public String getSortWay() {
            return sortWay;
        }

        /**
         * Text, so a state check compares strings; CertificationInfo keeps its own state as an
         * int, so comparing the two needs a parse.
         */
        public String getState() {
            return state;
        }

        public String getUmengType() {
            return umengType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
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

        public String getWeight() {
            return weight;
        }

        public String getWeixin() {
            return weixin;
        }

        /**
         * The only way to read wxQrcode from outside; it returns null when the field was never
         * filled.
         */
        public String getWxQrcode() {
            return wxQrcode;
        }

        /**
         * A List<?> lets callers read elements only as Object and add nothing but null; to change
         * the contents, build a new list and pass it to the setter.
         */
        public List<?> getContactUserAvatars() {
            return contactUserAvatars;
        }

        public List<?> getDateConditionList() {
            return dateConditionList;
        }

        public List<?> getDateContentList() {
            return dateContentList;
        }

        public List<?> getEmotionState() {
            return emotionState;
        }

        /**
         * Can be iterated as PhotoInfoListBean directly; each entry's restricted and hasPreview
         * read false when absent.
         */
        public List<PhotoInfoListBean> getPhotoInfoList() {
            return photoInfoList;
        }

        public List<?> getStyleList() {
            return styleList;
        }

        public List<UserTracePhotoListBean> getUserTracePhotoList() {
            return userTracePhotoList;
        }

        public List<?> getVoiceList() {
            return voiceList;
        }

        /**
         * Setters assign the argument directly, with no null check and no copy. A List passed in
         * stays shared with the caller.
         */
        public void setAge(String age) {
            this.age = age;
        }

        public void setAgentLevel(int agentLevel) {
            this.agentLevel = agentLevel;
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

        public void setBrokerage(int brokerage) {
            this.brokerage = brokerage;
        }

        public void setBust(String bust) {
            this.bust = bust;
        }

        public void setCanSeeWeixin(String canSeeWeixin) {
            this.canSeeWeixin = canSeeWeixin;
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

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCertificationState(String certificationState) {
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

        public void setDateContent(String dateContent) {
            this.dateContent = dateContent;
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

        public void setDisTop(String disTop) {
            this.disTop = disTop;
        }

        public void setDoubleDis(String doubleDis) {
            this.doubleDis = doubleDis;
        }

        public void setEmotionalState(String emotionalState) {
            this.emotionalState = emotionalState;
        }

        public void setFigure(String figure) {
            this.figure = figure;
        }

        public void setFocusedCount(int focusedCount) {
            this.focusedCount = focusedCount;
        }

        public void setFreeContactTimes(String freeContactTimes) {
            this.freeContactTimes = freeContactTimes;
        }

        public void setGoddess(String goddess) {
            this.goddess = goddess;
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

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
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

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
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

        public void setMakeFriendsWay(String makeFriendsWay) {
            this.makeFriendsWay = makeFriendsWay;
        }

        public void setMakeFriendsWayId(String makeFriendsWayId) {
            this.makeFriendsWayId = makeFriendsWayId;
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
         * Takes whole numbers only: an amount such as 12.5 cannot be stored, so callers round or
         * scale it first; brokerage, photoMoney and refereeMoney behave the same.
         */
        public void setMoney(int money) {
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

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOrigAge(String origAge) {
            this.origAge = origAge;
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

        public void setPersonalizedSignature(String personalizedSignature) {
            this.personalizedSignature = personalizedSignature;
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

        public void setPhotoMoney(int photoMoney) {
            this.photoMoney = photoMoney;
        }

        public void setPhotoPermission(String photoPermission) {
            this.photoPermission = photoPermission;
        }

        public void setPhotoPrice(String photoPrice) {
            this.photoPrice = photoPrice;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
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

        public void setRefereeMoney(int refereeMoney) {
            this.refereeMoney = refereeMoney;
        }

        public void setRefreeSize(String refreeSize) {
            this.refreeSize = refreeSize;
        }

        public void setRegisterIp(String registerIp) {
            this.registerIp = registerIp;
        }

        public void setRewardInviterMoney(String rewardInviterMoney) {
            this.rewardInviterMoney = rewardInviterMoney;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSortWay(String sortWay) {
            this.sortWay = sortWay;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUmengType(String umengType) {
            this.umengType = umengType;
        }

        /**
         * No order against createTime is enforced, so updateTime may hold an earlier value than
         * createTime.
         */
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        /**
         * Accepts a list of any element type, such as List<String> or List<Map>, without checking,
         * so the element kind read back depends on whoever set it last.
         */
        public void setContactUserAvatars(List<?> contactUserAvatars) {
            this.contactUserAvatars = contactUserAvatars;
        }

        public void setDateConditionList(List<?> dateConditionList) {
            this.dateConditionList = dateConditionList;
        }

        public void setDateContentList(List<?> dateContentList) {
            this.dateContentList = dateContentList;
        }

        public void setEmotionState(List<?> emotionState) {
            this.emotionState = emotionState;
        }

        /**
         * PhotoInfoListBean has no setters, so entries made in code with its default constructor
         * keep a null id and photoUrl and both flags false.
         */
        public void setPhotoInfoList(List<PhotoInfoListBean> photoInfoList) {
            this.photoInfoList = photoInfoList;
        }

        public void setStyleList(List<?> styleList) {
            this.styleList = styleList;
        }

        /**
         * UserTracePhotoListBean likewise has no setters, so only parsed entries carry a photoUrl.
         */
        public void setUserTracePhotoList(List<UserTracePhotoListBean> userTracePhotoList) {
            this.userTracePhotoList = userTracePhotoList;
        }

        public void setVoiceList(List<?> voiceList) {
            this.voiceList = voiceList;
        }

        /** 相册照片：restricted 阅后即焚，hasPreview 当前查看者已焚毁 */
        public static class PhotoInfoListBean {
            /**
             * Fields have getters only; their values arrive through reflection-based parsing.
             */
            private String id;
            private String photoUrl;
            /**
             * Primitive, so an entry without the key reads as false, the same as an explicit
             * false.
             */
            private boolean restricted;
            /**
             * Stored apart from restricted, so any combination, such as hasPreview true with
             * restricted false, can be held.
             */
            private boolean hasPreview;

            public String getId() {
                return id;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public boolean isRestricted() {
                return restricted;
            }

            public boolean isHasPreview() {
                return hasPreview;
            }
        }

        /** 动态里的照片 */
        public static class UserTracePhotoListBean {
            private String id;
            private String photoUrl;

            /**
             * Returns the stored URL unchanged, or null when the entry had none.
             */
            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}
