/*
 * Verifies the phone with an SMS code and submits the full registration. On create it reads phone
 * and password from the launching intent, shows the phone behind a "(86)+" prefix and at once asks
 * the presenter to send a code. The VerificationCodeInput complete listener stores the code and
 * recolours next, and next submits only when the code has exactly six characters. submitRegister
 * builds a JSON body from the intent extras, province, city, area and coordinates from SpUtils,
 * and the device IP. The presenter then drives showDialog, dissDialog, startLogin and
 * getCodeFailed; dialog exists only after showDialog, so dissDialog must come after it.
 */
package com.elletix.refinedtaste.view.registerthree;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.DialogUtils;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.widgets.VerificationCodeInput;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第三步骤
 * 负责验证码接收和注册提交
 */
public class RegisterthreeActivity extends MVPBaseActivity<RegisterthreeContract.View2, RegisterthreePresenter>
        implements RegisterthreeContract.View2, View.OnClickListener {
    private ImageView back;
    private TextView next, state;
    /**
     * Defaults of "" let verificationCode.length() be read before any input; phone and password
     * are replaced from the intent in initViews.
     */
    private String phone = "", password = "", verificationCode = "";
    private TextView tvPhone;
    private VerificationCodeInput verificationCodeInput;
    private Dialog dialog;

    /**
     * 初始化界面视图和事件绑定
     */
    private void initViews() {
        verificationCodeInput = findViewById(R.id.verificationCodeInput);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        tvPhone = findViewById(R.id.tv_phone);
        back = findViewById(R.id.back);
        next = findViewById(R.id.next);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        state = findViewById(R.id.state);
        tvPhone.setText("(86)+" + phone);
        // Runs after phone is read from the intent, since sendCode puts it in the request URL.
        getCode();
        // This listener is the only place verificationCode is set, so next sees whatever was last
        // completed.
        verificationCodeInput.setOnCompleteListener(number -> {
            verificationCode = number;
            // 根据输入字符串控制按钮颜色
            updateNextButton();
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // helper is not declared in this class and comes from MVPBaseActivity; it carries the
        // request.
        presenter.sendCode(helper, phone);
    }

    @Override
    public void getCodeFailed(String msg) {
        // Shows failures from both sending the code and registering, since the presenter routes
        // both through here.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Only an exactly six-character code is submitted; "12345" shows a toast and sends
                // nothing.
                if (verificationCode.length() == 6) {
                    submitRegister(verificationCode);
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 根据输入字符串控制按钮颜色
     */
    private void updateNextButton() {
        // Uses the same six-character rule as onClick, so a blue button always means next will
        // submit.
        if (verificationCode.length() != 6) {
            next.setBackgroundResource(R.drawable.circular_h);
        } else {
            next.setBackgroundResource(R.drawable.circular_blue_ban);
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister(String randomCode) {
        try {
            // If any put throws JSONException, the stack trace is printed and no request is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            // Location values come from SpUtils with "" as default, so unset entries are sent as
            // empty strings.
            jsonObject.put("province", SpUtils.get("province", ""));
            jsonObject.put("city", SpUtils.get("city", ""));
            jsonObject.put("area", SpUtils.get("area", ""));
            jsonObject.put("codeRandom", randomCode);
            jsonObject.put("registerIp", DistanceFormatter2.getIpAddress(this));
            LogUtils.i("mira", getIntent().getStringExtra("icon"));
            jsonObject.put("photo", getIntent().getStringExtra("icon"));
            jsonObject.put("nickName", getIntent().getStringExtra("nickname"));
            jsonObject.put("birthday", getIntent().getStringExtra("date"));
            jsonObject.put("sex", getIntent().getStringExtra("sex"));
            jsonObject.put("lat", SpUtils.get("latitude", ""));
            jsonObject.put("lng", SpUtils.get("longitude", ""));
            // 不记录密码和验证码
            LogUtils.d("TAG", "Register: " + phone);
            // The whole object goes out as one JSON string body; the reply comes back through the
            // presenter's callbacks.
            presenter.register(helper, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubActivity.addActivity(this);
        setContentView(R.layout.activity_register_three);
        initViews();
    }

    @Override
    public void showDialog() {
        // Keeps the created dialog so dissDialog can close it; the presenter calls this from
        // onStart before any reply.
        dialog = DialogUtils.create(this, "");
    }

    @Override
    public void dissDialog() {
        // Depends on showDialog having run first, which RegisterthreePresenter ensures by showing
        // it in onStart.
        dialog.dismiss();
    }

    @Override
    public void startLogin() {
        // Opens the login screen after a successful registration; this activity is not finished
        // here.
        startActivity(new Intent(RegisterthreeActivity.this, LoginActivity.class));
    }

    @Override
    public void getCodeSuccess() {

    }
}
