package com.elletix.refinedtaste.view.homeuserinfo;

import com.elletix.refinedtaste.bean.CertificationInfo;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.Map;

/**
 * 他人资料页的视图与 Presenter 接口
 */
public class UserInfoContract {

    interface UserInfoView extends MvpView {
        void onGetInfo(UserBean userBean, String response);

        void onCerInfo(CertificationInfo info);

        void attentionSuccess();

        void delattentionSuccess();

        void laheiSuccess();

        void returnChat(boolean isVip);

        void returnContactInfo(String weixin, String qq);

        void returnDay(String date);

        void setPrice(UserPriceBean bean);

        void returnOrderId(String orderId);

        void returnSign(String content);

        void signWx(WxPayBean bean);

        void paySuccess();

        void passworderror();

        void showPayDialog();

        void showDialog();

        void dissDialog();

        void showMessage(String msg);
    }

    interface UserInfoPresenter extends Presenter<UserInfoView> {
        void loadUserInfo(HttpHelper httpHelper, String id);

        void loadCertificationInfo(HttpHelper httpHelper, String id);

        void followUser(HttpHelper httpHelper, String id);

        void unfollowUser(HttpHelper httpHelper, String id);

        void addToBlacklist(HttpHelper httpHelper, String id);

        void getContactInfo(HttpHelper httpHelper, String id);

        void checkChat(HttpHelper httpHelper, String id);

        void loadContactExpiryDate(HttpHelper httpHelper);

        void loadPrice(HttpHelper httpHelper);

        void createPhotoOrder(HttpHelper httpHelper, Map map);

        void createContactOrder(HttpHelper httpHelper, Map map);

        void requestSign(HttpHelper httpHelper, String body);

        void requestWxPay(HttpHelper httpHelper, String body);

        void payByBalance(HttpHelper httpHelper, Map map);

        void payByBonus(HttpHelper httpHelper, Map map);
    }
}
