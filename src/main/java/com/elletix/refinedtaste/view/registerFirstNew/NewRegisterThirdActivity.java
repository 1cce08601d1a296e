/*
 * Drives the verification-code step of registration from values passed in the intent. The phone
 * extra is read first, and a code request plus a 60-second resend countdown start as soon as the
 * screen opens. The code input's completion listener stores the code that the next button checks.
 * Registration combines the intent's phone, password and profile extras with location values from
 * SpUtils. On success, it sets a new-user flag and hands over to LoginActivity.
 */
package com.elletix.refinedtaste.view.registerFirstNew;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.widgets.TitleBar;
import com.elletix.refinedtaste.widgets.VerificationCodeInput;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第三步：打开即发送短信验证码，输入验证码后注册（填了邀请码时先登记邀请人），成功后去登录
 */
public class NewRegisterThirdActivity extends MVPBaseActivity implements View.OnClickListener {

    private TextView tvTime;
    private String phone;
    /**
     * Empty until the code input reports completion; onClick accepts only a 6-character value.
     */
    private String code = "";
    /**
     * Kept so that onDestroy can cancel the countdown and its callbacks stop updating the label.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubActivity.addActivity(this);
        setContentView(R.layout.activity_new_register_third);
        setStatusBarMode(true);
        phone = getIntent().getStringExtra("phone");
        new TitleBar(this).setTitle("输入验证码").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_phone)).setText(String.format("验证码已发送至+86 %s", phone));
        tvTime = findViewById(R.id.time);
        findViewById(R.id.tv_next).setOnClickListener(this);
        ((VerificationCodeInput) findViewById(R.id.verificationCodeInput)).setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                code = content;
            }
        });
        getCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                getCode();
                break;
            case R.id.tv_next:
                // Any length other than 6, including the initial empty string, shows the prompt
                // and sends nothing.
                if (code.length() != 6) {
                    ToastUtils.show(this, "请输入验证码");
                    return;
                }
                // An empty or absent invitationCode extra takes the direct path; any other value
                // is posted as the inviter first.
                if (TextUtils.isEmpty(getIntent().getStringExtra("invitationCode"))) {
                    register();
                } else {
                    registerInvite();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick and onFinish calls.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /** 发送验证码，60 秒后可再次发送 */
    private void getCode() {
        // The resend label is unclickable during the countdown. onFinish reattaches this activity
        // as its listener, so the R.id.time case in onClick can only fire after the 60 seconds are
        // up.
        tvTime.setOnClickListener(null);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining, so 59500 ms remaining is shown as 59s.
                tvTime.setText(String.format(Locale.getDefault(), "%ds后可重新发送", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvTime.setText("再次发送");
                tvTime.setOnClickListener(NewRegisterThirdActivity.this);
            }
        }.start();
        // The code request is sent alongside the countdown, and the countdown keeps running even
        // if sending fails.
        helper.get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                JSONObject object = new JSONObject(body);
                // An errorCode of "0" means the message was sent; any other code shows the
                // server's errorMsg.
                showToast(object.getString("errorCode").equals("0") ? "短信发送成功" : object.getString("errorMsg"));
            }
        });
    }

    /** 登记邀请人，然后注册 */
    private void registerInvite() {
        Map<String, Object> params = new HashMap<>();
        params.put("inviterId", getIntent().getStringExtra("invitationCode"));
        params.put("phone", phone);
        helper.postForm(ApiConfig.BASE_URL + "app/user/registerInvite", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                // Loading is not dismissed on success here; register's own callbacks dismiss it.
                showLoadings("注册中", false);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                // The body is only logged; register runs regardless of what the invitation
                // response contains.
                LogUtils.log("registerInvite", body);
                register();
            }
        });
    }

    private void register() {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("password", getIntent().getStringExtra("password"));
            // Province, city, area and the coordinates come from SpUtils, with fixed defaults when
            // nothing is stored.
            json.put("province", SpUtils.get("province", "广东省"));
            json.put("city", SpUtils.get("city", "广州市"));
            json.put("area", SpUtils.get("area", "天河区"));
            json.put("codeRandom", code);
            json.put("registerIp", DistanceFormatter2.getIpAddress(this));
            json.put("photo", getIntent().getStringExtra("photo"));
            json.put("nickName", getIntent().getStringExtra("nickname"));
            json.put("age", getIntent().getStringExtra("age"));
            json.put("sex", getIntent().getStringExtra("sex"));
            // invitationCode is sent here too, whether or not registerInvite already posted it.
            json.put("invitationCode", getIntent().getStringExtra("invitationCode"));
            json.put("lat", SpUtils.get("latitude", "23.156574"));
            json.put("lng", SpUtils.get("longitude", "113.33192"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/user/register", json.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("注册中", false);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(String body) throws JSONException {
                dismissLoading();
                JSONObject object = new JSONObject(body);
                // An errorCode of "0" is success; anything else keeps the user on this screen and
                // shows the server's errorMsg.
                if (object.getString("errorCode").equals("0")) {
                    showToast("注册成功");
                    SpUtils.put("i_am_a_new_user", "yes");
                    startActivity(new Intent(NewRegisterThirdActivity.this, LoginActivity.class));
                    // finish removes this step, so pressing back from login does not return to
                    // code entry.
                    finish();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }
        });
    }
}
