/*
 * Screen that submits an order built from the intent's "json" extra, collects contact details and
 * a payment method, and pays the order's deposit. Tapping pay extends the order with the contacts,
 * payMode and deposit and sends it through the presenter. The returned order id arrives in
 * getOrderId, which routes to an Alipay or WeChat signature request or to a balance payment,
 * optionally behind a password dialog. Alipay runs on a worker thread and reports back through
 * PayMessageHandler on the main thread, while WeChat is launched through wxApi. Balance success
 * and Alipay status 9000 both post "1" on EventBus, set result code 119 and finish the screen.
 */
package com.elletix.refinedtaste.view.paysendorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.codec.PayResult;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.paypassword.NoticeDialog;
import com.elletix.refinedtaste.paypassword.PayPasswordView;
import com.elletix.refinedtaste.paypassword.ViewDialog;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.settingpaypassword.SettingpaypasswordActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付活动订单
 */
public class PaysendorderActivity extends MVPBaseActivity<PaySendOrderContract.PaySendOrderView
		, PaySendOrderPresenterImpl> implements PaySendOrderContract.PaySendOrderView, View.OnClickListener {

	private String payMode = "1";   // 付款方式 1-支付宝，2-微信，3-余额
	/**
	 * Pay password entered in the dialog. payWithBalance sends whatever this field holds, so it
	 * keeps its initial value until a dialog has completed.
	 */
	private String password = "";
	/**
	 * Payment order id from the last addOrder reply. The balance path and the password path read
	 * it when they build their request map.
	 */
	private String orderId = "";
	/**
	 * Deposit shown on screen. It is sent as cashDeposit in the order JSON and as price in the
	 * Alipay and WeChat requests. It starts at 0, gets a membership default in onCreate and is
	 * replaced by the server value in setPrice.
	 */
	private double deposit = 0;

	/**
	 * Message code that marks an Alipay result posted from the payment thread.
	 */
	private static final int MSG_PAY_RESULT = 1;
	private IWXAPI wxApi;

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	private PayMessageHandler handler = new PayMessageHandler(this);
	private LinearLayout payLayout;
	private RelativeLayout wxPayLayout, aliPayLayout, yuePayLayout;
	private TextView phoneInput, wxInput, qqInput;
	private ViewDialog passwordDialog;
	private ImageView wxCheckView, aliCheckView, yueCheckView;
	private TextView bottomPriceView, priceView, addressView, timeView;
	private ImageView backView, iconView, vipIconView;
	private TextView titleView, nicknameView, sexAgeView, heightView, weightView, tagView, vipPriceView, overageView;


	/**
	 * Marks the option for the current payMode and clears the other two. A payMode other than "1",
	 * "2" or "3" leaves all three images unchanged.
	 */
	private void updatePayModeView() {
		switch (payMode) {
			case "1":   // 支付宝
				aliCheckView.setImageResource(R.drawable.choose_checked);
				wxCheckView.setImageResource(R.drawable.choose_uncheck);
				yueCheckView.setImageResource(R.drawable.choose_uncheck);
				break;
			case "2":   // 微信
				aliCheckView.setImageResource(R.drawable.choose_uncheck);
				wxCheckView.setImageResource(R.drawable.choose_checked);
				yueCheckView.setImageResource(R.drawable.choose_uncheck);
				break;
			case "3":   // 余额
				aliCheckView.setImageResource(R.drawable.choose_uncheck);
				wxCheckView.setImageResource(R.drawable.choose_uncheck);
				yueCheckView.setImageResource(R.drawable.choose_checked);
				break;
		}
	}

	/**
	 * Called with payOrderId after addUserOrder succeeds. The id is stored for the balance and
	 * password paths. Alipay and WeChat first ask for a payment signature. Balance first asks for
	 * the password in a dialog when the user has set one. "5" goes straight to payByBalance with
	 * the stored password.
	 */
	@Override
	public void getOrderId(String orderID) {
		orderId = orderID;
		switch (payMode) {
			case "1":   // 支付宝
				requestPayment(orderID);
				break;
			case "2":   // 微信
				requestPayment(orderID);
				break;
			case "3":   // 余额
				if (AccountManager.getInstance().user.hasPayPassword()) {
					// The dialog is kept in passwordDialog so that its listener can dismiss and
					// clear it.
					passwordDialog = new ViewDialog(this, createPasswordView());
					passwordDialog.show();
				} else {
					payWithBalance();   // 余额支付
				}
				break;
			case "5":  // 爽约付款
				payWithBalance();
				break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.pay:
				// Submission is blocked until at least one contact field has text. payMode and
				// deposit need no check because they always hold a value.
				if (qqInput.getText().toString().equals("") && wxInput.getText().toString().equals("") && phoneInput.getText().toString().equals("")) {
					Toast.makeText(this, "请至少填写一种联系方式", Toast.LENGTH_SHORT).show();
					return;
				}
				// 提交订单信息，下单成功后按付款方式支付
				try {
					// The contact fields, payMode and cashDeposit are added on top of the intent's
					// order and overwrite any keys with the same names. The reply goes to
					// getOrderId, so payment only starts after the order exists.
					JSONObject object = new JSONObject(getIntent().getStringExtra("json"));
					object.put("qq", qqInput.getText().toString().trim());
					object.put("phone", phoneInput.getText().toString().trim());
					object.put("weixin", wxInput.getText().toString().trim());
					object.put("payMode", payMode);
					object.put("cashDeposit", deposit);
					LogUtils.debug("TAG", "onClick: " + object.toString());
					presenter.addOrder(helper, object.toString());
				} catch (JSONException e) {
					// If the order extra is malformed, the error is only logged and the tap does
					// nothing more.
					e.printStackTrace();
				}
				break;
			case R.id.ali_pay:
				// Choosing a method only changes payMode and the check marks. The choice is used
				// at the next pay tap.
				payMode = "1";
				updatePayModeView();
				break;
			case R.id.yue_pay:
				payMode = "3";
				updatePayModeView();
				break;
			case R.id.wx_pay:
				payMode = "2";
				updatePayModeView();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_send_order);
		applyStatusBarPadding(true);
		// wxApi is created and registered here, before any request, so that signWx can send a
		// PayReq through it.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// 未设定保证金时按会员身份给出默认金额
		if (deposit == 0) {
			// Non-members get 20.00 and members get 10.00. fetchUserPrice in onResume later
			// overwrites this value through setPrice.
			if (!AccountManager.getInstance().user.isVip()) {
				deposit = 20.00;
			} else {
				deposit = 10.00;
			}
		}

		// Runs after deposit is set because it prints the deposit into priceView and
		// bottomPriceView.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取用户保证金
		presenter.fetchUserPrice(helper);
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setPrice(double price) {
		// Both priceView and bottomPriceView are refreshed with the server value.
		deposit = price;
		// For a price of 15.5 the label reads "保证金：15.50", while bottomPriceView shows "15.5"
		// because String.valueOf does not format to two places.
		priceView.setText(String.format("保证金：%.2f", deposit));
		bottomPriceView.setText(String.valueOf(deposit));
	}

	@Override
	public void backPhoto(String imageUrl) {

	}

	@Override
	public void dissDialog() {

	}

	@Override
	public void sign(String orderinfo) {
		// orderinfo is the signed Alipay order string from requestAliSign. pay hands it to the
		// Alipay SDK off the main thread.
		pay(orderinfo);
	}

	@Override
	public void paySuccess() {
		// 发送事件通知订阅方
		EventBus.getDefault().post("1");
		// handlePayResult sets the same result code 119 on Alipay status 9000, so both paths
		// report success to the caller in the same way.
		setResult(119);
		finish();
		Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void passworderror() {
		// Shown after a balance payment is rejected with a code other than "0" or "-2". Confirm
		// opens the pay-password settings screen. Retry builds a fresh password dialog, which
		// sends payByBalance again with the same orderId once it is completed.
		final NoticeDialog dialog = new NoticeDialog(this);
		dialog.show();
		dialog.setTitleText("密码错误");
		dialog.setMessage("密码错误请重新输入");
		dialog.showConfirmText("忘记密码");
		dialog.setCancelText("重试");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaysendorderActivity.this, SettingpaypasswordActivity.class);
				startActivity(intent);
			}
		}).setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordDialog = new ViewDialog(PaysendorderActivity.this, createPasswordView());
				passwordDialog.show();
			}
		});
	}

	@Override
	public void showDialog() {

	}

	/**
	 * orderType is always "1", payResource is the chosen payMode and price is the current deposit.
	 * Only mode "1" (Alipay) and mode "2" (WeChat) send a request; any other mode returns without
	 * one. The parameter hides the orderId field but holds the same value when called from
	 * getOrderId.
	 */
	private void requestPayment(String orderId) {
		try {
			LogUtils.debug("TAG", "showId: " + orderId);
			JSONObject object = new JSONObject();
			object.put("orderId", orderId);
			object.put("orderType", "1");
			object.put("payResource", payMode);
			object.put("price", deposit);
			if (payMode.equals("1")) {
				presenter.requestAliSign(helper, object.toString());
			} else if (payMode.equals("2")) {
				presenter.requestWxSign(helper, object.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		vipPriceView = findViewById(R.id.vip_price);
		overageView = findViewById(R.id.overage);
		nicknameView = findViewById(R.id.nickname);
		sexAgeView = findViewById(R.id.sex_age);
		heightView = findViewById(R.id.height);
		weightView = findViewById(R.id.weight);
		tagView = findViewById(R.id.tag);
		iconView = findViewById(R.id.icon);
		vipIconView = findViewById(R.id.vip_icon);
		// Members see the VIP badge but no VIP price hint; non-members see the reverse.
		if (AccountManager.getInstance().user.isVip()) {
			vipPriceView.setVisibility(View.GONE);
		} else {
			vipPriceView.setVisibility(View.VISIBLE);
		}
		String sex = AccountManager.getInstance().user.getSex();

		// The balance is shown with two decimals, so 8.5 becomes "8.50".
		overageView.setText(String.format("%.2f", AccountManager.getInstance().user.getMoney()));
		if (!AccountManager.getInstance().user.isVip()) {
			vipIconView.setVisibility(View.GONE);
		} else {
			vipIconView.setVisibility(View.VISIBLE);
		}
		int defaultPhotoRes;
		// Sex "1" gets the coffee styling and the male default avatar. Any other value, including
		// an empty one, gets the pink styling and the female avatar.
		if (sex.equals("1")) {
			nicknameView.setTextColor(getResources().getColor(R.color.color_accent_coffee));
			sexAgeView.setText(String.format("♂%s", AccountManager.getInstance().user.getAge()));
			sexAgeView.setBackgroundResource(R.drawable.circular_sex);
			sexAgeView.setTextColor(getResources().getColor(R.color.boy_text));
			defaultPhotoRes = R.drawable.avatar_default_men;
		} else {
			nicknameView.setTextColor(getResources().getColor(R.color.color_accent_pink));
			sexAgeView.setText(String.format("♀%s", AccountManager.getInstance().user.getAge()));
			sexAgeView.setBackgroundResource(R.drawable.circular_sex_woman);
			sexAgeView.setTextColor(getResources().getColor(R.color.color_accent_pink));
			defaultPhotoRes = R.drawable.avatar_default_women;
		}
		nicknameView.setText(AccountManager.getInstance().user.getNickName());
		String userHeight = AccountManager.getInstance().user.getHeight();
		String userWeight = AccountManager.getInstance().user.getWeight();
		// An empty height or weight hides its label; otherwise "175" shows as "175CM".
		if (!userHeight.equals("")) {
			heightView.setVisibility(View.VISIBLE);
			heightView.setText(String.format("%sCM", userHeight));
		} else {
			heightView.setVisibility(View.GONE);
		}
		if (!userWeight.equals("")) {
			weightView.setVisibility(View.VISIBLE);
			weightView.setText(String.format("%sKG", userWeight));
		} else {
			weightView.setVisibility(View.GONE);
		}

		// defaultPhotoRes, chosen in the sex branch above, is passed as the avatar placeholder.
		ImageLoader.loadAvatarPlaceholder(getContext(), AccountManager.getInstance().user.getPhoto(), iconView, defaultPhotoRes);
		tagView.setText(getIntent().getStringExtra("tag"));

		bottomPriceView = (TextView) findViewById(R.id.bottom_price);
		timeView = (TextView) findViewById(R.id.time);
		priceView = (TextView) findViewById(R.id.price);
		addressView = (TextView) findViewById(R.id.address);
		phoneInput = (TextView) findViewById(R.id.et_phone);
		wxInput = (TextView) findViewById(R.id.et_wx);
		qqInput = (TextView) findViewById(R.id.et_qq);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("发布活动");
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);

		wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay);
		aliPayLayout = (RelativeLayout) findViewById(R.id.ali_pay);
		yuePayLayout = (RelativeLayout) findViewById(R.id.yue_pay);

		wxPayLayout.setOnClickListener(this);
		aliPayLayout.setOnClickListener(this);
		yuePayLayout.setOnClickListener(this);

		payLayout = (LinearLayout) findViewById(R.id.pay);
		payLayout.setOnClickListener(this);

		// Time and address come straight from intent extras. The deposit labels show the default
		// from onCreate until setPrice replaces them.
		timeView.setText(getIntent().getStringExtra("time"));
		priceView.setText(String.format("保证金：%.2f", deposit));
		bottomPriceView.setText(String.valueOf(deposit));
		addressView.setText(getIntent().getStringExtra("address"));

		wxCheckView = (ImageView) findViewById(R.id.wx_xz);
		aliCheckView = (ImageView) findViewById(R.id.ali_xz);
		yueCheckView = (ImageView) findViewById(R.id.yue_xz);

		// Each contact field is filled from the profile when the profile has a value and is
		// otherwise enabled for typing. The pay tap reads these fields, so a filled contact
		// satisfies its check.
		if (AccountManager.getInstance().user.getWeixin().equals("")) {
			wxInput.setEnabled(true);
		} else {
			wxInput.setText(AccountManager.getInstance().user.getWeixin());
		}

		if (AccountManager.getInstance().user.getQq().equals("")) {
			qqInput.setEnabled(true);
		} else {
			qqInput.setText(AccountManager.getInstance().user.getQq());
		}

		if (AccountManager.getInstance().user.getPhone().equals("")) {
			phoneInput.setEnabled(true);
		} else {
			phoneInput.setText(AccountManager.getInstance().user.getPhone());
		}
		// Runs last because it needs the three check images found just above.
		updatePayModeView();
	}

	/**
	 * 支付保证金
	 */
	public void pay(final String orderInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result
		// string is handed to handler for processing on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PaysendorderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	/**
	 * Static and holding only a weak reference to the activity, so a pending Alipay result does
	 * not keep a closed screen alive. Messages for a finishing or collected activity are dropped.
	 */
	private static class PayMessageHandler extends Handler {

		WeakReference<PaysendorderActivity> activityRef;

		PayMessageHandler(PaysendorderActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PaysendorderActivity activity = activityRef.get();
			if (null != activity && !activity.isFinishing()) {
				handlePayResult(msg, activity);
			}
		}
	}

	/**
	 * Only MSG_PAY_RESULT is handled. Status "9000" repeats the steps of paySuccess. "8000" means
	 * the result is still being confirmed and leaves the screen open. Every other status shows the
	 * cancelled toast and also leaves the screen open.
	 */
	private static void handlePayResult(Message msg, PaysendorderActivity context) {
		switch (msg.what) {
			case MSG_PAY_RESULT:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.parse();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 发送事件通知订阅方
					EventBus.getDefault().post("1");
					context.setResult(119);
					context.finish();
					Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "交易已取消", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void signWx(WxPayBean bean) {
		// Each WxPayBean field is copied into the matching PayReq field. sendReq hands the request
		// to WeChat through the wxApi registered in onCreate.
		PayReq request = new PayReq();  //调起微信的请求
		request.appId = bean.getAppid();
		request.partnerId = bean.getPartnerid();
		request.prepayId = bean.getPrepayid();
		request.packageValue = bean.getPackageX();
		request.nonceStr = bean.getNoncestr();
		request.timeStamp = bean.getTimestamp();
		request.sign = bean.getSign();
		wxApi.sendReq(request);
	}

	/**
	 * 使用余额进行支付
	 */
	private void payWithBalance() {
		// Uses the same map layout as onPasswordComplete: userId, the stored password and the
		// orderId saved by getOrderId.
		Map<String, Object> map = new HashMap<>();
		map.put("userId", AccountManager.getInstance().user.getId());
		map.put("password", password);
		map.put("orderId", orderId);

		presenter.payByBalance(helper, map);
	}


	/**
	 * 支付密码界面
	 */
	protected View createPasswordView() {

		// The dialog shows the deposit as its amount. On completion the password is kept in the
		// field, the dialog is dismissed and cleared, and payByBalance is sent. Its reply may lead
		// to passworderror, which builds a new dialog through this method.
		PayPasswordView v = PayPasswordView.create(String.valueOf(deposit), PaysendorderActivity.this, new PayPasswordView.PayPasswordListener() {
			@Override
			public void onPasswordComplete(String password) {
				PaysendorderActivity.this.password = password;
				passwordDialog.dismiss();
				passwordDialog = null;

//				用余额进行支付
				Map<String, Object> map = new HashMap<>();
				map.put("userId", AccountManager.getInstance().user.getId());
				map.put("password", password);
				map.put("orderId", orderId);
				presenter.payByBalance(helper, map);
			}

			@Override
			public void onCancel() {
				// Cancelling sends no request. The dialog is dismissed and cleared, and a toast
				// reports the cancel.
				passwordDialog.dismiss();
				passwordDialog = null;
				Toast.makeText(PaysendorderActivity.this.getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
			}
		});
		return v.getView();
	}
}
