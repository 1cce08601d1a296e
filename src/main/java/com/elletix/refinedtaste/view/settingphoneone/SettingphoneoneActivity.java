/*
 * Form that binds a new phone number. The user types the number, requests a code to it, then
 * submits the number and code with the user id. On success, onSubmitted replaces the in-memory
 * user with the returned one and saves its phone.
 */
package com.elletix.refinedtaste.view.settingphoneone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.me.AccountFormActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机：新手机号收到的验证码确认（updateUserPhone）
 */
public class SettingphoneoneActivity extends AccountFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingphoneone);
        setStatusBarMode(true);
        setupTitle("绑定手机");
        EditText phoneEdit = findViewById(R.id.et_phone);
        EditText codeEdit = findViewById(R.id.et_code);
        // The current number appears only as a hint, so the field starts empty and the number must
        // be typed.
        phoneEdit.setHint(AccountManager.getInstance().user.getPhone());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            // Each handler re-reads the field, so if the field is edited between the two taps, the
            // code and the submission go to different numbers.
            if (TextUtils.isEmpty(text(phoneEdit))) {
                ToastUtils.show(this, "请输入手机号");
            } else {
                sendCode(text(phoneEdit));
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(text(phoneEdit))) {
                ToastUtils.show(this, "请输入手机号");
            } else if (TextUtils.isEmpty(text(codeEdit))) {
                ToastUtils.show(this, "请输入验证码");
            } else {
                try {
                    submit("app/user/updateUserPhone", new JSONObject().put("userId", AccountManager.getInstance().user.getId())
                            .put("phone", text(phoneEdit)).put("codeRandom", text(codeEdit)), "手机号绑定成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSubmitted(Object result) {
        // result is turned into a string and parsed as a user. The saved phone comes from that
        // parsed user, not from the input field.
        UserBean user = UserBean.parseInstance(result.toString());
        AccountManager.getInstance().user = user;
        SpUtils.savePhone(user.getPhone());
    }
}
