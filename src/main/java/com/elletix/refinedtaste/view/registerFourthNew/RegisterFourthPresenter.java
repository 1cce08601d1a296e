/*
 * Sends the SMS code request and the registration request through the given HttpHelper and reports
 * each result to the attached view. Every callback that touches the view first returns early when
 * view is null, so a detached screen gets no updates. A response counts as success only when its
 * errorCode string equals "0"; otherwise its errorMsg is toasted and the loading view is dismissed
 * with failure text. Only a successful registration calls startLogin.
 */
package com.elletix.refinedtaste.view.registerFourthNew;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  <p>描述：注册时发送短信验证码、注册。<br>
 */
public class RegisterFourthPresenter extends BasePresenter<RegisterFourthContract.RegisterFourthView> implements RegisterFourthContract.RegisterFourthPresenterApi {

    /**
     * 发送短信验证码。
     */
    @Override
    public void sendCode(HttpHelper helper, String phone) {
        LogUtils.info("TAG", "getCode: " + ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone);
        // The phone number goes into the query string of a GET to sendMsg; onStart does nothing,
        // because the activity already showed the loading view before calling.
        helper.get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) throws JSONException {
                if (view == null) {
                    return;
                }
                LogUtils.info("TAG", "onSuccess: "+response);
                JSONObject object = new JSONObject(response);
                // getString throws JSONException when errorCode is absent, and that exception
                // leaves onSuccess as its signature allows, skipping both branches.
                if (object.getString("errorCode").equals("0")) {
                    view.dismissLoadingViewWhenSuccess("验证码已发送");
                } else {
                    view.showToast(object.getString("errorMsg"));
                    view.dismissLoadingViewWhenFailed("验证码发送失败");
                }
            }

            @Override
            public void onError(String e) {
                if (view == null) {
                    return;
                }
                view.showToast(e);
                view.dismissLoadingViewWhenFailed("验证码发送失败");
            }
        });
    }

    /**
     * 注册。
     */
    @Override
    public void register(HttpHelper helper, String json) {
        // The activity's JSON string is posted as the body. Here onStart shows the loading view
        // itself, unlike sendCode.
        helper.postString(ApiConfig.BASE_URL + "app/user/register", json, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                if (view == null) {
                    return;
                }
                view.showLoadingView("注册中");
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                if (view == null) {
                    return;
                }
                LogUtils.info("TAG", "onSuccess: " + response);
                JSONObject object = new JSONObject(response);
                if (object.getString("errorCode").equals("0")) {
                    // The loading view is dismissed with success text before the view is told to
                    // open the login screen.
                    view.dismissLoadingViewWhenSuccess("注册成功");
                    view.startLogin();
                } else {
                    view.showToast(object.getString("errorMsg"));
                    view.dismissLoadingViewWhenFailed("注册失败");
                }
            }

            @Override
            public void onError(String e) {
                if (view == null){
                    return;
                }
                view.dismissLoadingViewWhenFailed("注册失败");
                view.showToast(e);
            }

        });
    }
}
