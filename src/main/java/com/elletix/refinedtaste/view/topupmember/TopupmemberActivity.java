/*
 * Runs the membership purchase screen: on each resume it fetches the VIP product list and the
 * user's accepted payment types, shows the matching payment rows, and keeps the chosen product's
 * id and price in fields. Tapping pay sends an order request through the presenter, and the
 * returned order id reaches showId, which routes by payMode. Alipay and WeChat first ask the
 * presenter for a signature (sign, signWx), while balance and bonus send a password charge. Alipay
 * runs on a worker thread and its result returns through a static handler that holds the activity
 * weakly.
 */
package com.elletix.refinedtaste.view.topupmember;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.PayAdapter;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.VipIntroduction;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.codec.PayResult;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.paypassword.NoticeDialog;
import com.elletix.refinedtaste.paypassword.PayPasswordView;
import com.elletix.refinedtaste.paypassword.ViewDialog;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.view.settingpaypassword.SettingpaypasswordActivity;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment codes held in payMode: 1 Alipay, 2 WeChat (the default), 3 account balance, 5 bonus
 * balance; the same number is sent as payMode when ordering and as payResource when signing.
 */
public class TopupmemberActivity extends MVPBaseActivity<TopupContract.TopupView, TopUpMemberPresenter> implements TopupContract.TopupView, View.OnClickListener {

    /**
     * 支付方式
     */
    private int payMode = 2;

    /**
     * Created and registered in onCreate; signWx sends the payment request through it, so
     * registration must happen first.
     */
    private IWXAPI wxApi;//微信支付api
    /**
     * The only message type the handler acts on; pay() tags the Alipay result string with it.
     */
    private static final int MSG_PAY_RESULT = 1;//支付宝支付

    /**
     * Price of the last tapped product, sent in the signing JSON and shown in the password view;
     * it stays 0.0 until a product is tapped.
     */
    private double price;//价格

    private RecyclerView recyclerView;//充值列表
    //多个布局
    private RelativeLayout wxLayout, aliLayout, balanceLayout, bonusLayout;
    /**
     * Dividers that setPrice shows only when both neighbouring payment rows are visible.
     */
    private View line1, line2, line3;

    private ImageView wxCheckImage, aliCheckImage, balanceCheckImage, bonusCheckImage;

    private TextView headerText, subtitleText, tipText, hintText;
    //充值账户
    private TextView overageView, bonusOverageView, nameView, memberTypeView;
    private ImageView iconView;
    private TextView payTypeLabel;//支付方式标题
    private LinearLayout payTypeLayout;//支付方式整体布局

    private TextView payButton;//支付按钮

    private PayAdapter payAdapter;//充值列表适配器

    private int unusedInt = 0;

    /**
     * Current password dialog; set to null once the user enters or cancels the password.
     */
    private ViewDialog passwordDialog;

    /**
     * Order id from the latest showId call and the last password entered, both sent with balance
     * or bonus charges.
     */
    private String password = "", orderId = "";

    /**
     * Null until a product item is tapped; the pay button refuses to order while it is empty.
     */
    private String productId;//会员产品ID

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, normally the main thread, where Alipay results are then handled.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Shared with the PayAdapter and refilled in place on each successful product load; item
     * clicks index into it.
     */
    private List<VipIntroduction.ProductVipInfosBean> productList = new ArrayList<>();

    /**
     * Shows the message and closes the screen, so any failure sent here ends the purchase.
     */
    @Override
    public void error(String msg) {
        showToast(msg);
        finish();
    }

    /**
     * Hides every payment row and divider, then shows only those named in the accepted types. For
     * example ["AliPay", "BalancePay"] shows the Alipay and balance rows and line2 only. An empty
     * list leaves the label and payment block as they were; a list with none of the four names
     * hides both.
     */
    @Override
    public void setPrice(UserPriceBean userPriceBean) {
        bonusLayout.setVisibility(View.GONE);
        wxLayout.setVisibility(View.GONE);
        aliLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        List<String> listType = userPriceBean.getAcceptedPayTypes();
        if (listType.size() > 0) {
            // The single | evaluates all four contains checks, but the outcome is the same as with
            // ||.
            if (listType.contains("WechatPay") | listType.contains("AliPay") | listType.contains("BalancePay") | listType.contains("BonusPay")) {
                payTypeLabel.setVisibility(View.VISIBLE);
                payTypeLayout.setVisibility(View.VISIBLE);
            } else {
                payTypeLabel.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
            }
        }
        if (listType.contains("WechatPay")) {
            wxLayout.setVisibility(View.VISIBLE);
        }
        if (listType.contains("AliPay")) {
            aliLayout.setVisibility(View.VISIBLE);
        }
        if (listType.contains("BalancePay")) {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        if (listType.contains("BonusPay")) {
            bonusLayout.setVisibility(View.VISIBLE);
        }

        if (listType.contains("WechatPay") && listType.contains("AliPay")) {
            line1.setVisibility(View.VISIBLE);
        }
        if (listType.contains("AliPay") && listType.contains("BalancePay")) {
            line2.setVisibility(View.VISIBLE);
        }
        if (listType.contains("BonusPay") && listType.contains("BalancePay")) {
            line3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dissDialog() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void showId(String orderId) {
        this.orderId = orderId;
        // This is called once the server has created the order. External payments (1, 2) first
        // need a signature, while in-app funds (3, 5) are charged with the password, asked for
        // first when the user has set one. Other codes do nothing.
        switch (payMode) {
            case 1:
            case 2:
                submitRechargeOrder(orderId);
                break;
            case 3:
            case 5:
                if (AccountManager.getInstance().user.hasPayPassword()) {
                    passwordDialog = new ViewDialog(this, createPasswordView());
                    passwordDialog.show();
                } else {
                    payWithPassword();
                }
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sign(String sign) {
        LogUtils.debug("TAG", "sign: " + sign);
        pay(sign);
    }

    @Override
    public void signWx(WxPayBean wxPayBean) {
        // Copies the server-signed fields one to one into a WeChat PayReq; the values are passed
        // through unchanged.
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPackageX();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        wxApi.sendReq(request);
    }

    @Override
    public void passworderror() {
        NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setTitleText("密码错误");
        noticeDialog.setMessage("密码错误请重新输入");
        noticeDialog.showConfirmText("忘记密码");
        noticeDialog.setCancelText("重试");
        noticeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TopupmemberActivity.this, SettingpaypasswordActivity.class));
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog = new ViewDialog(TopupmemberActivity.this, createPasswordView());
                passwordDialog.show();
            }
        });
    }

    @Override
    public void paySuccess() {
        Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
        finishAfterPay();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topupmember);
        setStatusBarMode(true);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");//注册微信支付
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads products and payment types each time the screen returns to the front, so data
        // changed on another screen is shown again.
        getIntroduction();
        // Balances are formatted to two decimals, for example 12.5 shows as 12.50.
        overageView.setText(String.format("%.2f", AccountManager.getInstance().user.getMoney()));
        bonusOverageView.setText(String.format("%.2f", AccountManager.getInstance().user.getRefereeMoney()));
        // The list view is looked up and given a horizontal layout on every resume; the product
        // callback in getIntroduction sets its adapter.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        // Ignores the click when ClickUtils reports it as too fast for this view id, so a double
        // tap on pay does not send two order requests.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.rule:
                Intent intent = new Intent(this, WebCommuntityActivity.class);
                intent.putExtra("TITLE", "会员服务条款");
                intent.putExtra("INTENT_EXTRA_URL", "http://service.example/kefu/apphy.php");
                startActivity(intent);
                break;
            // Each payment row only records its code and redraws the check marks; nothing is
            // charged until pay is tapped.
            case R.id.re_wx:
                payMode = 2;
                refreshPayChecks();
                break;
            case R.id.re_ali:
                payMode = 1;
                refreshPayChecks();
                break;
            case R.id.re_yue:
                payMode = 3;
                refreshPayChecks();
                break;
            case R.id.bonus_pay:
                payMode = 5;
                refreshPayChecks();
                break;
            case R.id.pay:
                // Sends userId, payMode and productId; the created order id is expected back in
                // showId.
                if (!TextUtils.isEmpty(productId)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", AccountManager.getInstance().user.getId());
                    map.put("payMode", payMode);
                    map.put("productId", productId);
                    presenter.addVipOrder(helper, map);
                } else {
                    ToastUtils.show(getContext(), "请先选择会员套餐");
                }
                break;
        }
    }

    //提交支付
    private void submitRechargeOrder(String orderId) {
        // Builds the signing request for Alipay (1) or WeChat (2); orderType is always "5", the
        // same type used when loading payment types. For any other payMode the JSON is built but
        // nothing is sent. Example: order A1, price 99.5, payMode 1 gives orderId A1, orderType
        // "5", price 99.5, payResource 1, sent to requestAlipaySign.
        try {
            LogUtils.debug("TAG", "showId: " + orderId);
            JSONObject object = new JSONObject();
            object.put("orderId", orderId);
            object.put("orderType", "5");
            object.put("price", price);
            object.put("payResource", payMode);
            LogUtils.debug("充值提交=============", object.toString());
            if (payMode == 1) {
                presenter.requestAlipaySign(helper, object.toString());
            } else if (payMode == 2) {
                presenter.requestWxPaySign(helper, object.toString());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues two independent GET requests, one for the product list and one for the user's price
     * and accepted payment types. Each treats errorCode "0" as success and otherwise toasts
     * errorMsg; network failures show a generic toast. The callbacks touch different views, so
     * their completion order does not matter.
     */
    public void getIntroduction() {
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/user/getVipProducts", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            /**
             * 产品列表
             * @param data
             * @throws JSONException
             */
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject obj = new JSONObject(data);
                if (obj.getString("errorCode").equals("0")) {
                    // Clearing before refilling and creating a new adapter keeps repeated resumes
                    // from stacking duplicate products.
                    productList.clear();
                    VipIntroduction vipIntroduction = VipIntroduction.parseInstance(obj.getJSONObject("result").toString());
                    productList.addAll(vipIntroduction.getProductVipInfos());
                    payAdapter = new PayAdapter(productList, TopupmemberActivity.this);
                    recyclerView.setAdapter(payAdapter);
                    payAdapter.setOnItemListener(new PayAdapter.OnItemListener() {
                        @Override
                        public void onClick(View view, int position, VipIntroduction.ProductVipInfosBean productVipInfos) {
                            // Selecting an item copies its price and id into the fields used by
                            // ordering, signing and the password view.
                            payAdapter.setDefSelect(position);
                            VipIntroduction.ProductVipInfosBean vipInfosBean = productList.get(position);
                            price = vipInfosBean.getPrice();
                            productId = vipInfosBean.getId();
                        }
                    });
                } else {
                    ToastUtils.show(getContext(), obj.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }
        });
        // type=5 matches the orderType sent in submitRechargeOrder.
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/userOrder/getUserPriceAndPayType?userId=" + AccountManager.getInstance().user.getId() + "&type=5", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            /**
             * 产品支付方式
             * @param data
             * @throws JSONException
             */
            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.info("user_price", "data is " + data);
                JSONObject obj = new JSONObject(data);
                if (obj.getString("errorCode").equals("0")) {
                    UserPriceBean userPriceBean = UserPriceBean.parseInstance(obj.getString("result"));
                    LogUtils.debug("支付方式==============", userPriceBean.toString());
                    // The accepted types decide which payment rows setPrice shows.
                    setPrice(userPriceBean);
                } else {
                    ToastUtils.show(getContext(), obj.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }
        });

    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the raw result
     * string is posted to the handler so the UI work happens on the handler's thread.
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TopupmemberActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static with a weak reference so a pending payment message does not keep a closed activity
     * alive; results for a collected or finishing activity are dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<TopupmemberActivity> activityRef;

        ActivityHandler(TopupmemberActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopupmemberActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            handlePayResult(msg, activity);
        }
    }


    /**
     * Clears every check mark, then marks the row for payMode; an unknown code leaves all four
     * unchecked.
     */
    private void refreshPayChecks() {
        wxCheckImage.setImageResource(R.drawable.choose_uncheck);
        aliCheckImage.setImageResource(R.drawable.choose_uncheck);
        balanceCheckImage.setImageResource(R.drawable.choose_uncheck);
        bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
        switch (payMode) {
            case 1://支付宝
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                aliCheckImage.setImageResource(R.drawable.choose_checked);
                balanceCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;
            case 3://余额
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                balanceCheckImage.setImageResource(R.drawable.choose_checked);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;
            case 2://微信
                wxCheckImage.setImageResource(R.drawable.choose_checked);
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                balanceCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;
            case 5://红利
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                balanceCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_checked);
                break;
        }

    }

    /**
     * Called once from onCreate; fills the member header from the signed-in account and wires the
     * payment rows and pay button, ending with refreshPayChecks so the default WeChat row shows as
     * selected.
     */
    private void initViews() {
        new TitleBar(this)
                .setTitle("会员中心")
                .setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopupmemberActivity.this.finish();
                    }
                });
        findViewById(R.id.rule).setOnClickListener(this);
        overageView = findViewById(R.id.overage);
        bonusOverageView = findViewById(R.id.bonus_overage);
        nameView = findViewById(R.id.name);
        memberTypeView = findViewById(R.id.member_type);
        iconView = findViewById(R.id.icon);
        nameView.setText(AccountManager.getInstance().user.getNickName());
        //头像
        ImageLoader.loadAvatar(this, AccountManager.getInstance().user.getPhoto(), iconView);
        String memberLevel = AccountManager.getInstance().user.getMemberLevel();
        //级别
        if (!AccountManager.getInstance().user.isVip()) {
            memberTypeView.setText("L" + memberLevel);
            memberTypeView.setTextColor(ContextCompat.getColor(this, R.color.money));
        } else {
            memberTypeView.setTextColor(ContextCompat.getColor(this, R.color.money));
            memberTypeView.setText("V" + memberLevel);
        }
        payTypeLabel = findViewById(R.id.tv_type);//支付方式标题
        payTypeLayout = findViewById(R.id.ll_type);//支付方式整体布局
        wxLayout = findViewById(R.id.re_ali);
        wxLayout = findViewById(R.id.re_wx);//微信支付
        aliLayout = findViewById(R.id.re_ali);//支付宝支付
        balanceLayout = findViewById(R.id.re_yue);//余额支付
        bonusLayout = findViewById(R.id.bonus_pay);//红利支付
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);
        // All four rows share onClick, which tells them apart by view id.
        bonusLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);//余额支付
        aliLayout.setOnClickListener(this);//支付宝支付


        aliCheckImage = findViewById(R.id.img_ali);//支付宝支付选中图片
        wxCheckImage = findViewById(R.id.img_wx);//微信支付
        balanceCheckImage = findViewById(R.id.img_yue);//余额支付
        bonusCheckImage = findViewById(R.id.bonus_xz);//红利支付

        payButton = findViewById(R.id.pay);//立即支付
        payButton.setOnClickListener(this);
        refreshPayChecks();
    }

    private void payWithPassword() {
        // Charges without prompting, the path showId takes when the account has no pay password;
        // it sends whatever the password field holds along with orderId. Only payMode 3 and 5 send
        // anything.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountManager.getInstance().user.getId());
        map.put("password", password);
        map.put("orderId", orderId);
        if (payMode == 3) {
            presenter.payByBalance(helper, map);
        } else if (payMode == 5) {
            presenter.payByBonus(helper, map);
        }
    }

    void finishAfterPay() {
        // Asks the presenter to refresh user info before closing, so balances shown elsewhere can
        // update.
        presenter.refreshUserInfo(helper);
        finish();
    }

    private static void handlePayResult(Message msg, TopupmemberActivity activity) {
        // resultStatus "9000" is success and closes the screen; "8000" means the result is still
        // being confirmed and the screen stays open; any other status, including null, is reported
        // as cancelled.
        switch (msg.what) {
            case MSG_PAY_RESULT:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.finishAfterPay();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "交易已取消", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    protected View createPasswordView() {
        // The amount label is price made text by concatenation, so 99.5 becomes "99.5" and 100
        // becomes "100.0". Entering the password stores it, closes the dialog and sends the same
        // charge as payWithPassword; cancelling closes it and reports the payment as cancelled.
        // Both callbacks use passwordDialog, so the view must be shown in a dialog assigned to
        // that field.
        return PayPasswordView.create(price + "", this, new PayPasswordView.PayPasswordListener() {
            @Override
            public void onPasswordInput(String password) {
                TopupmemberActivity.this.password = password;
                passwordDialog.dismiss();
                passwordDialog = null;
                Map<String, Object> map = new HashMap<>();
                map.put("userId", AccountManager.getInstance().user.getId());
                map.put("password", password);
                map.put("orderId", orderId);
                if (payMode == 3) {
                    presenter.payByBalance(helper, map);
                } else if (payMode == 5) {
                    presenter.payByBonus(helper, map);
                }
            }

            @Override
            public void onCancel() {
                passwordDialog.dismiss();
                passwordDialog = null;
                Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
            }
        }).getView();
    }

    @Override
    public void showIntroduction(VipIntroduction introduction) {

    }
}
