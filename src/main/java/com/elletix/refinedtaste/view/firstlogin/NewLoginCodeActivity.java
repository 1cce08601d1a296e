/*
 * First step of the SMS code login flow. It collects a phone number and, on submit, passes the
 * trimmed number as the "phone" extra to NewLoginCodeTwoActivity, then closes itself. Other taps
 * open the password login, privacy policy or terms screens. ButterKnife fills the view fields and
 * routes clicks to onClick once onCreate binds the inflated layout.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

/**
 * 验证码登录
 */
public class NewLoginCodeActivity extends MVPBaseActivity {

	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.cb_one)
	CheckBox cbOne;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.tv_submit)
	TextView tvSubmit;

	/**
	 * The title is left blank, and the back arrow only finishes this screen.
	 */
	private void initBackBar() {
		new TitleBar(this)
				.setTitle("")
				.setOnBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@OnClick({R.id.tv_password_login, R.id.tv_bottom_one, R.id.tv_bottom_two, R.id.tv_submit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_password_login:
				startActivity(new Intent(this, LoginActivity.class));
				break;
			case R.id.tv_bottom_one:
				startActivity(new Intent(this, PrivacyPolicyActivity.class));
				break;
			case R.id.tv_bottom_two:
				startActivity(new Intent(this, TermsActivity.class));
				break;
			case R.id.tv_submit:
				// Whitespace-only input counts as empty after trim, so "   " shows the prompt. The
				// number's format is not checked here.
				if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
					ToastUtils.show(getContext(), "请输入手机号码");
					return;
				}
				Intent intent = new Intent(this, NewLoginCodeTwoActivity.class);
				intent.putExtra("phone", etPhone.getText().toString().trim());
				startActivity(intent);
				// Finishing here means backing out of the code-entry screen does not return to
				// this one.
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login_code);
		// Binding has to follow setContentView, because the binder looks views up in the inflated
		// layout and fails if a required id is absent.
		ButterKnife.bind(this);
		setStatusBarMode(true);
		initBackBar();
	}

}
