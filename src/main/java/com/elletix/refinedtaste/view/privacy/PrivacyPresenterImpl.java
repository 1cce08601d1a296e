/*
 * Posts a user update to app/user/updateUser and turns the reply into view calls. On errorCode "0"
 * it replaces AccountManager's cached user with the parsed "result" object and then calls Success,
 * so the screen redraws from the new user. On any other code it shows the server's errorMsg.
 */
package com.elletix.refinedtaste.view.privacy;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPresenterImpl extends BasePresenter<PrivacyContract.PrivacyView> implements PrivacyContract.PrivacyPresenter {
    @Override
    public void updateUser(HttpHelper helper, String body) {
        // Unlike the callbacks, this call has no null check, so updateUser needs an attached view.
        view.showLoadingView("正在修改...");
        helper.postString(ApiConfig.BASE_URL + "app/user/updateUser", body, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("errorCode");
                    if (code.equals("0")){
                        JSONObject json = jsonObject.getJSONObject("result");
                        // The user is replaced before Success because Success reads its values
                        // back from AccountManager.
                        AccountManager.getInstance().user = UserBean.parseInstance(json.toString());
                        view.Success();
                        view.dismissLoadingViewWhenSuccess("修改成功");
                    }else {
                        view.showMsg(jsonObject.getString("errorMsg"));
                        view.dismissLoadingViewWhenFailed("修改失败");
                    }
                    // Runs for both error codes; a JSONException thrown above skips it along with
                    // the loading view calls.
                    view.dissDialog();
                }
            }
            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.dissDialog();
                    view.showMsg(msg);
                    view.dismissLoadingViewWhenFailed("修改失败");
                }
            }
        });
    }
}
