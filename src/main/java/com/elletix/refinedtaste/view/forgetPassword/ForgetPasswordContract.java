/*
 * Declares the contract for the password reset: the presenter sends a verification code and
 * submits the reset, and the view receives the success of each.
 */
package com.elletix.refinedtaste.view.forgetPassword;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

public class ForgetPasswordContract {
    interface Presenter extends com.elletix.refinedtaste.mvp.Presenter<View2> {
        void sendCode(HttpHelper helper, String account);

        void resetPassword(HttpHelper helper, String jsonString);
    }

    interface View2 extends MvpView {
        void getCodeSuccess();

        void setPasswordSuccess();
    }
}
