/*
 * Declares the login MVP pair. LoginView exposes startMain as the success hook, and LoginPresenter
 * offers password, SMS code and token login, each taking an HttpHelper and a Context.
 */
package com.elletix.refinedtaste.view.login;

import android.content.Context;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

/**
 * 登录模块数据视图联系部分
 */
public class LoginContract {
    interface LoginView extends MvpView {    //View接口提供视图所需要的操作
        void startMain();
    }

    interface LoginPresenter extends Presenter<LoginView> {    //Presenter接口提供view层所需的操作
        void loginWithPassword(HttpHelper helper, String userName, String password, Context context);

        void loginWithSms(HttpHelper helper, String code, Context context);

        void loginWithToken(HttpHelper helper, String token, Context context);
    }

}
