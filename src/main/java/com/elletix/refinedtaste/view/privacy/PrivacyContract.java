/*
 * Pairs the privacy screen with its presenter: updateUser posts a user change through the given
 * HttpHelper and reports back through the view's Success, showMsg and dissDialog.
 */
package com.elletix.refinedtaste.view.privacy;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

public class PrivacyContract {
    interface PrivacyView extends MvpView{
        /**成功*/
        void Success();
        void showDialog();
        void dissDialog();
        void showMsg(String msg);
    }

    interface PrivacyPresenter extends Presenter<PrivacyView> {
        /** 更新用户信息*/
        void updateUser(HttpHelper helper, String body);
    }
}
