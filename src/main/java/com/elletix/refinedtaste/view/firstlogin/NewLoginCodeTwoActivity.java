/*
 * Second step of SMS code login. onCreate reads the "phone" extra, shows it and immediately
 * requests an SMS; the code widget stores a completed entry in `code`. Submit checks the code and
 * the agreement box, then posts phone and code. On errorCode "0" the user is stored in SpUtils,
 * MyApplication and AccountManager and a push alias is set. With both a nickname and an IM
 * username the user logs into IM and goes to MainActivity; otherwise they go to PerfectActivity.
 * loginIM and registerIM call each other depending on the IM response codes.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MVPLocateActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.settinginfo.PerfectActivity;
import com.elletix.refinedtaste.widgets.TitleBar;
import com.elletix.refinedtaste.widgets.VerificationCodeInput;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录2
 */
public class NewLoginCodeTwoActivity extends MVPLocateActivity {

	@BindView(R.id.tv_top_content)
	TextView tvTopContent;
	@BindView(R.id.cb_one)
	CheckBox cbOne;
	@BindView(R.id.tv_get)
	TextView tvGetCode;
	@BindView(R.id.verificationCodeInput)
	VerificationCodeInput verificationCodeInput;

	/**
	 * Set only by the widget's completion callback, so it stays null until a full code is entered,
	 * which is why submit tests it for emptiness.
	 */
	private String code;
	/**
	 * Read from the intent in onCreate; it is null if the extra was not supplied.
	 */
	private String phone;

	/**
	 * Besides the back bar, this registers the code listener and sends the first SMS request, so
	 * every creation of the activity triggers a send.
	 */
	private void initLocation() {
		new TitleBar(this)
				.setTitle("")
				.setOnBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
			@Override
			public void onComplete(String con) {
				code = con;
			}
		});
		getCode();
	}

	public void getCode() {
		LogUtils.log("TAG", "getCode: " + ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone);
		// The phone is appended to the query string as is, with no URL encoding.
		new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/user/sendMsg?phone=" + phone, new HttpHelper.HttpCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String body) throws JSONException {
				LogUtils.log("TAG", "onSuccess: " + body);
				JSONObject object = new JSONObject(body);
				if (object.getString("errorCode").equals("0")) {
					// Once hidden, the resend button reappears only after a server-reported send
					// failure or a failed login; a transport error here leaves it hidden.
					tvGetCode.setVisibility(View.GONE);
					ToastUtils.show(NewLoginCodeTwoActivity.this, "短信发送成功");
				} else {
					tvGetCode.setVisibility(View.VISIBLE);
					ToastUtils.show(NewLoginCodeTwoActivity.this, object.getString("errorMsg"));
				}

			}

			@Override
			public void onError(String error) {
				ToastUtils.show(NewLoginCodeTwoActivity.this, "验证码发送失败");
			}
		});
	}

	/**
	 * Sends a JSON body {"phone": phone, "code": code}; a null code would already have been
	 * stopped by onClick.
	 */
	private void submitVerifyCodeLogin() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.log("验证码登录=====", "getCode: " + ApiConfig.BASE_URL + "app/verifycode-signin");
		new HttpHelper(getContext()).postString(ApiConfig.BASE_URL + "app/verifycode-signin", jsonObject.toString(), new HttpHelper.HttpCallback() {
			@Override
			public void onStart() {
				// The loading dialog opened here is dismissed on each outcome path below.
				showLoadings("拼命加载中...", true);
			}

			@Override
			public void onSuccess(String body) throws JSONException {
				dismissLoading();
				LogUtils.log("验证码登录=====", "onSuccess: " + body);
				JSONObject object = new JSONObject(body);
				if (object.getString("errorCode").equals("0")) {

					tvGetCode.setVisibility(View.GONE);

					//用户数据
					JSONObject result = object.optJSONObject("result");
					// The same "result" object is read twice: once parsed into a UserBean, and
					// once as raw JSON for the id handed to MyApplication.
					UserBean user = UserBean.parseInstance(object.getString("result"));

					SpUtils.savePhone(user.getPhone());
					SpUtils.saveUserId(user.getId());
					// Defaults to an empty string when "id" is absent, whereas SpUtils receives
					// user.getId().
					String userId = result.optString("id", "");

					MyApplication.setUserId(getContext(), userId);
					AccountManager.getInstance().user = user;

					// The user id becomes the push alias, and tags are passed as null; the
					// callback only logs the outcome or schedules a retry.
					JPushInterface.setAliasAndTags(
							getApplicationContext(),
							user.getId(),
							null,
							new TagAliasCallback() {
								@Override
								public void gotResult(int responseCode, String aliasName, Set<String> tags) {
									String logs;
									switch (responseCode) {
										case 0:
											logs = "Set tag and alias success";
											LogUtils.log("别名====", logs + "=====" + aliasName);
											break;
										case 6002:
											logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
											LogUtils.log("别名====", logs + "=====" + aliasName);
											// Posts message 101 carrying the alias, delayed 1000 *
											// 60 = 60000 ms, to match the "after 60s" in the log
											// text.
											CtAuth.mHandler.sendMessageDelayed(
													CtAuth.mHandler.obtainMessage(101, aliasName), 1000 * 60);
											break;
										default:
											logs = "Failed with errorCode = " + responseCode;
											LogUtils.log("别名====", logs + "=====" + aliasName);
									}
								}
							}
					);

					// Both values must be non-empty to log into IM. For example, an empty nickname
					// sends the user to PerfectActivity instead, and this screen closes.
					if (!TextUtils.isEmpty(user.getNickName()) && !TextUtils.isEmpty(user.getJmessageUsername())) {
						loginIM(user.getNickName(), user.getJmessageUsername());
					} else {
						startActivity(new Intent(NewLoginCodeTwoActivity.this, PerfectActivity.class));
						finish();
					}

				} else {

					dismissLoading();
					tvGetCode.setVisibility(View.VISIBLE);
					ToastUtils.show(NewLoginCodeTwoActivity.this, object.getString("errorMsg"));

				}
			}

			@Override
			public void onError(String error) {
				dismissLoading();
				tvGetCode.setVisibility(View.VISIBLE);
			}
		});
	}

	@OnClick({R.id.tv_bottom_one, R.id.tv_bottom_two, R.id.tv_submit, R.id.tv_get})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get:
				getCode();
				break;
			case R.id.tv_bottom_one:
				startActivity(new Intent(this, PrivacyPolicyActivity.class));
				break;
			case R.id.tv_bottom_two:
				startActivity(new Intent(this, TermsActivity.class));
				break;
			// Checks run in order: empty code, then the unticked agreement box, then the length. A
			// five-digit "12345" passes the first two and is rejected by the third.
			case R.id.tv_submit:
				if (TextUtils.isEmpty(code)) {
					ToastUtils.show(getContext(), "请输入验证码");
					return;
				}
				if (!cbOne.isChecked()) {
					Toast.makeText(NewLoginCodeTwoActivity.this, "请先阅读并同意协议", Toast.LENGTH_LONG).show();
					return;
				}
				if (code.length() == 6) {
					submitVerifyCodeLogin();
				} else {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
		}
	}

	/**
	 * The parent's location-finished hook is left empty, so this screen ignores its result.
	 */
	@Override
	protected void onLocationFinished() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login_code_two);
		ButterKnife.bind(this);
		// Must be read before initLocation, because getCode builds its URL from phone.
		phone = getIntent().getStringExtra("phone");
		// A tab separates the +86 prefix from the number.
		tvTopContent.setText("验证码已发送至+86\t" + phone);
		initLocation();
	}

	/**
	 * Registers an IM account named by the user id, with the nickname as profile info. Success (0)
	 * or 898001 goes on to loginIM; any other code shows a toast with the code appended.
	 */
	private void registerIM(String nickName, String userId) {
		LogUtils.log("极光IM=========registerIM", nickName + userId);
		RegisterOptionalUserInfo userInfo = new RegisterOptionalUserInfo();
		userInfo.setNickname(nickName);//昵称
		JMessageClient.register(userId, "123456", userInfo, new BasicCallback() {
			@Override
			public void gotResult(int i, final String s) {
				LogUtils.log("极光IM=========registerIM", i + s);
				if (i == 0) {
					loginIM(nickName, userId);
				} else if (i == 898001) {
					loginIM(nickName, userId);
				} else {
					ToastUtils.show(getContext(), "登录失败，请凭借编码联系客服人员" + i);
				}
			}
		});
	}

	/**
	 * On 0 it opens MainActivity and finishes. On 801003 it calls registerIM, which calls back
	 * into this method on success, and any other code shows a toast with the code appended.
	 */
	private void loginIM(String nickName, String userId) {
		JMessageClient.login(userId, "123456", new BasicCallback() {
			@Override
			public void gotResult(int responseCode, final String responseMessage) {
				LogUtils.log("极光IM=========loginIM", responseCode + responseMessage);
				if (responseCode == 0) {
					RegisterOptionalUserInfo userInfo = new RegisterOptionalUserInfo();
					userInfo.setNickname(nickName);//昵称

					startActivity(new Intent(NewLoginCodeTwoActivity.this, MainActivity.class));
					finish();

				} else if (responseCode == 801003) {
					registerIM(nickName, userId);
				} else {
					ToastUtils.show(getContext(), "登录失败，请凭借编码联系客服人员" + responseCode);
				}
			}
		});
	}

}
