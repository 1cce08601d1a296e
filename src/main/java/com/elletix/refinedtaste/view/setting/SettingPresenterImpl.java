/*
 * Implements the settings presenter: logout sends a GET to app/user/logout with the current user's
 * id from AccountManager, through the HttpHelper the caller passes in. All three callbacks are
 * empty, so neither a reply nor an error changes anything here, and the caller gets no result
 * back.
 */
package com.elletix.refinedtaste.view.setting;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import org.json.JSONException;

public class SettingPresenterImpl extends BasePresenter<SettingContract.SettingView>
        implements SettingContract.SettingPresenter {

    @Override
    public void logout(HttpHelper helper) {
        helper.get(ApiConfig.BASE_URL + "app/user/logout?id=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) throws JSONException {

            }

            @Override
            public void onError(String msg) {

            }
        });

    }
}
