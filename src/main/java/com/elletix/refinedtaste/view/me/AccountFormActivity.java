package com.elletix.refinedtaste.view.me;

import android.widget.EditText;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全里的表单页（手机号、登录密码、支付密码）：发送验证码，提交后关闭
 */
public abstract class AccountFormActivity extends MVPBaseActivity {

    protected void setupTitle(String title) {
        new TitleBar(this).setTitle(title).setLeftClickListener(v -> finish());
    }

    protected static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 给 phone 发送短信验证码 */
    protected void sendCode(String phone) {
        helper.get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(AccountFormActivity.this, "验证码已发送");
                } else {
                    ToastUtils.show(AccountFormActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(AccountFormActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /** POST JSON 到 path；成功时提示 okText，交给 onSubmitted，然后关闭 */
    protected void submit(String path, JSONObject body, final String okText) {
        helper.postString(ApiConfig.BASE_URL + path, body.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...", true);
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                dismissLoading();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("errorCode").equals("0")) {
                    onSubmitted(jsonObject.opt("result"));
                    ToastUtils.show(AccountFormActivity.this, okText);
                    finish();
                } else {
                    ToastUtils.show(AccountFormActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(AccountFormActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    protected void onSubmitted(Object result) {
    }
}
