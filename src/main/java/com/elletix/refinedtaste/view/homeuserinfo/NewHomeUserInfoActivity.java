/*
 * Shows another user's profile, chosen by the "id" intent extra, and controls access to that
 * user's contact details. onCreate binds the views and attaches two horizontal lists to photoList
 * and dynamicPhotoUrls. Each onResume refetches the profile, refills those lists in place, fills
 * the text fields and stores contactPermission and freeContactTimes. Taps on the contact buttons
 * go through handleContactClick, which uses the stored values to call the contact endpoint, offer
 * a free view, or show VIP or quota dialogs. A successful contact reply either opens a contact
 * card dialog or registers an IM user and opens the chat screen.
 */
package com.elletix.refinedtaste.view.homeuserinfo;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.NewUserInfoAdapter;
import com.elletix.refinedtaste.adapter.NewUserInfoImageAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.bean.UserPriceBean;
import com.elletix.refinedtaste.codec.PayResult;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.message.ChatActivity;
import com.elletix.refinedtaste.view.sendQuestionList.SendQuestionListActivity;
import com.elletix.refinedtaste.view.share.ShareActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.BuyVipPopup;
import com.elletix.refinedtaste.widgets.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeUserInfoActivity extends MVPBaseActivity {
    @BindView(R.id.iv_user_image)
    ImageView ivUserImage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_user_distance)
    TextView tvUserDistance;
    @BindView(R.id.iv_id)
    ImageView ivId;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_height)
    ImageView ivHeight;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.iv_weight)
    ImageView ivWeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.iv_characteristics)
    ImageView ivCharacteristics;
    @BindView(R.id.tv_characteristics)
    TextView tvCharacteristics;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.iv_privacy)
    ImageView ivPrivacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_dynamic_num)
    TextView tvDynamicNum;
    @BindView(R.id.tv_image_num)
    TextView tvImageNum;
    @BindView(R.id.recycle_dynamic)
    RecyclerView recycleDynamic;
    @BindView(R.id.no_data_dynamic)
    LinearLayout noDataDynamic;
    @BindView(R.id.recycle_image)
    RecyclerView recycleImage;
    @BindView(R.id.no_data_image)
    LinearLayout noDataImage;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    /**
     * Read from the intent extra "id" in onCreate. It is sent as the other user's id by every
     * request here and is passed to the dynamic-photo adapter when the adapter is created.
     */
    private String userId;
    private NewUserInfoAdapter dynamicAdapter;
    private NewUserInfoImageAdapter imageAdapter;
    /**
     * The most recently parsed profile response. It stays null until the first response arrives,
     * and it is replaced even when that response carries a non-zero error code.
     */
    private NewUserBean userBean;
    /**
     * The same instance is handed to imageAdapter in setupRecyclerViews. getUserInfo refills it
     * with clear and add, then calls notifyDataSetChanged, and never assigns a new list.
     */
    private ArrayList<NewUserBean.ResultBean.PhotoInfoListBean> photoList = new ArrayList<>();
    /**
     * Holds only the photo URLs of the user's trace photos. It is shared with dynamicAdapter in
     * the same way photoList is shared with imageAdapter.
     */
    private List<String> dynamicPhotoUrls = new ArrayList<>();
    /**
     * One of the PERMISSION_* codes from the profile response. It is null until the profile loads,
     * and handleContactClick ignores taps while it is null. A successful contact reply sets it to
     * PERMISSION_CAN_SEE until the next reload overwrites it.
     */
    private String contactPermission;
    private Dialog dialog;
    private Display display;
    @BindView(R.id.certification_icon)
    LinearLayout certificationIcon;
    private String emptyNote = "";
    /**
     * A count kept as a decimal string. handleContactClick parses it with Integer.valueOf, so a
     * null or non-numeric value from the server throws at that point.
     */
    private String freeContactTimes = "0";
    /**
     * setPrice formats this with two decimals in the pay dialog, so the initial 0.0 shows as 0.00.
     */
    private double overageAmount = 0.0;
    private double bonusOverageAmount = 0.0;
    private String defaultPermission = "1";
    /**
     * Substituted into the R.string.info format by setPrice to build the validity line.
     */
    private String validPeriod = "";

    /**
     * handlePayResult only reacts to messages whose what equals this code and returns early for
     * any other.
     */
    private static final int PAY_RESULT_WHAT = 1;
    /**
     * Created on the first showInvitePopup call and reused after that, so its share listener is
     * only set once.
     */
    private BuyVipPopup invitePopup;


    /**
     * 点击关注用户
     */
    public void attention() {
        // Sends the follow request as a GET with both ids appended as query parameters. The label
        // is set from the reply, so it only reads as followed when the server answers with
        // errorCode "0".
        HttpHelper httpHelper = new HttpHelper(getContext());
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.BASE_URL);
        sb.append("app/user/addFollowUser");
        sb.append("?myUserId=");
        sb.append(AccountManager.getInstance().user.getId());
        sb.append("&otherUserId=");
        sb.append(userId);
        httpHelper.get(sb.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(NewHomeUserInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.info("点击关注==========", data);
                // A reply that is not JSON, or has no errorCode, makes the parse or getString
                // throw JSONException out of onSuccess.
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    tvAttention.setText("已关注");
                } else {
                    // Any non-zero code puts the label back to the follow prompt. onViewClicked
                    // will then allow another attempt.
                    tvAttention.setText("点击关注");
                }
            }
        });
    }

    /**
     * Builds and shows the contact card for the value passed in qq; viewContactInfo passes the
     * reply's "wechat" field. It dereferences userBean.getResult() for the avatar and nickname, so
     * it must only run after the profile has loaded.
     */
    public void create(String qq) {
        display = ((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater
                .from(getContext());
        View view = inflater.inflate(
                R.layout.dialog_winxincontact, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.RoundImageView);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView code = (TextView) view.findViewById(R.id.tv_code);
        TextView binding = (TextView) view.findViewById(R.id.tv_binding);
        TextView me = (TextView) view.findViewById(R.id.me_code);
        ImageView tv_delete = (ImageView) view.findViewById(R.id.tv_delete);

        ImageLoader.loadAvatarSized(getContext(),
                userBean.getResult().getPhoto(),
                roundImageView, 150, 150);
        name.setText(userBean.getResult().getNickName());
        code.setText(qq);

        // Both the close icon and the me_code text dismiss whatever dialog the field holds when
        // they are tapped. Each call to create overwrites that field with a new dialog.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fixed link, ApiConfig.SECONDARY_URL followed by the shown path, to the
                // clipboard and confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", ApiConfig.SECONDARY_URL + "inviter/index-1.php");
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show(NewHomeUserInfoActivity.this, "已复制到粘贴板");

            }
        });

        dialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The width is fixed at 85 % of the display width and the height wraps the content. For
        // example, a 1080 px display gives (int) 918.0, which is 918 px. This runs after
        // setContentView, once the layout has been placed in the dialog.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

    }

    /**
     * Loads the shown user's profile and refreshes every field on the page. It runs on every
     * onResume, so returning from another screen, such as a purchase, re-reads the permission and
     * the free-view count.
     */
    public void getUserInfo() {
        HttpHelper httpHelper = new HttpHelper(getContext());
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.BASE_URL);
        sb.append("app/user/getUserInfo");
        sb.append("?myUserId=");
        sb.append(AccountManager.getInstance().user.getId());
        sb.append("&otherUserId=");
        sb.append(userId);

        LogUtils.info("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo" + "?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + userId);
        httpHelper.get(sb.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(NewHomeUserInfoActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                // Gson maps the whole body into NewUserBean. For an empty body Gson returns null,
                // and then the callback does nothing.
                Gson gson = new Gson();
                LogUtils.info("个人资料=====", "onSuccess: " + data);
                userBean = gson.fromJson(data, NewUserBean.class);
                if (userBean != null) {
                    if (userBean.getErrorCode() == 0) {
                        // The lists are cleared first so that repeated onResume loads replace the
                        // entries instead of appending duplicates.
                        photoList.clear();
                        dynamicPhotoUrls.clear();
                        tvUserName.setText(userBean.getResult().getNickName());
                        tvUserAge.setText(userBean.getResult().getAge() + "岁");
                        tvUserAddress.setText(userBean.getResult().getCity());
                        tvUserDistance.setText(DistanceFormatter2.format(userBean.getResult().getDis()));
                        tvIntroduce.setText(userBean.getResult().getPersonalizedSignature());
                        ImageLoader.loadAvatarSized(getContext(), userBean.getResult().getPhoto(), ivUserImage, 150, 150);
                        // The certification badge shows only when the state is exactly "2"; any
                        // other value, including null, hides it.
                        certificationIcon.setVisibility("2".equals(userBean.getResult().getCertificationState()) ? View.VISIBLE : View.GONE);
                        // Only an isFollow of exactly "0" shows the follow prompt. Any other
                        // value, including null, shows the followed label, which onViewClicked
                        // then treats as already followed.
                        if ("0".equals(userBean.getResult().getIsFollow())) {
                            tvAttention.setText("点击关注");
                        } else {
                            tvAttention.setText("已关注");
                        }
                        List<NewUserBean.ResultBean.PhotoInfoListBean> photoInfoList = userBean.getResult().getPhotoInfoList();
                        // Both photo lists are assumed non-null. An empty list hides its
                        // RecyclerView and shows the matching placeholder instead.
                        if (photoInfoList.size() <= 0) {
                            recycleImage.setVisibility(View.GONE);
                            noDataImage.setVisibility(View.VISIBLE);
                        } else {
                            recycleImage.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.GONE);
                            for (int i = 0; i < photoInfoList.size(); i++) {
                                photoList.add(photoInfoList.get(i));
                            }
                        }

                        List<NewUserBean.ResultBean.UserTracePhotoListBean> userTracePhotoList = userBean.getResult().getUserTracePhotoList();
                        if (userTracePhotoList.size() <= 0) {
                            recycleDynamic.setVisibility(View.GONE);
                            noDataDynamic.setVisibility(View.VISIBLE);
                        } else {
                            recycleDynamic.setVisibility(View.VISIBLE);
                            noDataDynamic.setVisibility(View.GONE);
                            for (int i = 0; i < userTracePhotoList.size(); i++) {
                                dynamicPhotoUrls.add(userTracePhotoList.get(i).getPhotoUrl());
                            }
                        }
                        // Both adapters are notified after both lists are refilled, because the
                        // adapters read the same list instances.
                        imageAdapter.notifyDataSetChanged();
                        dynamicAdapter.notifyDataSetChanged();

                        tvId.setText(userBean.getResult().getDigitalId());
                        // The server value is used as given, so a height of 175 shows as "175CM"
                        // and a null height shows as "nullCM". The weight line follows the same
                        // pattern.
                        tvHeight.setText(String.format("%sCM", userBean.getResult().getHeight()));
                        tvWeight.setText(String.format("%sKG", userBean.getResult().getWeight()));
                        tvCharacteristics.setText(userBean.getResult().getFigure());
                        tvAddress.setText(userBean.getResult().getMakeFriendsWay());
                        tvLabel.setText(userBean.getResult().getLabelNames());
                        tvPrivacy.setText(userBean.getResult().getJobTitle());
                        // The contact button is shown only when the profile has a non-empty weixin
                        // value. The actual contact text is fetched later from the contact
                        // endpoint.
                        if (!TextUtils.isEmpty(userBean.getResult().getWeixin())) {
                            tvWeixin.setVisibility(View.VISIBLE);
                        } else {
                            tvWeixin.setVisibility(View.GONE);
                        }
                        // These two values drive handleContactClick. Until this line has run once,
                        // contactPermission is null and contact taps are ignored.
                        contactPermission = userBean.getResult().getContactPermission();
                        freeContactTimes = userBean.getResult().getFreeContactTimes();

                    } else {
                        ToastUtils.show(NewHomeUserInfoActivity.this, userBean.getErrorMsg());
                    }
                }


            }
        });

    }

    /**
     * Fetches the price and accepted payment types for the logged-in user, using the fixed type
     * parameter shown. It opens the pay dialog through setPrice only when errorCode is "0";
     * otherwise it toasts the server's errorMsg.
     */
    public void getUserPrice() {
        HttpHelper httpHelper = new HttpHelper(getContext());
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.BASE_URL);
        sb.append("app/userOrder/getUserPriceAndPayType");
        sb.append("?userId=" + AccountManager.getInstance().user.getId());
        sb.append("&type=3");
        httpHelper.get(sb.toString(), new HttpHelper.HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(NewHomeUserInfoActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                LogUtils.debug("leon_price", "data is " + data);
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("0")) {
                    // The "result" value is read as a string and parsed by
                    // UserPriceBean.parseInstance. A missing "result" key makes getString throw.
                    UserPriceBean bean = UserPriceBean.parseInstance(jsonObject.getString("result"));
                    setPrice(bean);
                } else {
                    ToastUtils.show(NewHomeUserInfoActivity.this, jsonObject.getString("errorMsg"));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and userId must be read before
        // setupRecyclerViews, because the dynamic adapter receives userId when it is constructed.
        setContentView(R.layout.activity_new_home_user_info);
        setStatusBarMode(true);
        userId = getIntent().getStringExtra("id");
        ButterKnife.bind(this);
        setupRecyclerViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    @OnClick({R.id.iv_back, R.id.ll_attention, R.id.tv_weixin, R.id.tv_chat, R.id.question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_attention:
                // The label text doubles as the follow state. No request is sent while it shows
                // the followed text, whether that came from the profile or from a successful
                // follow.
                if (!tvAttention.getText().toString().equals("已关注")) {
                    attention();
                }

                break;
            case R.id.tv_weixin:
                handleContactClick("weixin");
                break;
            case R.id.tv_chat:
                handleContactClick("chat");
                break;
            case R.id.question:
                if (userBean == null || userBean.getResult() == null) break;// the profile has not loaded
                // the shown user as a UserBean; UserBean.parseInstance would overwrite the cached login user
                Gson gson = new Gson();
                // The JSON round trip copies ResultBean into a UserBean by matching field names.
                // Any UserBean field without a matching name keeps its default value.
                SendQuestionListActivity.start(this, gson.fromJson(gson.toJson(userBean.getResult()), UserBean.class));
                break;
            default:
                break;
        }
    }


    /**
     * Builds a bottom pay dialog from a price bean. The local dialog variable shadows the dialog
     * field, so the card dialog opened by create is left untouched.
     */
    public void setPrice(UserPriceBean bean) {
        final Dialog dialog = new ConfigDialog(this, R.layout.dialog_pay, Gravity.BOTTOM);
        TextView value = dialog.findViewById(R.id.price);
        TextView overage = dialog.findViewById(R.id.overage); // 余额
        TextView bonusOverage = dialog.findViewById(R.id.bonus_overage); // 奖励余额
        RelativeLayout bonusPayRl = (RelativeLayout) dialog.findViewById(R.id.bonus_pay);
        RelativeLayout wxPayRl = (RelativeLayout) dialog.findViewById(R.id.wx_pay);
        RelativeLayout aliPayRl = (RelativeLayout) dialog.findViewById(R.id.ali_pay);
        RelativeLayout yuePayRl = (RelativeLayout) dialog.findViewById(R.id.yue_pay);

        View line1 = dialog.findViewById(R.id.line1);
        View line2 = dialog.findViewById(R.id.line2);
        View line3 = dialog.findViewById(R.id.line3);

        // All rows and dividers start hidden, and each is re-shown only if its payment type, or
        // its pair of types, is accepted.
        bonusPayRl.setVisibility(View.GONE);
        wxPayRl.setVisibility(View.GONE);
        aliPayRl.setVisibility(View.GONE);
        yuePayRl.setVisibility(View.GONE);

        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);

        // getAcceptedPayTypes must not return null, because contains is called on it directly.
        List<String> acceptedPayTypes = bean.getAcceptedPayTypes();
        if (acceptedPayTypes.contains("WechatPay")) {
            wxPayRl.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("AliPay")) {
            aliPayRl.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("BalancePay")) {
            yuePayRl.setVisibility(View.VISIBLE);
        }
        if (acceptedPayTypes.contains("BonusPay")) {
            bonusPayRl.setVisibility(View.VISIBLE);
        }

        // 处理 line1
        if (acceptedPayTypes.contains("AliPay") && acceptedPayTypes.contains("WechatPay")) {
            // Each divider needs both neighbouring rows. For example, types [AliPay, BalancePay]
            // show those two rows and line2, while line1 and line3 stay hidden.
            line1.setVisibility(View.VISIBLE);
        }

        // 处理 line2
        if (acceptedPayTypes.contains("AliPay") && acceptedPayTypes.contains("BalancePay")) {
            line2.setVisibility(View.VISIBLE);
        }

        // 处理 line3
        if (acceptedPayTypes.contains("BonusPay") && acceptedPayTypes.contains("BalancePay")) {
            line3.setVisibility(View.VISIBLE);
        }
        // The price goes through String.valueOf and then parseDouble before "%.2f", so 12.5 is
        // shown as "12.50" followed by the fixed suffix.
        value.setText(String.format("%.2f（购买联系方式）", Double.parseDouble(String.valueOf(bean.getPrice()))));
        TextView tvValidPeriod = dialog.findViewById(R.id.youxiaoqi);
        overage.setText(String.format("%.2f", overageAmount));// 显示余额
        bonusOverage.setText(String.format("%.2f", bonusOverageAmount)); // 显示奖励余额

        // 显示有效期
        tvValidPeriod.setVisibility(View.VISIBLE);
        tvValidPeriod.setText(String.format(getString(R.string.info), validPeriod));

        dialog.show();
    }

    /**
     * Posts fromId and toId to the contact endpoint. The server decides whether the contact can be
     * seen, and type, either "weixin" or "chat", decides what opens on success.
     */
    public void viewContactInfo(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("fromId", AccountManager.getInstance().user.getId());
        map.put("toId", userId);
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.postForm(ApiConfig.BASE_URL + "app/user/viewContactInformation", map, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(NewHomeUserInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                String errorCode = jsonObject.getString("errorCode");
                LogUtils.info("是否可以查看===============", data);
                LogUtils.info("是否可以查看===============", type);

                // Only errorCode "0" carries a "result" object. getJSONObject and
                // getString("wechat") throw if those keys are missing.
                if (errorCode.equals("0")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    if ("weixin".equals(type)) {
                        create(jsonObject1.getString("wechat"));
                    } else if ("chat".equals(type)) {
                        // Chat opens only if the cached profile loaded without error and has both
                        // a non-empty IM username and a nickname. Otherwise a success reply opens
                        // nothing.
                        if (userBean != null) {
                            if (userBean.getErrorCode() == 0) {
                                if (userBean.getResult() != null) {
                                    if (!TextUtils.isEmpty(userBean.getResult().getJmessageUsername()) && !TextUtils.isEmpty(userBean.getResult().getNickName())) {
                                        // Registration runs asynchronously, and its result is only
                                        // logged. ChatActivity is started right away without
                                        // waiting for it.
                                        registerImUser(userBean.getResult().getNickName(), userBean.getResult().getJmessageUsername());
                                        Intent intent = new Intent(NewHomeUserInfoActivity.this, ChatActivity.class);
                                        intent.putExtra("userName", userBean.getResult().getJmessageUsername());
                                        intent.putExtra("nickname", userBean.getResult().getNickName());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                    // 字段缺失时返回空字符串
                    jsonObject1.optString("wechat");
                    jsonObject1.optString("oicq");
                    // After a successful view, later taps skip the free-view prompt and call the
                    // endpoint directly, until onResume reloads the profile.
                    contactPermission = "1";
                } else if (errorCode.equals("1001")) {
                    showQuotaExceededDialog();
                } else if (errorCode.equals("1002")) {
                    showContactDeniedDialog("您暂时只能查看异性的联系方式");

                } else if (errorCode.equals("1003")) {
                    showContactDeniedDialog("抱歉，您没有权限查看他人的联系方式");
                }
            }
        });
    }


    /**
     * Must run after ButterKnife.bind, so the RecyclerViews are non-null, and after userId is set.
     * Both lists scroll horizontally with their own entry animation.
     */
    private void setupRecyclerViews() {
        imageAdapter = new NewUserInfoImageAdapter(R.layout.item_me_img, photoList);
        imageAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recycleImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleImage.setAdapter(imageAdapter);

        dynamicAdapter = new NewUserInfoAdapter(R.layout.item_userinfo_image, dynamicPhotoUrls, userId);
        dynamicAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recycleDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleDynamic.setAdapter(dynamicAdapter);
    }


    /**
     * A non-cancelable notice used both for server code 1001 and, in handleContactClick, for
     * PERMISSION_VIP_CANNOT_SEE when no free views remain.
     */
    private void showQuotaExceededDialog() {
        BottomListDialog dialog = new BottomListDialog(getContext());
        dialog.setTitle("温馨提示")
                .setContent("您查看联系方式额度已用完，\n次日自动恢复查看额度")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setCancelable(false)
                .build()
                .show();
    }

    /**
     * Reuses the contact-purchase layout with the single-purchase button hidden, so the dialog
     * offers only the VIP purchase and the close icon.
     */
    private void showVipPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this.getContext(), R.layout.dialog_pay4contact, null);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView buyVip = (TextView) view.findViewById(R.id.buy_vip);
        TextView buyContact = (TextView) view.findViewById(R.id.buy_contact);
        buyContact.setVisibility(View.GONE);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        content.setText(Html.fromHtml("<font color = '#5C4247'>您还不是VIP会员，</font><font color = '#149EFF'>开通VIP会员后可免费查看联系方式</font>"));
        // Closing this dialog does not simply end the flow; it opens the invite popup as the
        // alternative offer.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            showInvitePopup();
        });
        buyVip.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, TopupmemberActivity.class));
        });
        buyContact.setOnClickListener(v -> {
            dialog.dismiss();
            LogUtils.debug("leonPay", "单独购买");
            getUserPrice();
        });
        dialog.show();
    }

    /**
     * Decides what a contact tap does. A null permission means the profile hasn't loaded, so the
     * tap is ignored. PERMISSION_CAN_SEE calls the endpoint directly. Otherwise a positive free
     * count asks first, and with no free views left the permission code picks a dialog. For
     * example, permission "0" with free "2" shows the prompt, and permission "0" with free "0"
     * shows the VIP dialog.
     */
    private void handleContactClick(String type) {
        LogUtils.info("状态=======", type);
        LogUtils.info("状态=======mContactPermission", contactPermission);
        LogUtils.info("状态=======freeContactTimes", freeContactTimes + "");

        if (contactPermission == null) return;
        if (contactPermission.equals(PERMISSION_CAN_SEE)) {
            viewContactInfo(type);
        } else {
            if (Integer.valueOf(freeContactTimes) > 0) {
                // Free Contact Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this.getContext(), R.layout.dialog_pay4contact, null);
                ImageView close = (ImageView) view.findViewById(R.id.close);
                TextView content = (TextView) view.findViewById(R.id.content);
                TextView buyVip = (TextView) view.findViewById(R.id.buy_vip);
                TextView buyContact = (TextView) view.findViewById(R.id.buy_contact);
                // The purchase button is relabelled as the confirmation for using a free view.
                // Confirming calls the endpoint, and the server decides whether the view is
                // granted.
                buyContact.setText("立刻查看");
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // The count is parsed again so that %d receives an Integer. A value of "3" gets
                // substituted as 3.
                content.setText(Html.fromHtml(String.format("<font color = '#5C4247'>您目前有%d次免费查看机会，是否确定使用？</font>", Integer.valueOf(freeContactTimes))));
                close.setOnClickListener(v -> dialog.dismiss());
                buyVip.setOnClickListener(v -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, TopupmemberActivity.class));
                });
                buyContact.setOnClickListener(v -> {
                    dialog.dismiss();
                    viewContactInfo(type);
                });
                dialog.show();
            } else {
                // Switching on a String compares with equals. A code that matches no case, such as
                // "2", which has no constant, leaves the tap without any response.
                switch (contactPermission) {
                    case PERMISSION_NO_PAY:
                    case PERMISSION_PAY_TIME_OUT:
                        showVipPurchaseDialog();
                        break;
                    case PERMISSION_VIP_CANNOT_SEE:
                        showQuotaExceededDialog();
                        break;
                    case PERMISSION_CAN_SEE:
                        break;
                }
            }
        }
    }


    /**
     * Shows the invite popup, whose share action opens ShareActivity.
     */
    private void showInvitePopup() {
        if (invitePopup == null) {
            invitePopup = new BuyVipPopup(this, R.layout.popwindow_invite);
            invitePopup.setOnShareClickListener(() -> {
                Intent intent = new Intent(NewHomeUserInfoActivity.this, ShareActivity.class);
                startActivity(intent);
            });
        }
        invitePopup.show();
    }

    /**
     * A static nested class holding only a WeakReference, so a queued message does not keep a
     * closed activity reachable. Messages are dropped once the activity is gone or finishing.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<NewHomeUserInfoActivity> activityRef;

        ActivityHandler(NewHomeUserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewHomeUserInfoActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                handlePayResult(msg, activity);
            }
        }
    }

    /**
     * Expects msg.obj to be a String, which PayResult parses. A status of "9000" toasts success,
     * "8000" toasts that the result is being confirmed, and anything else, including null, toasts
     * cancellation. TextUtils.equals handles null without throwing.
     */
    private static void handlePayResult(Message msg, NewHomeUserInfoActivity activity) {
        if (msg.what != PAY_RESULT_WHAT) {
            return;
        }

        PayResult payResult = new PayResult((String) msg.obj);
        String resultInfo = payResult.getResultInfo();
        String resultStatus = payResult.getResultStatus();

        LogUtils.debug("leon_doHandleMessage_117", "resultInfo is " + resultInfo);
        LogUtils.debug("leon_doHandleMessage_118", "resultStatus is " + resultStatus);

        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "交易已取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the shown user's IM username with their nickname through JMessageClient. The
     * callback only logs the result code and message, so a failed registration has no effect on
     * the flow.
     */
    private void registerImUser(String nickName, String userName) {
        LogUtils.info("极光IM=========registerIM", nickName + userName);
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(nickName);
        JMessageClient.register(userName, "123456", info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.info("极光IM=========registerIM", i + s);
            }
        });
    }

    /**
     * Shows a non-cancelable notice with the given message under a fixed title. viewContactInfo
     * uses it for codes 1002 and 1003.
     */
    private void showContactDeniedDialog(String showPhoneNoVoucher) {
        BottomListDialog dialog = new BottomListDialog(getContext());
        dialog.setTitle("查看联系方式")
                .setContent(showPhoneNoVoucher)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setCancelable(false)
                .build()
                .show();
    }

    /**
     * Permission codes compared against contactPermission. They must stay compile-time constant
     * Strings, because handleContactClick uses them as switch case labels.
     */
    public static final String PERMISSION_NO_PAY = "0";
    public static final String PERMISSION_CAN_SEE = "1";
    public static final String PERMISSION_VIP_CANNOT_SEE = "3";
    public static final String PERMISSION_PAY_TIME_OUT = "4";
}
