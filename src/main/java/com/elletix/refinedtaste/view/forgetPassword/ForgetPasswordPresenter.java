/*
 * Makes the two network calls for the password reset and passes the outcome to the view. Both
 * calls read the JSON reply and treat errorCode "0" as success. Any other code has its errorMsg
 * shown as a toast along with a failure message. Each callback checks that the view is still
 * attached before using it.
 */
package com.elletix.refinedtaste.view.forgetPassword;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View2> implements ForgetPasswordContract.Presenter {


    @Override
    public void sendCode(final HttpHelper helper, String phone) {
        // The phone number is appended to the query string as given, with no encoding step in this
        // method.
        LogUtils.i("TAG", "getCode: " + ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone);
        helper.get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showToast(msg);
                    view.dismissLoadingViewWhenFailed("验证码发送失败");
                }
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                if (view != null) {
                    LogUtils.i("TAG", "onSuccess: " + body);
                    JSONObject jsonObject = new JSONObject(body);
                    // Only on success does getCodeSuccess run, which is where the second screen
                    // dismisses its loading view.
                    if (jsonObject.getString("errorCode").equals("0")) {
                        view.getCodeSuccess();
                    } else {
                        view.showToast(jsonObject.getString("errorMsg"));
                        view.dismissLoadingViewWhenFailed("验证码发送失败");
                    }
                }
            }
        });
    }

    @Override
    public void resetPassword(final HttpHelper helper, String jsonString) {
        // The loading view is shown before the request, and each success or failure path below
        // dismisses it.
        view.showLoadingView("正在重置...");
        // jsonString is posted as the request body unchanged, so the caller builds the phone,
        // password and code fields.
        helper.postString(ApiConfig.BASE_URL + "app/user/resetPassword", jsonString, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.dismissLoadingViewWhenFailed("验证码错误");
                    view.showToast(msg);
                }
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getString("errorCode").equals("0")) {
                        // setPasswordSuccess is called before the loading dismissal, so the view
                        // may finish while the dismissal is still pending.
                        view.setPasswordSuccess();
                        view.dismissLoadingViewWhenSuccess("重置成功");
                    } else {
                        view.showToast(jsonObject.getString("errorMsg"));
                        view.dismissLoadingViewWhenFailed("验证码错误");
                    }
                }
            }
        });
    }
}
