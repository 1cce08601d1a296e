/*
 * Declares both sides of the deposit-payment screen: the view callbacks that the presenter invokes
 * with server results, and the presenter requests that the view triggers. The activity implements
 * the view and PaySendOrderPresenterImpl implements the presenter.
 */
package com.elletix.refinedtaste.view.paysendorder;

import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.Map;

public class PaySendOrderContract {

    interface PaySendOrderView extends MvpView {
        void showMessage(String message);

        void backPhoto(String imageUrl);

        void dissDialog();

        void passworderror();

        void showDialog();

        void sign(String orderinfo);

        void paySuccess();

        void setPrice(double price);

        void signWx(WxPayBean bean);

        /**
         * Receives payOrderId once the order has been created. The implementer starts the payment
         * for the chosen mode from here.
         */
        void getOrderId(String orderID);
    }

    interface PaySendOrderPresenter extends Presenter<PaySendOrderView> {
        void fetchUserPrice(HttpHelper helper);

        void addOrder(HttpHelper helper, String json);

        void requestAliSign(HttpHelper helper, String orderId);

        void requestWxSign(HttpHelper helper, String orderId);

        void payByBalance(HttpHelper helper, Map m);
    }
}
