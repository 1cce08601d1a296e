/*
 * Shows another user's profile, whose id arrives as the intent extra "id", and sells access to
 * that user's WeChat and QQ contact details. onCreate asks the presenter for the profile, the
 * contact expiry date and the certification state. The answers come back through the UserInfoView
 * callbacks, which fill the square photo pager, the five tag grids, the status line and the
 * contact rows. Buying contact access moves through shared fields: loadPrice leads to setPrice,
 * which shows the pay dialog. Pressing pay creates an order whose id reaches returnOrderId, which
 * then starts an Alipay, WeChat, balance or bonus payment according to payMode.
 */
package com.elletix.refinedtaste.view.homeuserinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.CertificationInfo;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.bean.WxPayBean;
import com.elletix.refinedtaste.codec.PayResult;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.paypassword.NoticeDialog;
import com.elletix.refinedtaste.paypassword.PayPasswordView;
import com.elletix.refinedtaste.paypassword.ViewDialog;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.StatusBarUtils;
import com.elletix.refinedtaste.view.MyGridView;
import com.elletix.refinedtaste.view.dateOrder.DateOrderActivity;
import com.elletix.refinedtaste.view.me.PhotoGridAdapter;
import com.elletix.refinedtaste.view.photobag.HackyViewPager;
import com.elletix.refinedtaste.view.photobag.ImagePagerActivity;
import com.elletix.refinedtaste.view.sendQuestionList.SendQuestionListActivity;
import com.elletix.refinedtaste.view.settingpaypassword.SettingpaypasswordActivity;
import com.elletix.refinedtaste.view.share.ShareActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.traceList.TraceListActivity;
import com.elletix.refinedtaste.view.usercomment.UsercommentActivity;
import com.elletix.refinedtaste.widgets.ActionSheetDialog;
import com.elletix.refinedtaste.widgets.BuyVipPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MVP view, so each presenter result lands in one of the UserInfoView overrides below.
 * It is also the single click listener for the page buttons and for the rows inside the bottom pay
 * dialog, and onClick tells them apart by view id.
 */
public class HomeUserInfoActivity extends MVPBaseActivity<UserInfoContract.UserInfoView, UserInfoPresenterImpl> implements UserInfoContract.UserInfoView, View.OnClickListener {
    /**
     * 0未支付，1可查看，3没权限查看（VIP），4没有权限查看（付费）
     */
    public static final String PERMISSION_NO_PAY = "0";
    public static final String PERMISSION_CAN_SEE = "1";
    public static final String PERMISSION_VIP_CANNOT_SEE = "3";
    /**
     * In showContactInfo, "4" is handled exactly like "0": both open the contact pay dialog. Any
     * value other than these four constants matches no switch case there and does nothing.
     */
    public static final String PERMISSION_PAY_TIME_OUT = "4";

    private HackyViewPager photoViewPager;// 图片viewpager
    private TextView photoPosText;// 图片位置
    /**
     * Updated by the pager's page listener. initPhotoPager calls setCurrentItem before any adapter
     * is attached, so at that point the value is still 0.
     */
    private int currentPhotoIndex;// 当前图片位置
    private ImageView headerImage;
    /**
     * Pool of background drawables for the tag chips. Each parse method picks one with nextInt(4),
     * so the bound there must match the length of this array, which is four.
     */
    private int[] cardBackgrounds = new int[]{
            R.drawable.cardbg_blue,
            R.drawable.cardbg_coffee,
            R.drawable.cardbg_red,
            R.drawable.cardbg_yellow
    };

    private int[] emotionColors;
    private TextView emotionStateTag,//情感状态标签
            languageTag,//语言标签
            introductionTag,//个性介绍标签
            dateConditionTag,//约会条件标签
            dateContentTag;//约会内容标签
    /**
     * Each array is index-aligned with its tag list and rebuilt whenever that list is parsed. The
     * grid adapters fall back to a fixed drawable when an array is null or shorter than the
     * position being drawn.
     */
    private int[] dateContentColors, dateConditionColors, styleColors, voiceColors;
    private List<String> dateConditions, dateContents, voiceTags, emotionTags, styleTags, allPhotoUrls;
    /**
     * photoUrlList and photoIdList collect the url and id of each photoInfoList entry.
     * pagerPhotoUrls is created in initPhotoPager and backs the pager: the main photo comes first,
     * followed by every album url.
     */
    private ArrayList<String> photoUrlList = new ArrayList<>(), photoIdList = new ArrayList<>(), pagerPhotoUrls;
    /**
     * Feeds traceAdapter. contactPhotoUrls feeds questionAdapter. Both are cleared and refilled on
     * every onGetInfo.
     */
    private List<String> photoUrls = new ArrayList<>();
    private List<String> contactPhotoUrls = new ArrayList<>();
    private PhotoPagerAdapter photoAdapter;
    private MyGridView dateContentGrid, dateConditionGrid, styleGrid, voiceGrid, emotionGrid;
    private AbsAdapter<String> dateConditionAdapter, dateContentAdapter, voiceAdapter, emotionAdapter, styleAdapter;
    private TextView attentionText, stateText, sexAgeText, distanceText, nickNameText;
    private TextView weixinText, qqText, phoneText, realNameLabel;
    private TextView phoneNumberText;
    private PhotoGridAdapter traceAdapter;
    private PhotoGridAdapter questionAdapter;
    private RecyclerView topTagsRecycler;
    private RecyclerView questionRecycler;
    /**
     * followState "0" means not yet followed, for onGetInfo and the attention click.
     * dateRecordShow must be "1" before the date-order list can be opened.
     */
    private String userName, otherUserId, nickName, avatarUrl, userSex, followState = "0", dateRecordShow = "";
    /**
     * Empty until onGetInfo copies the server value. It becomes "1" after a successful payment or
     * once contact details arrive, so later taps call getContactInfo directly.
     */
    private String contactPermission = "";
    /**
     * Parsed with Integer.valueOf each time it is checked. A non-numeric value throws
     * NumberFormatException, and null throws as well.
     */
    private String freeContactTimes = "0";
    private String phoneNumber = "", qqNumber = "", weixinNumber = "";
    private ConfigDialog payDialog;
    private TextView moreText, titleText, footerText, priceText, subtitleText, overageText, bonusOverageText;
    private View payLine1, payLine2, payLine3;
    private TextView certificationStateText, certificationButton;
    private ImageView bonusCheckImage, wxCheckImage, aliCheckImage, yueCheckImage;
    /**
     * Defaults to "1", so Alipay is the preselected mode when the pay dialog first opens. The same
     * string is sent as payMode when creating the order and as payResource when requesting a
     * signature.
     */
    private String payMode = "1";//1为支付宝，2微信，3余额支付，5奖金余额支付
    private RelativeLayout bonusPayLayout, wxPayLayout, aliPayLayout, yuePayLayout;
    /**
     * Set in setPrice from the server price. submitPayOrder sends it, and the pay password view
     * displays it.
     */
    private String price = "";//支付参数

    private ViewDialog payPasswordDialog; // 支付密码弹出框
    /**
     * Written only by onPasswordComplete. confirmPayment sends whatever it holds, which is "" if
     * no password has ever been entered in this activity.
     */
    private String payPassword = "";// 支付密码
    /**
     * Set by returnOrderId, then sent by every payment request for this purchase. A password retry
     * therefore pays the same order.
     */
    private String orderId = "";// 订单ID

    private ActionSheetDialog loadingDialog5;

    private static final int MESSAGE_PAY_RESULT = 1;
    /**
     * Created during field initialisation on the main thread, so the handler is bound to the main
     * looper. That lets the Alipay worker thread post its result back to UI code.
     */
    private ActivityHandler messageHandler = new ActivityHandler(this);

    /**
     * Copied from the logged-in account in onGetInfo so that setPrice can show both balances, with
     * two decimals, in the pay dialog.
     */
    private double balance = 0.0, bonusBalance = 0.0;//账户余额
    private String shareUrl;
    private String orderDay = "";
    private BuyVipPopup invitePopup;
    private IWXAPI wxApi;
    private UserBean userBean;
    private int screenWidth;

    @Override
    public void showPayDialog() {
    }

    /**
     * Called once the server has created the contact order. payMode "1" (Alipay) and "2" (WeChat)
     * go on to fetch an external signature. "3" (balance) and "5" (bonus) first ask for the pay
     * password when the user has set one, and the password view sends the payment once it is
     * entered; without one they go to confirmPayment. Any other payMode only closes the dialog.
     */
    @Override
    public void returnOrderId(String orderId) {
        // Stored before anything else because the password view and confirmPayment both read this
        // field rather than the parameter.
        this.orderId = orderId;
        payDialog.dismiss();
        int mode = -1;
        switch (payMode) {
            case "1":
                mode = 0;
                break;

            case "2":
                mode = 1;
                break;
            case "3":
                mode = 2;
                break;
            case "5":
                mode = 3;
                break;
        }

        switch (mode) {
            case 0:
            case 1:
                submitPayOrder(this.orderId);
                break;
            case 2:
            case 3:
                if (AccountManager.getInstance().user.hasPayPassword()) {
                    payPasswordDialog = new ViewDialog(this, createPayPasswordView(price));
                    payPasswordDialog.show();
                } else {
                    confirmPayment();
                }
                break;
        }
    }

    @Override
    public void signWx(WxPayBean bean) {
        // Copies the server-signed fields into a PayReq unchanged. The signature covers these
        // values, so none may be altered here. sendReq hands the request to the WeChat app through
        // the API registered in onCreate.
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        wxApi.sendReq(request);
    }

    @Override
    public void paySuccess() {
        // Fetches the contact details now that they are paid for, and marks the permission as "1"
        // so the next tap goes straight to getContactInfo.
        presenter.getContactInfo(helper, otherUserId);
        contactPermission = PERMISSION_CAN_SEE;
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void laheiSuccess() {

    }

    @Override
    public void attentionSuccess() {
        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        // Hides the follow button once the server confirms. The attention click has already hidden
        // it optimistically.
        attentionText.setVisibility(View.GONE);
    }

    @Override
    public void delattentionSuccess() {
        attentionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnChat(boolean isVip) {
        // Result of presenter.checkChat. When the flag is false the user gets a toast and the
        // activity closes; when it is true nothing changes here.
        if (!isVip) {
            showToast("error");
            finish();
        }
    }

    @Override
    public void returnSign(String content) {
        // The signed Alipay order string produced by requestSign is handed to pay(), which runs
        // the SDK off the main thread.
        pay(content);
    }

    @Override
    public void setPrice(UserPriceBean bean) {

        // Every pay row and separator starts hidden, so only the types listed by the server
        // reappear. Nothing is left over from an earlier price response.
        bonusPayLayout.setVisibility(View.GONE);
        wxPayLayout.setVisibility(View.GONE);
        aliPayLayout.setVisibility(View.GONE);
        yuePayLayout.setVisibility(View.GONE);
        payLine1.setVisibility(View.GONE);
        payLine2.setVisibility(View.GONE);
        payLine3.setVisibility(View.GONE);
        List<String> acceptedPayTypes = bean.getAcceptedPayTypes();
        if (acceptedPayTypes.contains("WechatPay")) {
            wxPayLayout.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("AliPay")) {
            aliPayLayout.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("BalancePay")) {
            yuePayLayout.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("BonusPay")) {
            bonusPayLayout.setVisibility(View.VISIBLE);
        }
        // Separators appear only between pairs of rows that are both visible. For example,
        // accepted types [AliPay, BalancePay] show the Alipay and balance rows plus line2, while
        // line1 and line3 stay hidden.
        if (acceptedPayTypes.contains("AliPay") && acceptedPayTypes.contains("WechatPay")) {
            payLine1.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("AliPay") && acceptedPayTypes.contains("BalancePay")) {
            payLine2.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("BonusPay") && acceptedPayTypes.contains("BalancePay")) {
            payLine3.setVisibility(View.VISIBLE);
        }
        // The price is stored as a string for the order request, then reparsed for display. For
        // example, a price of 12.5 is shown as "12.50" followed by the purchase note.
        price = String.valueOf(bean.getPrice());
        priceText.setText(String.format("%.2f（购买联系方式）", Double.parseDouble(price)));
        TextView efficientData = payDialog.findViewById(R.id.youxiaoqi);
        overageText.setText(String.format("%.2f", balance));
        bonusOverageText.setText(String.format("%.2f", bonusBalance));
        efficientData.setVisibility(View.VISIBLE);
        // orderDay comes from returnDay, which answers the loadContactExpiryDate request made in
        // onCreate. If that answer has not arrived yet, the placeholder is filled with "".
        efficientData.setText(String.format(getString(R.string.info), orderDay));
        // The dialog opens only after the price and the pay types are in place. This is the step
        // that loadPrice in both purchase dialogs leads to.
        payDialog.show();
    }

    @Override
    public void returnDay(String date) {
        this.orderDay = date;
    }

    @Override
    public void returnContactInfo(String weixin, String qq) {
        // Getting the details proves access, so the permission is raised to "1". The fields become
        // selectable so the revealed numbers can be copied. onGetInfo turns selection off again.
        contactPermission = PERMISSION_CAN_SEE;
        this.weixinNumber = weixin;
        this.qqNumber = qq;
        weixinText.setText(weixinNumber);
        qqText.setText(qqNumber);
        weixinText.setTextIsSelectable(true);
        qqText.setTextIsSelectable(true);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dissDialog() {

    }

    @Override
    public void passworderror() {
        // Shown after a wrong pay password. The confirm button opens the pay-password settings
        // screen. The cancel button builds a fresh password view for the same price; orderId is
        // kept, so the retry pays the same order.
        final NoticeDialog dialog = new NoticeDialog(this);
        dialog.show();
        dialog.setTitleText("密码错误");
        dialog.setMessage("密码错误请重新输入");
        dialog.showConfirmText("忘记密码");
        dialog.setCancelText("重试");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeUserInfoActivity.this, SettingpaypasswordActivity.class));
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPasswordDialog = new ViewDialog(HomeUserInfoActivity.this, createPayPasswordView(price));
                payPasswordDialog.show();
            }
        });
    }

    @Override
    public void onCerInfo(final CertificationInfo info) {
        if (info.getState() == 2) {
            certificationStateText.setText("已认证");
            certificationButton.setText("查看认证");
            certificationButton.setTextColor(getResources().getColor(R.color.colorWhite));
            certificationButton.setBackgroundResource(R.drawable.bg_fill_green);
            certificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(ApiConfig.IMAGE_URL + info.getUrl());
                        intent.setDataAndType(content_url, "video/*");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "发生错误", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            certificationStateText.setText("未认证");
            certificationButton.setText("暂未认证");
            certificationButton.setTextColor(getResources().getColor(R.color.color_edit_hint));
            certificationButton.setBackgroundResource(R.drawable.bg_stroke_coffee);
            // Clearing the listener ensures that a handler set by an earlier certified response
            // does not stay active after a later non-certified one.
            certificationButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.siliao:
                showContactInfo();
                break;
            case R.id.question:
                openQuestionList();
                break;
            case R.id.trace:
                openTraceList();
                break;
            case R.id.attention://关注
                // When not yet following, the button hides right away and the follow request is
                // sent; attentionSuccess confirms it later. In the other state the button is only
                // made visible again.
                if (followState.equals("0")) {
                    attentionText.setVisibility(View.GONE);
                    presenter.followUser(helper, otherUserId);
                } else {
                    attentionText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tacomment://他的评论
                Intent commenIntent = new Intent(HomeUserInfoActivity.this, UsercommentActivity.class);
                commenIntent.putExtra("userId", otherUserId);
                commenIntent.putExtra("id", otherUserId);
                commenIntent.putExtra("icon", avatarUrl);
                commenIntent.putExtra("name", nickName);
                commenIntent.putExtra("sex", userSex);
                commenIntent.putExtra("ContactPermission", contactPermission);
                startActivity(commenIntent);
                break;
            case R.id.tayueorder:
                // The date-order list opens only when the profile allows it ("1"). Any other
                // value, including the initial "", shows a toast instead.
                if (dateRecordShow.equals("1")) {
                    Intent intent = new Intent(this, DateOrderActivity.class);
                    intent.putExtra("id", otherUserId);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "用户不对外展示", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bonus_pay:
                // Each pay row sets its payMode code and redraws the check marks, so exactly one
                // method looks selected.
                payMode = "5";
                updatePayModeSelection();
                break;
            case R.id.wx_pay:
                payMode = "2";
                updatePayModeSelection();
                break;
            case R.id.ali_pay:
                payMode = "1";
                updatePayModeSelection();
                break;
            case R.id.yue_pay:
                payMode = "3";
                updatePayModeSelection();
                break;
            case R.id.pay:
                //确认支付
                if (payMode.equals("")) {
                    showToast("请先选择支付方式！");
                    return;
                }
                // Creates the contact order on the server for the chosen mode. The new order id
                // comes back through returnOrderId, which decides how the order is actually paid.
                Map<String, String> map = new HashMap<>();
                map.put("userId", AccountManager.getInstance().user.getId());
                map.put("otherUserId", otherUserId);
                map.put("payMode", payMode);
                presenter.createContactOrder(helper, map);
                break;

            case R.id.seeWechat:
            // The WeChat and QQ rows share the chat button's flow: the same permission checks,
            // then either the details are revealed or a purchase is offered.
            case R.id.seeQQ:
                showContactInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_home_user_info);
        setStatusBarMode(true);

        // Creates the WeChat API handle and registers the app id. signWx later sends pay requests
        // through this handle.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Read before initViews, because initViews compares this id with the logged-in user's id
        // to hide the follow and chat buttons on one's own profile.
        otherUserId = getIntent().getStringExtra("id");
        shareUrl = "http://app.example/share/userinfo.php?id=" + otherUserId;
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Needed before initViews: initPhotoPager makes the pager a square of this width and
        // places the position label relative to it.
        screenWidth = dm.widthPixels;

        initViews();

        // The three requests are independent, and their answers arrive through onGetInfo,
        // returnDay and onCerInfo in whatever order the presenter delivers them.
        presenter.loadUserInfo(helper, otherUserId);
        presenter.loadContactExpiryDate(helper);
        presenter.loadCertificationInfo(helper, otherUserId);
    }

    @Override
    public void onGetInfo(UserBean userBean, String response) {
        // Every step runs inside this one try. A missing JSON key, a null field from the bean or a
        // bad number aborts the rest, logs the trace and shows a load-failure toast. UI updates
        // made before the failure remain on screen.
        try {
            contactPhotoUrls.clear();
            List<String> contactUserUrls = userBean.getContactUserUrls();
            if (contactUserUrls != null && contactUserUrls.size() > 0) {
                contactPhotoUrls.addAll(contactUserUrls);
            }
            this.userBean = userBean;
            userName = userBean.getUserName();
            nickName = userBean.getNickName();
            avatarUrl = userBean.getPhoto();
            String dis = userBean.getDis();
            // An empty distance hides the distance view. Any other value is passed through
            // DistanceFormatter2 for display.
            if (dis.equals("")) {
                distanceText.setVisibility(View.GONE);
            } else {
                distanceText.setText(DistanceFormatter2.format(dis));
            }
            String age = userBean.getAge();
            userBean.getPhoto();
            userSex = userBean.getSex();
            // Sex "1" gets the male symbol, style and color. Every other value, including
            // unexpected ones, gets the female style.
            if (userSex.equals("1")) {
                sexAgeText.setBackground(getResources().getDrawable(R.drawable.circular_sex));
                sexAgeText.setTextColor(getResources().getColor(R.color.boy_text));
                sexAgeText.setText(String.format("♂%s", age));
            } else {
                sexAgeText.setBackground(getResources().getDrawable(R.drawable.circular_sex_woman));
                sexAgeText.setTextColor(getResources().getColor(R.color.color_accent_pink));
                sexAgeText.setText(String.format("♀%s", age));
            }
            nickNameText.setText(userBean.getNickName());
            String sstate = userBean.getState();

            String updateTime = userBean.getUpdateTime();

            // State "0" shows how long ago the user was seen, computed from updateTime. A blank
            // time, a negative gap, or a gap over 21600 minutes (15 days) shows the online text.
            // Traced examples: 45 minutes shows "45" with the minutes suffix; 150 minutes gives
            // 150/60 = 2 with the hours suffix; 3000 minutes gives 3000/1440 = 2 with the days
            // suffix. Integer division drops the remainder.
            switch (sstate) {
                case "0":
                    if (updateTime == null || updateTime.trim().equals("")) {
                        stateText.setText("在线");
                    } else {
                        long minutes = DateUtils.getMinutesBetween(DateUtils.getCurrentDate(), updateTime);
                        if (minutes < 0) {
                            stateText.setText("在线");
                        } else if (minutes <= 10) {
                            stateText.setText("刚刚来过");
                        } else if (minutes <= 60) {
                            stateText.setText(minutes + "分钟前");
                        } else if (minutes <= 1440) {
                            stateText.setText((minutes / 60) + "小时前");
                        } else if (minutes <= 21600) {
                            stateText.setText((minutes / (60 * 24)) + "天前");
                        } else {
                            stateText.setText("在线");
                        }
                    }
                    break;

                case "1":
                    stateText.setText("离线");
                    break;

                case "2":
                    stateText.setText("正在寻找活动");
                    break;

                case "3":
                    stateText.setText("活动中");
                    break;

                default:
                    stateText.setText("在线");
                    break;
            }

            // Only state "1" gets the offline icon; every other state, unknown ones included,
            // shows the online icon.
            if (sstate.equals("1")) {
                stateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_offline), null, null, null);
            } else {
                stateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_online), null, null, null);
            }

            TextView weight = (TextView) findViewById(R.id.weight);
            TextView height = (TextView) findViewById(R.id.height);
            String heightText;
            // Height and weight get their units appended and are hidden when empty. For example,
            // "175" is shown as "175CM".
            if (!userBean.getHeight().equals("")) {
                heightText = userBean.getHeight() + "CM";
                height.setVisibility(View.VISIBLE);
            } else {
                height.setVisibility(View.GONE);
                heightText = "";
            }
            String weightText;
            if (!userBean.getWeight().equals("")) {
                weightText = userBean.getWeight() + "KG";
                weight.setVisibility(View.VISIBLE);
            } else {
                weight.setVisibility(View.GONE);
                weightText = "";
            }
            height.setText(heightText);
            weight.setText(weightText);
            TextView putong_member = (TextView) findViewById(R.id.putong_member);
            TextView vip_member = (TextView) findViewById(R.id.vip_member);
            TextView video = (TextView) findViewById(R.id.video);
            phoneText = (TextView) findViewById(R.id.phone);
            realNameLabel = (TextView) findViewById(R.id.shiming);
            // Exactly one of the two membership badges is visible, depending on the VIP flag.
            if (!userBean.isVip()) {
                vip_member.setVisibility(View.GONE);
                putong_member.setVisibility(View.VISIBLE);
            } else {
                vip_member.setVisibility(View.VISIBLE);
                putong_member.setVisibility(View.GONE);
            }
            // The video badge uses the same rule as onCerInfo: only certification state 2 shows
            // it.
            if (userBean.getCertificationState() == 2) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.GONE);
            }
            userBean.getIsSameSex();
            dateRecordShow = userBean.getDateRecordShow();

            followState = userBean.getIsFollow();
            // The follow button is toggled only for other users' profiles. On one's own profile it
            // stays as initViews left it, which is hidden.
            if (!otherUserId.trim().equals(AccountManager.getInstance().user.getId())) {
                if (followState.equals("0")) {
                    attentionText.setVisibility(View.VISIBLE);
                } else {
                    attentionText.setVisibility(View.GONE);
                }
            }
            String isAuthStatus = userBean.getIsAuthStatus();
            // These two fields drive showContactInfo: a positive free count offers a free view,
            // otherwise the permission code picks the dialog to show.
            freeContactTimes = userBean.getFreeContactTimes();
            contactPermission = userBean.getContactPermission();

            qqNumber = userBean.getQq();
            weixinNumber = userBean.getWeixin();
            balance = AccountManager.getInstance().user.getMoney();
            bonusBalance = AccountManager.getInstance().user.getRefereeMoney();
            // The real-name label is hidden unless the auth status is "1"; this method never shows
            // it again.
            if (!isAuthStatus.equals("1")) {
                realNameLabel.setVisibility(View.GONE);
            }
            phoneNumber = userBean.getPhone();
            // An empty phone hides the phone badge. The number itself is only stored here.
            if (!phoneNumber.equals("")) {
                phoneText.setVisibility(View.VISIBLE);
            } else {
                phoneText.setVisibility(View.GONE);
            }
            photoUrls.clear();

            photoUrls.addAll(userBean.getPhotoUrls());

            // The tag lists are read from the raw response rather than the bean. Each parse method
            // appends to its list, rebuilds that list's color array and shows or hides its
            // section.
            JSONObject jsonObj = new JSONObject(response);
            parseDateConditions(jsonObj);
            parseDateContents(jsonObj);
            parseVoiceList(jsonObj);
            parseEmotionStates(jsonObj);
            parseStyleList(jsonObj);
            JSONArray jsonPhotoArr = jsonObj.getJSONArray("photoInfoList");
            // The pager list always starts with the main photo, followed by the album urls in
            // server order. Three album entries therefore give a count of 4 and an initial label
            // of "1/4".
            pagerPhotoUrls.clear();
            pagerPhotoUrls.add(userBean.getPhotoTrue());
            for (int i = 0; i < jsonPhotoArr.length(); i++) {
                JSONObject jsonObject = jsonPhotoArr.getJSONObject(i);
                String photoUrl1 = jsonObject.getString("photoUrl");
                allPhotoUrls.add(photoUrl1);
                photoUrlList.add(photoUrl1);
                photoIdList.add(jsonObject.getString("id"));
                pagerPhotoUrls.add(photoUrl1);
            }
            // A new adapter bound to pagerPhotoUrls is installed on every load. The position label
            // is reset to the first page to match.
            photoAdapter = new PhotoPagerAdapter(this, pagerPhotoUrls);
            photoViewPager.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
            photoPosText.setText(String.format("%d/%d", 1, photoViewPager.getAdapter().getCount()));

            // Both strips keep their own list references. The notify calls that follow redraw them
            // and all five tag grids from the lists just filled.
            traceAdapter.setPhotoUrls(photoUrls);
            traceAdapter.notifyDataSetChanged();

            questionAdapter.setPhotoUrls(contactPhotoUrls);
            questionAdapter.notifyDataSetChanged();

            dateConditionAdapter.notifyDataSetChanged();
            dateContentAdapter.notifyDataSetChanged();
            styleAdapter.notifyDataSetChanged();
            emotionAdapter.notifyDataSetChanged();
            voiceAdapter.notifyDataSetChanged();

            // The real numbers stay hidden until returnContactInfo. An empty number gets a "not
            // set" text, which also makes showContactInfo return early when both are empty.
            weixinText.setText("点击查看");
            qqText.setText("点击查看");

            if (weixinNumber.equals("")) {
                weixinText.setText("对方暂未设置微信号");
            }
            if (qqNumber.equals("")) {
                qqText.setText("对方暂未设置QQ号");
            }

            weixinText.setTextIsSelectable(false);
            qqText.setTextIsSelectable(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens only when a non-blank user id is known. The whole userBean is passed, and it stays
     * null until onGetInfo has run.
     */
    private void openQuestionList() {
        if (otherUserId != null && !"".equals(otherUserId.trim())) {
            SendQuestionListActivity.start(this, userBean);
        }
    }


    /**
     * Same non-blank guard as openQuestionList; passes the user id with the "userInfo" source tag.
     */
    private void openTraceList() {
        if (otherUserId != null && !"".equals(otherUserId.trim())) {
            TraceListActivity.start(this, otherUserId, "userInfo");
        }
    }

    /**
     * 异步方式启动支付
     *
     * @param orderInfo 订单信息string
     */
    public void pay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
        // string goes back through messageHandler to handlePayResult on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HomeUserInfoActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = MESSAGE_PAY_RESULT;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Declared static and holding only a weak reference, so a queued pay result does not keep a
     * closed activity alive. Results that arrive after the activity is gone or finishing are
     * dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<HomeUserInfoActivity> activityRef;

        ActivityHandler(HomeUserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeUserInfoActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                handlePayResult(msg, activity);
            }
        }
    }

    /**
     * Static so the handler can call it without an implicit outer reference. Only the result
     * status decides the outcome; the result info is just logged.
     */
    private static void handlePayResult(Message msg, HomeUserInfoActivity activity) {
        switch (msg.what) {
            case MESSAGE_PAY_RESULT:
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                LogUtils.log("leon_doHandleMessage_117", "resultInfo is " + resultInfo);
                LogUtils.log("leon_doHandleMessage_118", "resultStatus is " + resultStatus);

                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Same follow-up as paySuccess: fetch the now-paid contact details and mark
                    // access as granted.
                    activity.presenter.getContactInfo(activity.helper, activity.otherUserId);
                    activity.contactPermission = PERMISSION_CAN_SEE;
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 8000代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值视为交易取消
                        Toast.makeText(activity, "交易已取消", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same decision order as showContactInfo, except that granted or free access ends
     * in presenter.checkChat, whose answer arrives in returnChat. Checks run in this order:
     * permission "1", then a positive free count, then the permission switch.
     */
    private void requestContact() {
        if (contactPermission.equals(PERMISSION_CAN_SEE)) {
            //可以查看
            presenter.checkChat(helper, otherUserId);
            return;
        }
        //免费查看次数
        if (Integer.valueOf(freeContactTimes) > 0) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view = View.inflate(getContext(), R.layout.dialog_pay4contact, null);
            ImageView close = view.findViewById(R.id.close);
            TextView message = view.findViewById(R.id.content);
            TextView buyVip = view.findViewById(R.id.buy_vip);
            TextView buyContact = view.findViewById(R.id.buy_contact);
            buyContact.setText("立刻查看");

            dialog.setView(view);
            dialog.setCancelable(false);
            AlertDialog create1 = dialog.create();

            // The free count is formatted into the confirmation message. For example, "2" yields a
            // message offering two free views.
            message.setText(Html.fromHtml(String.format("<font color = '#5C4247'>您目前有%d次免费查看机会，是否确定使用？</font>",
                    Integer.valueOf(freeContactTimes))));

            close.setOnClickListener(v -> {
                create1.dismiss();
            });
            buyVip.setOnClickListener(v -> {
                create1.dismiss();
                startActivity(new Intent(this, TopupmemberActivity.class));
            });
            buyContact.setOnClickListener(v -> {
                create1.dismiss();
                // Accepting the free view goes straight to checkChat. This dialog does not change
                // freeContactTimes.
                presenter.checkChat(helper, otherUserId);
            });
            create1.show();
            return;
        }

        switch (contactPermission) {
            case PERMISSION_CAN_SEE:
                presenter.checkChat(helper, otherUserId);
                break;
            case PERMISSION_NO_PAY:
                showContactPayDialog();
                break;
            case PERMISSION_VIP_CANNOT_SEE:
                showSingleBuyDialog();
                break;
            case PERMISSION_PAY_TIME_OUT:
                showContactPayDialog();
                break;
        }
    }

    private void showContactInfo() {
        // With neither a WeChat nor a QQ number set there is nothing to reveal, so taps do
        // nothing. This also covers the state before onGetInfo has run.
        if (weixinNumber.equals("") && qqNumber.equals("")) {
            return;
        }

        // Already-granted access skips every dialog and requests the details directly;
        // returnContactInfo then shows them.
        if (contactPermission.equals(PERMISSION_CAN_SEE)) {
            //可以查看
            presenter.getContactInfo(helper, otherUserId);
            return;
        }

        //免费查看次数
        if (Integer.valueOf(freeContactTimes) > 0) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view = View.inflate(getContext(), R.layout.dialog_pay4contact, null);
            ImageView close = view.findViewById(R.id.close);
            TextView message = view.findViewById(R.id.content);
            TextView buyVip = view.findViewById(R.id.buy_vip);
            TextView buyContact = view.findViewById(R.id.buy_contact);
            buyContact.setText("立刻查看");

            dialog.setView(view);
            dialog.setCancelable(false);
            AlertDialog create1 = dialog.create();

            message.setText(Html.fromHtml(String.format("<font color = '#5C4247'>您目前有%d次免费查看机会，是否确定使用？</font>",
                    Integer.valueOf(freeContactTimes))));

            close.setOnClickListener(v -> {
                create1.dismiss();
            });
            buyVip.setOnClickListener(v -> {
                create1.dismiss();
                startActivity(new Intent(this, TopupmemberActivity.class));
            });
            buyContact.setOnClickListener(v -> {
                create1.dismiss();
                presenter.getContactInfo(helper, otherUserId);
            });
            create1.show();
            return;
        }

        // Only codes "0", "3" and "4" reach a dialog here. An empty or unknown permission falls
        // through with no action.
        switch (contactPermission) {
            case PERMISSION_CAN_SEE:
                presenter.getContactInfo(helper, otherUserId);
                break;
            case PERMISSION_NO_PAY:
            case PERMISSION_PAY_TIME_OUT:
                showContactPayDialog();
                break;
            case PERMISSION_VIP_CANNOT_SEE:
                showSingleBuyDialog();
                break;
        }
    }

    /**
     * pagerPhotoUrls is created here, and initViews calls this early, so onGetInfo can always
     * clear it. The pager is made square with side screenWidth.
     */
    private void initPhotoPager() {
        pagerPhotoUrls = new ArrayList<>();

        photoViewPager = findViewById(R.id.img_details_viewpager);
        RelativeLayout.LayoutParams vpLayoutParms = (RelativeLayout.LayoutParams) photoViewPager.getLayoutParams();
        vpLayoutParms.height = vpLayoutParms.width = screenWidth;
        photoViewPager.setLayoutParams(vpLayoutParms);
        // The label shows a one-based position: selecting page index 2 of 4 shows "3/4".
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPhotoIndex = position;
                photoPosText.setText(String.format("%d/%d", position + 1,
                        photoViewPager.getAdapter().getCount()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        photoViewPager.setCurrentItem(currentPhotoIndex);
        photoPosText = findViewById(R.id.photo_pos);

        RelativeLayout.LayoutParams photoPosParams = (RelativeLayout.LayoutParams) photoPosText
                .getLayoutParams();
        // The top margin places the label 36dp above the pager's bottom edge, with a 16dp end
        // margin. For example, a 1080px-wide screen at density 3 gives a top margin of 1080 − 108
        // = 972px.
        photoPosParams.setMargins(photoPosParams.getMarginStart(), screenWidth - GridItemSize.dp2px(this, 36.0F),
                GridItemSize.dp2px(this, 16.0F), 0);
        photoPosText.setLayoutParams(photoPosParams);
        photoPosText.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        ViewGroup trace = findViewById(R.id.trace);
        ViewGroup question = findViewById(R.id.question);
        certificationStateText = findViewById(R.id.renzheng);
        certificationButton = findViewById(R.id.certification);
        ViewGroup titleView = (ViewGroup) findViewById(R.id.title_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.setMargins(layoutParams.getMarginStart(), StatusBarUtils.getStatusBarHeight(this), layoutParams.getMarginEnd(), 0);
        titleView.setLayoutParams(layoutParams);

        trace.setOnClickListener(this);
        question.setOnClickListener(this);

        initPhotoPager();
        topTagsRecycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topTagsRecycler.setLayoutManager(manager);
        // Both photo strips use 45dp square items, and any tap on an item opens the full list, not
        // that particular photo.
        traceAdapter = new PhotoGridAdapter(this, GridItemSize.dp2px(this, 45f), GridItemSize.dp2px(this, 45f));
        traceAdapter.setOnItemClickListener(position1 -> {
            openTraceList();
        });
        topTagsRecycler.setAdapter(traceAdapter);

        questionRecycler = (RecyclerView) findViewById(R.id.recycler_question);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionRecycler.setLayoutManager(manager2);
        questionAdapter = new PhotoGridAdapter(this, GridItemSize.dp2px(this, 45f), GridItemSize.dp2px(this, 45f), true);
        questionAdapter.setOnItemClickListener(position -> {
            openQuestionList();
        });
        questionRecycler.setAdapter(questionAdapter);

        dateContentTag = findViewById(R.id.tag_date_content);
        dateConditionTag = findViewById(R.id.tag_date_condition);
        introductionTag = findViewById(R.id.tag_introduction);
        languageTag = findViewById(R.id.tag_language);
        emotionStateTag = findViewById(R.id.tag_emotion_state);

        ViewGroup seeQQ = findViewById(R.id.seeQQ);
        ViewGroup seeWechat = findViewById(R.id.seeWechat);
        seeQQ.setOnClickListener(this);
        seeWechat.setOnClickListener(this);

        // The tag lists are created before the adapters below because each adapter keeps this same
        // list. The parse methods then append into it, and notifyDataSetChanged shows the new
        // items.
        dateConditions = new ArrayList<>();
        dateContents = new ArrayList<>();
        voiceTags = new ArrayList<>();
        emotionTags = new ArrayList<>();
        styleTags = new ArrayList<>();
        allPhotoUrls = new ArrayList<>();
        // The pay dialog is built once and its views are looked up through the dialog. setPrice
        // later fills and shows it, and its rows route clicks to onClick.
        payDialog = new ConfigDialog(this, R.layout.dialog_pay, Gravity.BOTTOM);
        priceText = payDialog.findViewById(R.id.price);
        overageText = payDialog.findViewById(R.id.overage);
        bonusOverageText = payDialog.findViewById(R.id.bonus_overage);
        bonusPayLayout = payDialog.findViewById(R.id.bonus_pay);
        wxPayLayout = payDialog.findViewById(R.id.wx_pay);
        aliPayLayout = payDialog.findViewById(R.id.ali_pay);
        yuePayLayout = payDialog.findViewById(R.id.yue_pay);
        payLine1 = payDialog.findViewById(R.id.line1);
        payLine2 = payDialog.findViewById(R.id.line2);
        payLine3 = payDialog.findViewById(R.id.line3);

        TextView chatBtn = findViewById(R.id.siliao);
        chatBtn.setOnClickListener(this);

        bonusPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        yuePayLayout.setOnClickListener(this);
        bonusCheckImage = payDialog.findViewById(R.id.bonus_xz);
        wxCheckImage = payDialog.findViewById(R.id.wx_xz);
        aliCheckImage = payDialog.findViewById(R.id.ali_xz);
        yueCheckImage = payDialog.findViewById(R.id.yue_xz);

        attentionText = findViewById(R.id.attention);
        attentionText.setOnClickListener(this);
        dateContentGrid = findViewById(R.id.yuehuineirong);
        dateConditionGrid = findViewById(R.id.yuehuitiaojian);
        styleGrid = findViewById(R.id.gerenjieshao);
        voiceGrid = findViewById(R.id.yuyan);
        emotionGrid = findViewById(R.id.ganqing);

        weixinText = findViewById(R.id.weixin);
        qqText = findViewById(R.id.qq);
        phoneNumberText = findViewById(R.id.tv_phone);
        ViewGroup tayueorder = findViewById(R.id.tayueorder);
        ViewGroup tacomment = findViewById(R.id.tacomment);
        tacomment.setOnClickListener(this);
        tayueorder.setOnClickListener(this);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        moreText = findViewById(R.id.right);
        moreText.setText("更多");
        moreText.setOnClickListener(this);

        sexAgeText = findViewById(R.id.sex_age);
        distanceText = findViewById(R.id.distance);
        nickNameText = findViewById(R.id.nick_name);
        stateText = findViewById(R.id.state);
        // Each chip uses the color drawn for its position. When the color array is missing or too
        // short, the chip falls back to a fixed drawable that differs per grid.
        dateContentAdapter = new AbsAdapter<String>(this, dateContents, R.layout.item_biaoqian) {
            @Override
            public void showData(ViewHolder holder, String data, int position) {
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(data);
                if (dateContentColors != null && dateContentColors.length > position) {
                    content.setBackgroundResource(dateContentColors[position]);
                } else {
                    content.setBackgroundResource(R.drawable.cardbg_red);
                }
            }
        };
        dateContentGrid.setAdapter(dateContentAdapter);
        dateConditionAdapter = new AbsAdapter<String>(this, dateConditions, R.layout.item_biaoqian) {
            @Override
            public void showData(ViewHolder holder, String data, int position) {
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(data);
                if (dateConditionColors != null && dateConditionColors.length > position) {
                    content.setBackgroundResource(dateConditionColors[position]);
                } else {
                    content.setBackgroundResource(R.drawable.cardbg_blue);
                }
            }
        };
        dateConditionGrid.setAdapter(dateConditionAdapter);
        styleAdapter = new AbsAdapter<String>(this, styleTags, R.layout.item_biaoqian) {
            @Override
            public void showData(ViewHolder holder, String data, int position) {
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(data);
                if (styleColors != null && styleColors.length > position) {
                    content.setBackgroundResource(styleColors[position]);
                } else {
                    content.setBackgroundResource(R.drawable.cardbg_red);
                }
            }
        };
        styleGrid.setAdapter(styleAdapter);
        voiceAdapter = new AbsAdapter<String>(this, voiceTags, R.layout.item_biaoqian) {
            @Override
            public void showData(ViewHolder holder, String data, int position) {
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(data);
                if (voiceColors != null && voiceColors.length > position) {
                    content.setBackgroundResource(voiceColors[position]);
                } else {
                    content.setBackgroundResource(R.drawable.cardbg_yellow);
                }
            }
        };
        voiceGrid.setAdapter(voiceAdapter);
        emotionAdapter = new AbsAdapter<String>(this, emotionTags, R.layout.item_biaoqian) {
            @Override
            public void showData(ViewHolder holder, String data, int position) {
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(data);
                if (emotionColors != null && emotionColors.length > position) {
                    content.setBackgroundResource(emotionColors[position]);
                } else {
                    content.setBackgroundResource(R.drawable.cardbg_coffee);
                }
            }
        };
        emotionGrid.setAdapter(emotionAdapter);

        payDialog.findViewById(R.id.pay).setOnClickListener(this);
        // Draws the initial check marks for the default payMode "1", so the Alipay row starts out
        // selected.
        updatePayModeSelection();

        if (!android.text.TextUtils.isEmpty(otherUserId) && otherUserId.trim().equals("")) {
            finish();
        }

        // On one's own profile the follow and chat buttons are hidden. For any other id both are
        // shown until onGetInfo adjusts the follow button.
        if (!android.text.TextUtils.isEmpty(otherUserId) && otherUserId.trim().equals(AccountManager.getInstance().user.getId())) {
            attentionText.setVisibility(View.GONE);
            chatBtn.setVisibility(View.GONE);
        } else {
            attentionText.setVisibility(View.VISIBLE);
            chatBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used instead of the password view when the account has no pay password. It sends the same
     * request as onPasswordComplete, with payPassword as the password. Only modes "3" and "5" send
     * anything.
     */
    private void confirmPayment() {
        final Map<String, String> map = new HashMap<>();
        map.put("userId", AccountManager.getInstance().user.getId());
        //支付密码验证
        map.put("password", payPassword);
        map.put("orderId", orderId);
        LogUtils.debug("TAG", "onSurePay: " + orderId);

        if (payMode.equals("3")) {
            presenter.payByBalance(helper, map);
        } else if (payMode.equals("5")) {
            presenter.payByBonus(helper, map);
        }
    }


    /**
     * Maps the payMode code to an index and checks exactly one of the four images. An unknown code
     * leaves all four images unchanged.
     */
    private void updatePayModeSelection() {
        int mode = -1;
        switch (payMode) {
            case "1":
                mode = 0;
                break;

            case "2":
                mode = 1;
                break;
            case "3":
                mode = 2;
                break;
            case "5":
                mode = 3;
                break;
        }
        switch (mode) {
            case 0:
                aliCheckImage.setImageResource(R.drawable.choose_checked);
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                yueCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;
            case 1:
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                wxCheckImage.setImageResource(R.drawable.choose_checked);
                yueCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;

            case 2:
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                yueCheckImage.setImageResource(R.drawable.choose_checked);
                bonusCheckImage.setImageResource(R.drawable.choose_uncheck);
                break;

            case 3:
                aliCheckImage.setImageResource(R.drawable.choose_uncheck);
                wxCheckImage.setImageResource(R.drawable.choose_uncheck);
                yueCheckImage.setImageResource(R.drawable.choose_uncheck);
                bonusCheckImage.setImageResource(R.drawable.choose_checked);
                break;
        }
    }

    /**
     * The invite popup is created on first use and reused afterwards. Its share action opens the
     * share screen.
     */
    private void showInvitePopup() {
        if (invitePopup == null) {
            invitePopup = new BuyVipPopup(this, R.layout.popwindow_invite);
            invitePopup.setOnShareClick(() -> {
                Intent intent = new Intent(this, ShareActivity.class);
                startActivity(intent);
            });
        }
        invitePopup.show();
    }

    /**
     * Shown for permission "3". Confirming calls loadPrice, whose answer reaches setPrice and
     * opens the pay dialog. Cancelling only logs.
     */
    private void showSingleBuyDialog() {
        AlertDialog.Builder buildBar = new AlertDialog.Builder(this);
        buildBar.setTitle("查看联系方式")
                .setMessage("您查看联系方式额度已用完，次日自动恢复查看额度。如需继续查看可选择单独购买")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    LogUtils.log("leonPay", "取消");
                })
                .setPositiveButton("单独购买", (dialog, which) -> {
                    LogUtils.log("leonPay", "单独购买");
                    presenter.loadPrice(helper);
                });
        buildBar.create().show();
    }

    /**
     * Shown for permission "0" or "4". Closing also shows the invite popup, the VIP option opens
     * top-up, and buying calls loadPrice, which leads to setPrice and the pay dialog.
     */
    private void showContactPayDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = View.inflate(getContext(), R.layout.dialog_pay4contact, null);
        ImageView close = view.findViewById(R.id.close);
        TextView message = view.findViewById(R.id.content);
        TextView buyVip = view.findViewById(R.id.buy_vip);
        TextView buyContact = view.findViewById(R.id.buy_contact);

        dialog.setView(view);
        dialog.setCancelable(false);
        AlertDialog create = dialog.create();

        message.setText(Html.fromHtml("<font color = '#5C4247'>您还不是VIP会员，本次查看联系方式需要单独购买。</font><font color = '#149EFF'>开通VIP会员后可免费查看联系方式</font>"));

        close.setOnClickListener(v -> {
            create.dismiss();
            showInvitePopup();
        });
        buyVip.setOnClickListener(v -> {
            create.dismiss();
            startActivity(new Intent(this, TopupmemberActivity.class));
        });
        buyContact.setOnClickListener(v -> {
            create.dismiss();
            LogUtils.log("leonPay", "单独购买");
            presenter.loadPrice(helper);
        });
        create.show();
    }

    private void parseEmotionStates(JSONObject jsonObj) throws JSONException {
        // getJSONArray throws when the key is missing. The exception propagates to onGetInfo's
        // catch, which stops the rest of the profile update.
        JSONArray jsArr = jsonObj.getJSONArray("emotionState");
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsonObject = jsArr.getJSONObject(i);
            String data = jsonObject.getString("value");
            emotionTags.add(data);
        }
        // The color array is sized to the whole list, so every existing item gets a fresh random
        // background. nextInt(4) yields 0 to 3, a valid index into cardBackgrounds.
        emotionColors = new int[emotionTags.size()];
        for (int i = 0; i < emotionTags.size(); i++) {
            emotionColors[i] = cardBackgrounds[new Random().nextInt(4)];//随机背景
        }
        // The section label and its grid are shown or hidden together, so an empty list leaves no
        // empty heading.
        if (emotionTags.size() > 0) {
            emotionStateTag.setVisibility(View.VISIBLE);
            emotionGrid.setVisibility(View.VISIBLE);
        } else {
            emotionStateTag.setVisibility(View.GONE);
            emotionGrid.setVisibility(View.GONE);
        }
    }

    private void parseDateConditions(JSONObject jsonObj) throws JSONException {
        // Same pattern as parseEmotionStates: the "value" field of each entry is added, then
        // colors are assigned and the section is shown or hidden.
        JSONArray jsArr = jsonObj.getJSONArray("dateConditionList");
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsonObject = jsArr.getJSONObject(i);
            String value = jsonObject.getString("value");
            dateConditions.add(value);
        }
        dateConditionColors = new int[dateConditions.size()];
        for (int i = 0; i < dateConditions.size(); i++) {
            dateConditionColors[i] = cardBackgrounds[new Random().nextInt(4)];//随机背景
        }

        if (dateConditions.size() > 0) {
            dateConditionTag.setVisibility(View.VISIBLE);
            dateConditionGrid.setVisibility(View.VISIBLE);
        } else {
            dateConditionTag.setVisibility(View.GONE);
            dateConditionGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the date-content chips from the "dateContentList" array, using the same append, color
     * and visibility steps as the other parsers.
     */
    private void parseDateContents(JSONObject jsonObj) throws JSONException {
        JSONArray jsArr = jsonObj.getJSONArray("dateContentList");
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsonObject = jsArr.getJSONObject(i);
            String data = jsonObject.getString("value");
            dateContents.add(data);
        }
        dateContentColors = new int[dateContents.size()];
        for (int i = 0; i < dateContents.size(); i++) {
            dateContentColors[i] = cardBackgrounds[new Random().nextInt(4)];//随机背景
        }

        if (dateContents.size() > 0) {
            dateContentTag.setVisibility(View.VISIBLE);
            dateContentGrid.setVisibility(View.VISIBLE);
        } else {
            dateContentTag.setVisibility(View.GONE);
            dateContentGrid.setVisibility(View.GONE);
        }
    }

    /**
     * The listener handles both outcomes. On completion it stores the password, closes and drops
     * the dialog, and pays orderId by balance for "3" or by bonus for "5". On cancel it closes the
     * dialog and shows a cancelled toast. A wrong password comes back through passworderror.
     */
    protected View createPayPasswordView(String price) {
        return PayPasswordView.create(price, this, new PayPasswordView.PayPasswordListener() {

            @Override
            public void onPasswordComplete(String password) {
                payPassword = password;
                payPasswordDialog.dismiss();
                payPasswordDialog = null;

                final Map<String, String> map = new HashMap<>();
                map.put("userId", AccountManager.getInstance().user.getId());
                //支付密码验证
                map.put("password", password);
                map.put("orderId", orderId);
                LogUtils.debug("TAG", "onSurePay: " + orderId);

                if (payMode.equals("3")) {
                    presenter.payByBalance(helper, map);
                } else if (payMode.equals("5")) {
                    presenter.payByBonus(helper, map);
                }
            }

            @Override
            public void onPasswordCancel() {
                payPasswordDialog.dismiss();
                payPasswordDialog = null;
                Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
            }
        }).build();
    }

    /**
     * Fills the language chips from "voiceList"; the section shown or hidden here is the language
     * label and grid.
     */
    private void parseVoiceList(JSONObject jsonObj) throws JSONException {
        JSONArray jsArr = jsonObj.getJSONArray("voiceList");
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsonObject = jsArr.getJSONObject(i);
            String data = jsonObject.getString("value");
            voiceTags.add(data);
        }
        voiceColors = new int[voiceTags.size()];
        for (int i = 0; i < voiceTags.size(); i++) {
            voiceColors[i] = cardBackgrounds[new Random().nextInt(4)];//随机背景
        }
        if (voiceTags.size() > 0) {
            languageTag.setVisibility(View.VISIBLE);
            voiceGrid.setVisibility(View.VISIBLE);
        } else {
            languageTag.setVisibility(View.GONE);
            voiceGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the style chips from "styleList" and shows or hides the introduction label and grid.
     */
    private void parseStyleList(JSONObject jsonObj) throws JSONException {
        JSONArray jsArr = jsonObj.getJSONArray("styleList");
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsonObject = jsArr.getJSONObject(i);
            String data = jsonObject.getString("value");
            styleTags.add(data);
        }
        styleColors = new int[styleTags.size()];
        for (int i = 0; i < styleTags.size(); i++) {
            styleColors[i] = cardBackgrounds[new Random().nextInt(4)];//随机背景
        }
        if (styleTags.size() > 0) {
            introductionTag.setVisibility(View.VISIBLE);
            styleGrid.setVisibility(View.VISIBLE);
        } else {
            introductionTag.setVisibility(View.GONE);
            styleGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Only the external modes reach here. "1" asks for an Alipay signature, which returns via
     * returnSign and then pay. "2" asks for WeChat pay data, which returns via signWx. orderType
     * is fixed at "3", and payMode is sent as payResource.
     */
    private void submitPayOrder(String orderId) {
        try {
            JSONObject object = new JSONObject();
            object.put("orderId", orderId);
            object.put("payResource", payMode);
            object.put("price", price);
            object.put("orderType", "3");
            if (payMode.equals("1")) {
                presenter.requestSign(helper, object.toString());
            } else if (payMode.equals("2")) {
                presenter.requestWxPay(helper, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片列表
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        public Context context;

        public ArrayList<String> photoList;

        /**
         * Keeps the caller's list reference itself, so clearing or refilling pagerPhotoUrls in
         * onGetInfo changes what this adapter shows.
         */
        public PhotoPagerAdapter(Context context, ArrayList<String> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        @Override
        public int getCount() {
            return photoList == null ? 0 : photoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
            // That is needed because the list contents are replaced on reload.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page is a new ImageView loaded at screenWidth by screenWidth from the image
            // base url plus the stored path. Tapping it opens the full-screen viewer at this index
            // with the full list.
            String url = photoList.get(position);

            ImageView imageView = new ImageView(context);
            ImageLoader.loadImageSized(context, ApiConfig.IMAGE_URL + url, imageView, screenWidth, screenWidth);

            container.addView(imageView);
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(HomeUserInfoActivity.this, ImagePagerActivity.class);
                // 图片的下标
                intent.putExtra("image_index", position);
                // 加载图片资源
                intent.putStringArrayListExtra("image_urls", pagerPhotoUrls);
                intent.putStringArrayListExtra("image_id", pagerPhotoUrls);
                intent.putExtra("tag", "1");
                intent.putExtra("image_title", "相册");
                startActivity(intent);
            });
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added. isViewFromObject compares the page
            // view directly because the view itself is the page key.
            container.removeView((View) object);
        }

    }
}
