/*
 * Holds the server addresses and relative endpoint paths that the app's API code reads as static
 * fields. The static block picks one of two address sets, depending on whether
 * MyApplication.isApkInDebug() returns true when the class loads. If the system property
 * refinedtaste.server is set, it then replaces all six base addresses with paths under that one
 * value. The rest of the class is fixed path strings.
 */
package com.elletix.refinedtaste.api;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.utils.LogUtils;

public class ApiConfig {

    /**
     * These are assigned only in the static block below, so they are not final. Each read sees the
     * value fixed when the class was first loaded.
     */
    public static String BASE_URL;
    public static String SECONDARY_URL;
    public static String UPLOAD_URL;
    public static String PAYMENT_URL;
    public static String IMAGE_URL;
    /** 人脸核身服务（FaceActivity） */
    public static String FACE_URL = "https://api.megvii.com/";

    /**
     * This is a final constant outside the static block, so the property override below does not
     * redirect it.
     */
    public static final String ANDROID_HELP_PAGE_URL = "http://web.example/vip/android.html";

    static {
        // The flag is logged before it is tested, so the log shows which address set the next
        // branch will choose.
        LogUtils.log("=====================", MyApplication.isApkInDebug() + "====");
        // The choice is made once, at class load. The other branch differs by using https for
        // every address, and its IMAGE_URL also uses a different host.
        if (MyApplication.isApkInDebug()) {
            BASE_URL = "http://api.service.example/";
            SECONDARY_URL = "http://secondary.example/";
            UPLOAD_URL = "http://app.web.example/fileUpload";
            PAYMENT_URL = "http://api.service.example/payment/getOrderStr";
            IMAGE_URL = "http://bucket.cdn.example/";
        } else {
            BASE_URL = "https://api.service.example/";
            SECONDARY_URL = "https://secondary.example/";
            UPLOAD_URL = "https://app.web.example/fileUpload";
            PAYMENT_URL = "https://api.service.example/payment/getOrderStr";
            IMAGE_URL = "https://img.service.example/";
        }
        // 设置 refinedtaste.server 时，所有地址指向本机的替代服务器
        String server = System.getProperty("refinedtaste.server");
        // This runs after the branch above, so when the property is set it wins either way. The
        // value is used unchanged and the other paths are appended straight to it, so it needs a
        // trailing slash: X/ gives X/fileUpload and X/files/, while X would give XfileUpload.
        if (server != null) {
            BASE_URL = server;
            SECONDARY_URL = server + "secondary/";
            UPLOAD_URL = server + "fileUpload";
            PAYMENT_URL = server + "payment/getOrderStr";
            IMAGE_URL = server + "files/";
            // This is the only place FACE_URL is reassigned after its initializer.
            FACE_URL = server + "face/";
        }
    }

    /**
     * These are relative endpoint paths. Every one starts with app/ and none with a slash, while
     * BASE_URL ends in one, so appending a path to it gives a single separator. Most sit under
     * app/user/, app/userOrder/, app/userTrace/, app/userQuestion/ or app/user-message/.
     */
    public static final String LOGIN = "app/user/login";
    public static final String REGISTER = "app/user/register";
    public static final String SEND_MSG = "app/user/sendMsg";
    public static final String GET_SIGNUP_INVITATION_NUM = "app/user/signup-invitation-num/get";
    public static final String GET_INVITATION_FRIENDS = "app/user/invitation-friends/get";
    public static final String REGISTER_INVITE = "app/user/registerInvite";
    public static final String FIND_NEAR_PEOPLE = "app/user/findNearPeople";
    public static final String SEARCH_PEOPLE = "app/user/searchPeople";
    /**
     * This holds the same path string as UPDATE_USER further down, so both names point at the same
     * endpoint.
     */
    public static final String UPDATE_USER_INFO = "app/user/updateUser";
    public static final String UPDATE_COMMENT_USER = "app/userOrder/updateCommentUser";
    public static final String GET_USER_INFO = "app/user/getUserInfo";
    /**
     * Paths under app/userOrder/ use camel-case last segments.
     */
    public static final String FIND_ALL_USER_ORDER = "app/userOrder/findAllUserOrder";
    public static final String GET_DATE_CONTENT = "app/userOrder/getDateContent";
    public static final String ADD_USER_ORDER_APPLY = "app/userOrder/addUserOrderApply";
    public static final String FIND_ALL_USER_ORDER_COMMENT = "app/userOrder/findAllUserOrderComment";
    public static final String FIND_ALL_USER_ORDER_APPLY = "app/userOrder/findAllUserOrderApply";
    public static final String GET_COMMENT_DATE_CONTENT = "app/userOrder/getCommentDateContent";
    public static final String ADD_COMMENT_USER = "app/userOrder/addCommentUser";
    public static final String FIND_ONE_USER_ORDER = "app/userOrder/findOneUserOrder";
    public static final String FIND_ALL_USER_ORDER_STATE = "app/userOrder/findAllUserOrderState";
    public static final String FIND_ALL_USER_INCOME = "app/userOrder/findAllUserIncome";
    public static final String ADD_FOLLOW_USER = "app/user/addFollowUser";
    public static final String DELETE_FOLLOW_USER = "app/user/delFollowUser";
    public static final String GET_FOLLOW_USER_LIST = "app/user/getFollowUserList";
    public static final String ADD_USER_RECHARGE_ORDER = "app/userOrder/addUserRechargeOrder";
    public static final String GET_USER_PRICE = "app/userOrder/getUserPrice";
    public static final String ADD_USER_ORDER = "app/userOrder/addUserOrder";
    public static final String GET_USER_PRICE_AND_PAY_TYPE = "app/userOrder/getUserPriceAndPayType";
    /**
     * The app/user-message/ group uses hyphenated segments, unlike the camel-case segments of most
     * other groups. Copy the exact form when adding a neighbour.
     */
    public static final String GET_MESSAGE_LIST = "app/user-message/list";
    public static final String PAY_BY_BONUS = "app/user/payByBonus";
    public static final String GET_VIP_INTRODUCTION = "app/user/getVipIntroduction";
    public static final String GET_VIP_PRODUCTS = "app/user/getVipProducts";
    public static final String GET_VISITORS_LIST = "app/user/getVisitorsList";
    public static final String VIEW_CONTACT_INFORMATION = "app/user/viewContactInformation";
    /**
     * FIND_TRACE_ALL_COMMENT here and FIND_TRACE_ALL_COMMENTS below differ only by a trailing s,
     * in both the name and the path, so they hold two separate strings.
     */
    public static final String FIND_ALL_USER_TRACE = "app/userTrace/findAllUserTrace";
    public static final String GET_TRACE_INFO = "app/userTrace/getTraceInfo";
    public static final String FIND_TRACE_ALL_COMMENT = "app/userTrace/findTraceAllComment";
    public static final String GET_BALANCE_INFO = "app/user/getBalanceInfo";
    public static final String DELETE_MESSAGE = "app/user-message/delete";
    public static final String BALANCE_WITHDRAWAL = "app/user/balanceWithdrawal";

    public static final String GET_REWARD_INFO = "app/user/getRewardInfo";
    public static final String UPDATE_ORDER_INDEX = "app/user/update-order-index";
    public static final String UPDATE_USER_PHOTO_PERMISSION = "app/user/updateUserPhotoPermission";
    public static final String DELETE_USER_PHOTO_INFO = "app/user/deleteUserPhotoInfo";
    public static final String USER_VIDEO_CERTIFICATION = "app/user/userVideoCertification";
    public static final String WEIXIN_LOGIN = "app/user/weixinLogin";
    public static final String QQ_LOGIN = "app/user/qqLogin";
    public static final String RESET_PASSWORD = "app/user/resetPassword";
    public static final String RESET_PAY_PASSWORD = "app/user/resetPayPassword";


    public static final String ADD_USER_CONTACT_ORDER = "app/userOrder/addUserContactOrder";
    public static final String PAY_BY_BALANCE = "app/user/payByBalance";
    public static final String ADD_USER_NEW_VIP_ORDER = "app/userOrder/addUserNewVipOrder";
    public static final String GET_USER_ORDER_COUNT = "app/userOrder/getUserOrderCount";
    public static final String PUBLIC_TRACE = "app/userTrace/publicTrace";
    public static final String CONFIRM_FACE_TO_FACE = "app/userOrder/confirmFaceToFace";
    public static final String CONFIRM_PERSON_INFO = "app/userOrder/confirmPersonInfo";
    public static final String FIND_ALL_MY_TRACE_INTERACTIVE = "app/userTrace/findAllMyTraceInteractive";
    public static final String ADD_USER_VIP_ORDER = "app/userOrder/addUserVipOrder";
    public static final String DELETE_MY_TRACE = "app/userTrace/deleteMyTrace";
    public static final String LIKE_THIS_TRACE = "app/userTrace/likeThisTrace";
    public static final String FIND_TRACE_ALL_COMMENTS = "app/userTrace/findTraceAllComments";
    public static final String REPLY_TRACE = "app/userTrace/reply";
    public static final String ADD_USER_PHOTO_ORDER = "app/userOrder/addUserPhotoOrder";
    public static final String GET_CONTACT_EXPIRY_DATE = "app/userOrder/getContactExpiryDate";
    /**
     * This holds the same path as UPDATE_USER_INFO.
     */
    public static final String UPDATE_USER = "app/user/updateUser";
    public static final String FIND_HIS_COMMENT = "app/userOrder/findHisComment";
    public static final String FIND_MONEY_RECORD_LIST = "app/userOrder/findMoneyRecordList";
    public static final String GET_CERTIFICATION_INFO = "app/user/getCertificationInfo";
    public static final String CANCEL_USER_ORDER = "app/userOrder/cancleUserOrder";
    public static final String ADD_USER_ORDER_COMMENT_REPORT = "app/userOrder/addUserOrderCommentReport";
    /**
     * Paths under app/userQuestion/ are spread across this block and the group further down.
     */
    public static final String FIND_QUESTION_ALL_ANSWER = "app/userQuestion/findQuestionAllAnswer";
    public static final String GET_MESSAGE_TYPE_LIST = "app/user-message/type-list";
    public static final String REFRESH_USER_INFO = "app/user/refreshUserInfo";
    public static final String GET_BLACKLIST_LIST = "app/user/getBlacklistList";
    public static final String ADD_BLACKLIST = "app/user/addBlacklist";
    public static final String DELETE_BLACKLIST = "app/user/delBlacklist";
    public static final String GET_COVER_FOLLOW_USER_LIST = "app/user/getCoverFollowUserList";
    public static final String FIND_ALL_MY_ANSWER = "app/userQuestion/findAllMyAnswer";
    public static final String LOGOUT = "app/user/logout";
    public static final String GET_REFEREE_LIST = "app/user/getRefereeList";
    public static final String GET_INVITEES_LIST = "app/user/getInviteesList";

    public static final String READ_MESSAGE = "app/user-message/read";
    public static final String GET_USER_ORDER_COMMENT_NOTICE = "app/userOrder/getUserOrderCommentNotice";
    public static final String FIND_USER_ORDER_HISTORY = "app/userOrder/findUserOrderHistory";

    public static final String GET_APP_UPDATE = "app/user/getAppUpdate";

    public static final String GET_USER_VIEW_LOG_LIST = "app/user/getUserViewLogList";

    public static final String GET_SAME_SEX_VIEW = "app/user/getSameSexView";
    public static final String GET_MESSAGE_SETTINGS_LIST = "app/user-message/settings-list";  // 消息设置列表
    public static final String UPDATE_MESSAGE_SETTINGS = "app/user-message/settings-update";  // 消息设置修改
    public static final String UPDATE_USER_LOCATION = "app/user/updateUserLocation";

    public static final String GET_USER_PHOTO_INFO = "app/user/getUserPhotoInfo";
    public static final String UPDATE_USER_PHOTO = "app/user/updateUserPhoto";

    /**
     * The app/userQuestion/ group continues here.
     */
    public static final String GET_ANSWER_INFO = "app/userQuestion/getAnswerInfo";
    public static final String COMMENT_ANSWER = "app/userQuestion/commentAnswer";
    public static final String LIKE_ANSWER = "app/userQuestion/likeAnswer";
    public static final String FIND_ANSWER_ALL_COMMENT = "app/userQuestion/findAnswerAllComment";
    public static final String FIND_ALL_QUESTION_NOTIFY = "app/userQuestion/findAllQuestionNotify";
    public static final String FIND_ALL_MY_QUESTION = "app/userQuestion/findAllMyQuestion";
    public static final String FIND_ALL_USER_CAN_BE_QUESTIONED = "app/userQuestion/findAllUserCanBQuestioned";
    public static final String PUBLIC_QUESTION = "app/userQuestion/publicQuestion";
    public static final String GET_QUESTION_INFO = "app/userQuestion/getQuestionInfo";
    public static final String ANSWER_QUESTION = "app/userQuestion/answerQuestion";

    /**
     * These three are the only paths that do not sit under one of the five common prefixes.
     */
    public static final String FIND_USER_DATA_DICTIONARY_IOS = "app/findUserDataDictionaryIos";
    public static final String GET_PHONE_NUMBER = "app/phone-number/get";
    public static final String UPDATE_USER_PHONE = "app/user/updateUserPhone";
    public static final String VERIFY_CODE_SIGNIN = "app/verifycode-signin";
    /**
     * The three photo-preview paths share the app/user/photo-preview/ prefix and differ only in
     * the last segment.
     */
    public static final String SAVE_PHOTO_PREVIEW = "app/user/photo-preview/save";
    public static final String RESET_PHOTO_PREVIEW = "app/user/photo-preview/reset";
    public static final String COUNT_PHOTO_PREVIEW = "app/user/photo-preview/count";
    public static final String SWITCH_PHOTO_RESTRICTED = "app/user/switch-photo-restricted";
    public static final String DESTROY_USER = "app/user/destroy"; // 删除用户

    public static final String GET_UMENG_TOAST_INFO = "app/user/getUmengToastInfo"; // 获取友盟弹窗信息
}
