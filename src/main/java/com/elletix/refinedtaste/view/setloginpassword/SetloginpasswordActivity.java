/*
 * Form that resets the login password with a code sent to the account's bound phone. The phone
 * comes from the logged-in user and is only displayed. sendCode and submit are inherited from
 * AccountFormActivity. Checks run in a fixed order, and only the first failing one is shown as a
 * toast.
 */
package com.elletix.refinedtaste.view.setloginpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.me.AccountFormActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：用绑定手机的验证码重设（resetPassword）
 */
public class SetloginpasswordActivity extends AccountFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setloginpassword);
        setStatusBarMode(true);
        setupTitle("修改登录密码");
        // Read once and captured by both click handlers, so the code request and the submitted
        // body use the same number.
        final String phone = AccountManager.getInstance().user.getPhone();
        TextView phoneText = findViewById(R.id.tv_phone);
        phoneText.setText(phone);
        EditText codeEdit = findViewById(R.id.et_code);
        EditText passwordEdit = findViewById(R.id.et_password);
        EditText againEdit = findViewById(R.id.et_password_again);
        findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode(phone));
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String code = text(codeEdit);
            String password = text(passwordEdit);
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, "请输入验证码");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.show(this, "请输入新密码");
            } else if (password.length() < 6) {
                ToastUtils.show(this, "密码不能少于6位");
            } else if (!password.equals(text(againEdit))) {
                ToastUtils.show(this, "两次输入的密码不一致");
            } else {
                try {
                    // The body carries phone, the new password, and the code under codeRandom.
                    submit("app/user/resetPassword", new JSONObject().put("phone", phone)
                            .put("password", password).put("codeRandom", code), "密码修改成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
