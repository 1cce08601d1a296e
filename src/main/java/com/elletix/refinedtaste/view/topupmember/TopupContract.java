/*
 * Declares the view/presenter pair for the membership purchase screen: presenter calls take an
 * HttpHelper plus a parameter map or an order JSON string, and results come back through the view
 * callbacks. The activity creates an order, gets its id in showId, then requests a payment
 * signature or charges in-app funds.
 */
package com.elletix.refinedtaste.view.topupmember;

import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.VipIntroduction;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.Map;

public class TopupContract {
    interface TopupView extends MvpView {
        void showDialog();

        void dissDialog();

        void error(String message);

        void paySuccess();

        void passworderror();

        void showMsg(String message);

        void showId(String orderId);

        void sign(String sign);

        void signWx(WxPayBean wxPayBean);

        void setPrice(UserPriceBean userPriceBean);

        void showIntroduction(VipIntroduction introduction);
    }

    /**
     * Map arguments carry request fields such as userId, payMode, productId, orderId and password;
     * string arguments carry the order JSON built for signing.
     */
    interface TopupPresenterApi extends Presenter<TopupView> {

        void refreshUserInfo(HttpHelper bvHttp);

        void addVipOrder(HttpHelper bvHttp, Map params);

        void requestAlipaySign(HttpHelper bvHttp, String orderJson);

        void requestWxPaySign(HttpHelper bvHttp, String orderJson);

        void payByBalance(HttpHelper bvHttp, Map params);

        void payByBonus(HttpHelper bvHttp, Map params);

        void loadVipProducts(HttpHelper bvHttp);
    }
}
