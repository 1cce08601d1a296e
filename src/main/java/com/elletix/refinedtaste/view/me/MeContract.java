/*
 * Defines the presenter and view interfaces for the "me" screen. Each presenter load call takes an
 * HttpHelper to send its request, and results come back through the view's show, message and
 * dialog callbacks.
 */
package com.elletix.refinedtaste.view.me;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.Map;

public class MeContract {
    interface MePresenter extends Presenter<MeView> {

        //加载用户信息
        void loadUserInfo(HttpHelper mHttpHelper);

        //加载相册和订单数量
        void loadPhotos(HttpHelper mHttpHelper);

        void loadOrderCounts(HttpHelper mHttpHelper);

        /**
         * The implementation sends params unchanged as form fields, so the keys must be the ones
         * the server expects.
         */
        void updatePhotoPermission(HttpHelper mHttpHelper, Map params);
    }

    interface MeView extends MvpView {


        void Success();

        /**
         * Counts arrive in this parameter order; the implementation reorders its parsed values to
         * fit it.
         */
        void showOrderCounts(int allOrders, int unConfirmedOrders, int unFinishedOrders, int unRatedOrders, int finishedOrders);

        void showMessage(String msg);

        void showPhotoCount(String photoCount);

        void showPhotos(ArrayList<String> urlList, ArrayList<String> idList);

        void showCertification(String sex, int primaryState);

        void showDialog();

        void dissDialog();

        void onUserInfoLoaded();



    }
}
