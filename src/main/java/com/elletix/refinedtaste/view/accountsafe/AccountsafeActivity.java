package com.elletix.refinedtaste.view.accountsafe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.view.setloginpassword.SetloginpasswordActivity;
import com.elletix.refinedtaste.view.settingpaypassword.SettingpaypasswordActivity;
import com.elletix.refinedtaste.view.settingphoneone.SettingphoneoneActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

/**
 * 账号安全：绑定手机、登录密码、支付密码
 */
public class AccountsafeActivity extends MVPBaseActivity {

    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsafe);
        setStatusBarMode(true);
        new TitleBar(this).setTitle("账号安全").setLeftClickListener(v -> finish());
        phoneText = findViewById(R.id.tv_phone);
        findViewById(R.id.rl_bind_phone).setOnClickListener(v -> startActivity(new Intent(this, SettingphoneoneActivity.class)));
        findViewById(R.id.rl_change_password).setOnClickListener(v -> startActivity(new Intent(this, SetloginpasswordActivity.class)));
        findViewById(R.id.rl_pay_password).setOnClickListener(v -> startActivity(new Intent(this, SettingpaypasswordActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneText.setText(AccountManager.getInstance().user.getPhone());
    }
}
