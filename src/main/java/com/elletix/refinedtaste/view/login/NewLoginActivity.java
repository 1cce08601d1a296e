/*
 * Runs one-tap phone login through OneKeyLoginManager. onCreate starts the SDK and prefetches the
 * number once init reports, then applies the custom auth page theme from getCConfig and opens the
 * auth page. On a 1000 login callback, handleLoginResult derives a key and IV, encrypts the
 * current time and signs token, appId and timestamp. fetchPhoneNumber then posts them to the app
 * server. onDestroy closes the auth page and calls removeAllListener.
 */
package com.elletix.refinedtaste.view.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.AppUtils;
import com.elletix.refinedtaste.utils.CryptoUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends MVPBaseActivity{
	private RelativeLayout privacyLayout;

	/**
	 * getPhoneInfo starts inside the init callback, so prefetching waits for init to report and
	 * runs whatever code init returns. Both results are only logged.
	 */
	private void initSdk() {
		//初始化接口
		OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
			@Override
			public void getInitStatus(int code, String result) {
				Log.e("一键登录====", "初始化： code==" + code + "   result==" + result);

				//开始预取号接口
				OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
					@Override
					public void getPhoneInfoStatus(int code, String result) {
						Log.e("一键登录====", "预取号： code==" + code + "   result==" + result);
					}
				});
			}
		});
	}



	/**
	 * Builds the auth page theme from the given context. Besides the logo, number, slogan, button
	 * and privacy settings, it adds two custom views: a centered "other login" text whose click
	 * only shows a toast, and a full-width image pinned to the bottom.
	 */
	public ShanYanUIConfig getCConfig(Context context) {

		Drawable privacy_dialog_bg = context.getResources().getDrawable(R.drawable.circular_circle_pink);
		Drawable logoDraw = context.getResources().getDrawable(R.mipmap.logo);

		//其他登录方式
		TextView tv_other_login = new TextView(context);
		tv_other_login.setText("其他方式登录");
		tv_other_login.setTextColor(Color.parseColor("#018589"));
		tv_other_login.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
		RelativeLayout.LayoutParams tv_other_login_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// dp2px turns 350dp into pixels for the screen density. With CENTER_HORIZONTAL, the text
		// is centered with its top 350dp below the top of its parent.
		tv_other_login_Params.setMargins(0,AppUtils.dp2px(context,350),0,0);
		tv_other_login_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_other_login.setLayoutParams(tv_other_login_Params);


		//自定义隐私协议弹窗
		ImageView dialog_privicy = new ImageView(context);
		dialog_privicy.setImageResource(R.drawable.dialog_privacy_bg);
		dialog_privicy.setScaleType(ImageView.ScaleType.FIT_XY);
		// MATCH_PARENT width, a fixed 100dp height and ALIGN_PARENT_BOTTOM make a strip across the
		// bottom, and FIT_XY above stretches the image to fill it.
		RelativeLayout.LayoutParams dialog_rl_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 100));
		dialog_rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dialog_privicy.setLayoutParams(dialog_rl_params);

		return new ShanYanUIConfig.Builder()

				.setNavText("")

				//自定义一键登录页面LOGO图标
				.setLogoImgPath(logoDraw)

				.setNumFieldOffsetY(150)

				.setNumberSize(20)

				.setSloganOffsetY(190)

				.setLogBtnOffsetY(250)

				.setLogBtnImgPath(privacy_dialog_bg)

				//设置点击其他方式登录按钮
				.addCustomView(tv_other_login,true,false, new ShanYanCustomInterface() {
					@Override
					public void onClick(final Context context, View view) {
						ToastUtils.show(NewLoginActivity.this,"我点了~~~");
					}
				})

				.v(true)

				.d(true)

				.setPrivacyOffsetBottomY(120)

				.setAppPrivacyColor(Color.parseColor("#292929"),Color.parseColor("#018589"))


				//设置协议，可点击跳转至网页用url来表示
				.setAppPrivacyOne("用户隐私协议","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")


				.setPrivacyText("同意","和","","","并授权获取本机号码")

				.addCustomView(dialog_privicy,false,false,null)
				.build();

	}
	/**
	 * The order is SDK init, then the theme config, then the auth page, opened with this activity,
	 * which is finished after a successful login.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		//初始化一键登录sdk和预取号
		initSdk();
		//设置自定义授权页配置
		OneKeyLoginManager.getInstance().setAuthThemeConfig(getCConfig(getApplicationContext()), null);

		openLoginActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the auth page and removes the manager's listeners when this activity goes away,
		// since those callbacks refer to it.
		OneKeyLoginManager.getInstance().finishAuthActivity();
		OneKeyLoginManager.getInstance().removeAllListener();
	}
	/**
	 * 拉起授权页
	 */
	public void openLoginActivity(Activity activity) {
		// First callback: any code other than 1000 shows innerDesc from the result JSON, and 1000
		// shows privacyLayout. Second callback: 1000 hands off to handleLoginResult and then
		// finishes the given activity. 1011 only shows the message. Any other code calls
		// setLoadingVisibility(false) first. JSON errors are caught and printed only.
		OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				try {
					if (code != 1000) {
						AppUtils.showMessage(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
					}else {
						setPrivacyLayoutVisible();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int code, String result) {
				try {
					if (code == 1000) {

						handleLoginResult(code, result);
						if (activity != null) {
							activity.finish();
						}
					} else if (code == 1011) {
						AppUtils.showMessage(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
					} else {
						OneKeyLoginManager.getInstance().setLoadingVisibility(false);
						AppUtils.showMessage(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示隐私布局（如已存在）
	 */
	public void setPrivacyLayoutVisible() {
		if(privacyLayout != null){
			privacyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 处理登录结果
	private void handleLoginResult(int code, String result) {
		String resultDes = "状态码：" + code + "\n" + "错误日志：" + result;
		if (code == 1000) {
			try {
				JSONObject processed = new JSONObject(result);
				//以下信息将返回给开发者服务器
				// 处理 token
				String keyTemp = CryptoUtils.getEncryptKey(getApplicationContext()).toLowerCase();
				String token = processed.optString("token");

				// 加密时间戳
				String key = keyTemp.substring(0, 16);
				String iv = keyTemp.substring(16);
				// The current time in milliseconds, as a decimal string, is encrypted with that
				// key and IV. The encrypted text, not the raw time, is what gets signed and sent.
				String timestamp = CryptoUtils.encrypt(System.currentTimeMillis() + "", key, iv);

				// 创建用于签名的参数映射
				Map<String, String> params = new HashMap<>();
				params.put("token", token);
				params.put("appId", "YOUR_SHANYAN_APP_ID");
				params.put("timestamp", timestamp);
				String signs = CryptoUtils.sign(params, "YOUR_SHANYAN_APP_KEY");

				LogUtils.log("一键登录====","成功===appId：" + "YOUR_SHANYAN_APP_ID");
				LogUtils.log("一键登录====","成功===timestamp：" + timestamp);
				LogUtils.log("一键登录====","成功===sign：" + signs);



				fetchPhoneNumber(token, signs,timestamp);


			} catch (Exception e) {
				// Any failure here is logged, including a bad key or result JSON that cannot be
				// parsed, and fetchPhoneNumber is not called.
				e.printStackTrace();
				LogUtils.log("一键登录====","错误日志：" + e.toString());
			}
		} else {
			LogUtils.log("一键登录====",resultDes);
		}
	}
	//根据token获取手机号码
	private void fetchPhoneNumber(String token, String signs,String timestamp) {

		// A JSONException here is only printed, so the post still goes out with whatever fields
		// were added before it.
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("appId", "YOUR_SHANYAN_APP_ID");
			paramsJson.put("appKey", "YOUR_SHANYAN_APP_KEY");
			paramsJson.put("token", token);
			paramsJson.put("sign", signs);
			paramsJson.put("timestamp", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtils.log("一键登录======手机号码", ApiConfig.BASE_URL+"app/phone-number/get");
		LogUtils.log("一键登录======手机号码", "https://api.253.com/open/flashsdk/mobile-query");

		// Posts the JSON text to the app server path under ApiConfig.BASE_URL, and the reply
		// arrives through the HttpCallback below.
		new HttpHelper(NewLoginActivity.this).postString(ApiConfig.BASE_URL + "app/phone-number/get", paramsJson.toString(), new HttpHelper.HttpCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) throws JSONException {
				LogUtils.log("一键登录==============手机号码", "onSuccess: " + result);
				// dismissLoading runs on both success and error, so loading is cleared either way.
				// getString throws JSONException when errorCode is absent, which onSuccess
				// declares.
				dismissLoading();
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("errorCode");
				status.equals("0");
			}

			@Override
			public void onError(String message) {
				dismissLoading();
			}
		});
	}
}
