/*
 * Pairs an empty settings view with a presenter whose only added call, logout, takes an
 * HttpHelper.
 */
package com.elletix.refinedtaste.view.setting;

import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.mvp.Presenter;
import com.elletix.refinedtaste.utils.HttpHelper;

public class SettingContract {
    interface SettingView extends MvpView {

    }

    interface SettingPresenter extends Presenter<SettingView> {
        void logout(HttpHelper helper);
    }
}
