/*
 * Defines how the third registration screen and its presenter talk: the presenter sends codes and
 * posts registration JSON through an HttpHelper, and the view gets progress, failure messages and
 * the move to login.
 */
package com.elletix.refinedtaste.view.registerthree;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

public class RegisterthreeContract {
    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        /**
         * json is the complete request body, built by the activity.
         */
        void register(HttpHelper httpHelper, String json);
        void sendCode(HttpHelper httpHelper, String phone);
    }
    interface View2 extends MvpView {
        void getCodeSuccess();
        /**
         * Serves as the error path for both sendCode and register, not only code sending.
         */
        void getCodeFailed(String msg);
        void showDialog();
        void dissDialog();
        void startLogin();
    }
}
