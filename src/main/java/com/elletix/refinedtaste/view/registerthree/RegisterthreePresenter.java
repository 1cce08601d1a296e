/*
 * Posts registration JSON and requests verification codes through HttpHelper, turning each server
 * reply into view calls. Both success callbacks parse the body as JSON, treat errorCode "0" as
 * success and pass errorMsg to getCodeFailed otherwise. Every callback checks view for null first,
 * so a reply after the view is gone is dropped. Only register shows and dismisses the progress
 * dialog.
 */
package com.elletix.refinedtaste.view.registerthree;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterthreePresenter extends BasePresenter<RegisterthreeContract.View2> implements RegisterthreeContract.Presenter {
    @Override
    public void register(HttpHelper httpHelper, String json) {
        // onStart shows the dialog, and both onSuccess and onError dismiss it, so each request
        // opens and closes it once.
        httpHelper.postString(ApiConfig.BASE_URL + "app/user/register",json, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                if (view != null){
                    view.showDialog();
                }
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null){
                    LogUtils.d("TAG", "onSuccess: "+data);
                    JSONObject jsonObject = new JSONObject(data);
                    // {"errorCode":"0"} leads to startLogin, and {"errorCode":"1","errorMsg":"x"}
                    // leads to getCodeFailed("x"). A body without errorCode makes getString throw
                    // JSONException out of onSuccess before dissDialog runs.
                    if (jsonObject.getString("errorCode").equals("0")){
                        view.startLogin();
                    }else{
                        view.getCodeFailed(jsonObject.getString("errorMsg"));
                    }
                    // Runs after either branch, so the dialog closes whether registration
                    // succeeded or failed.
                    view.dissDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // Network errors close the dialog before showing the message.
                    view.dissDialog();
                    view.getCodeFailed(error);
                }
            }
        });
    }
    @Override
    public void sendCode(HttpHelper httpHelper, String phone) {
        LogUtils.d("TAG", "getCode: "+ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone);
        // No dialog is shown for code sending, so onStart does nothing.
        httpHelper.get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view != null){
                    LogUtils.d("TAG", "onSuccess: "+data);
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a failure is reported; on errorCode "0" the view gets no call and
                    // getCodeSuccess is not used here.
                    if (!jsonObject.getString("errorCode").equals("0")){
                        view.getCodeFailed(jsonObject.getString("errorMsg"));
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.getCodeFailed(error);
                }
            }
        });
    }
}
