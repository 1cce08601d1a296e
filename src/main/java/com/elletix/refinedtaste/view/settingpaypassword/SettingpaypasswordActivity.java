/*
 * Form that sets a six-digit payment password, confirmed by a code sent to the account's bound
 * phone. The phone is read from the logged-in user and shown. sendCode and submit are inherited
 * from AccountFormActivity. Validation stops at the first failing check and shows it as a toast.
 */
package com.elletix.refinedtaste.view.settingpaypassword;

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
 * 设置支付密码（6位数字），用绑定手机的验证码确认（resetPayPassword）
 */
public class SettingpaypasswordActivity extends AccountFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpaypassword);
        setStatusBarMode(true);
        setupTitle("支付密码");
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
            } else if (!password.matches("\\d{6}")) {
                ToastUtils.show(this, "支付密码须为6位数字");
            } else if (!password.equals(text(againEdit))) {
                ToastUtils.show(this, "两次输入的密码不一致");
            } else {
                try {
                    // Unlike the login-password form, this body identifies the account by userId
                    // rather than by phone.
                    submit("app/user/resetPayPassword", new JSONObject().put("userId", AccountManager.getInstance().user.getId())
                            .put("payPassword", password).put("codeRandom", code), "支付密码设置成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
