/*
 * First step of the password reset: collects the phone number and a new password entered twice,
 * and validates them locally. It then opens ForgetPasswordSecondActivity for the verification
 * code, passing both values as extras. When that screen reports RESULT_OK, this one finishes too,
 * so the user returns past both steps.
 */
package com.elletix.refinedtaste.view.forgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;

public class ForgetPasswordActivity extends MVPBaseActivity<ForgetPasswordContract.View2, ForgetPasswordPresenter>
        implements ForgetPasswordContract.View2, View.OnClickListener {
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private String phone;
    private String password;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used in startActivityForResult below; a cancelled second
        // step leaves this screen open for edits.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.config).setOnClickListener(this);
        phoneInput = findViewById(R.id.phone);
        passwordInput = findViewById(R.id.password_1);
        confirmInput = findViewById(R.id.password_2);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the ClickUtils interval are dropped, so the second
        // screen is not opened twice.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.config:
                phone = phoneInput.getText().toString().trim();
                // The checks run in order, and only the first failure is shown. For example,
                // "abc12" fails on length (5 < 6) before the match check, even when the two
                // entries agree.
                if (passwordInput.getText().toString().trim().length() < 6) {
                    showToast("密码格式有误,密码长度不能小于6");
                } else if (!passwordInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
                    showToast("两次密码不一致");
                } else if (phone.equals("")) {
                    showToast("获取手机号失败,请退出从新登录");
                } else {

                    // The trimmed password is what the reset uses, so leading and trailing spaces
                    // are never part of it.
                    password = passwordInput.getText().toString().trim();
                    Intent intent=new Intent(ForgetPasswordActivity.this,ForgetPasswordSecondActivity.class);
                    intent.putExtra("phone",phone);
                    intent.putExtra("password",password);
                    startActivityForResult(intent,1001);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        applyStatusBarPadding(true);

        initViews();
    }

    /**
     * Both callbacks are empty because this screen never calls the presenter; the code and the
     * reset happen on the second screen.
     */
    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void setPasswordSuccess() {

    }
}
