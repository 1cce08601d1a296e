/*
 * Declares the avatar step's contracts: the presenter uploads a local image path through an
 * HttpHelper, and then reports to the view through iconImg with the accepted key or through
 * reUpload when the upload or check fails.
 */
package com.elletix.refinedtaste.view.registerSecondNew;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

/**
 * <p>描述：注册第二页的头像设置界面接口。<br>
 */
public class RegisterSecondContract {

    interface RegisterSecondView extends MvpView {

        /**
         * 头像上传完毕。
         */
        void iconImg(String url);

        /**
         * 重置。
         */
        void reUpload();
    }


    interface RegisterSecondPresenterApi extends Presenter<RegisterSecondView> {

        /**
         * 上传头像。
         */
        void uploadAvatar(String path, HttpHelper helper);

    }


}
