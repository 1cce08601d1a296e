/*
 * Declares the contracts for the verification-code screen: the view opens login after a successful
 * registration, and the presenter sends the SMS code and posts the registration JSON through a
 * caller-supplied HttpHelper.
 */
package com.elletix.refinedtaste.view.registerFourthNew;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

/**
 * <p>描述：注册输入验证码页接口类。<br>
 */
public class RegisterFourthContract {

    interface RegisterFourthView extends MvpView{

        /**
         * 注册成功，启动登录页。
         */
        void startLogin();
    }


    interface RegisterFourthPresenterApi extends Presenter<RegisterFourthView> {

        /**
         * 发送短信验证码。
         */
        void sendCode(HttpHelper helper, String phone);

        /**
         * 注册。
         */
        void register(HttpHelper helper, String json);
    }

}
