/*
 * Runs the entry screen's login flow. On create it compares the saved consent flag and agreement
 * version with the app's version code, and then either shows the consent dialog or starts one-key
 * login. One-key login chains SDK init, phone-info prefetch, a permission check and the auth page.
 * A successful auth is signed and posted to the server, and the returned user is stored in
 * preferences, the account manager and the push alias. Users who have both a nickname and an IM
 * username are logged into IM, registering first if needed, and reach the main screen. Other users
 * go to profile completion. The manual login buttons work only when the agreement checkbox is
 * ticked.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.AppUtils;
import com.elletix.refinedtaste.utils.CryptoUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.PreferenceUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.VersionUtils;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.settinginfo.PerfectActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class FirstLoginActivity extends MVPBaseActivity<UpdateContract.View, UpdatePresenter> implements UpdateContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Agreement checkbox that gates both manual login buttons in onViewClicked; the binding class
     * assigns it when the activity calls ButterKnife.bind.
     */
    @BindView(R.id.cb_one)
    CheckBox cbOne;

    private String privacyKey = "sp_privacy";

    /**
     * Preference key for the version code at which the user last answered the consent dialog;
     * checkFirstLaunch compares it with currentVersionCode.
     */
    private String versionCodeKey = "sp_version_code";

    /**
     * Loaded in checkFirstLaunch; it is true only if a previous run saved true through the
     * dialog's enter button.
     */
    private boolean privacyAgreed = false;

    // 存储的协议版本号的值
    private long storedVersionCode;

    // 当前的版本号
    private long currentVersionCode;

    /**
     * Permissions that checkPermissions requires before it opens the auth page; the same array is
     * passed to both the check and the request.
     */
    private static final String[] permissions = {""};
    /**
     * Set once the user denies; after that, checkPermissions neither requests again nor opens the
     * auth page for the rest of this activity instance.
     */
    private boolean permissionsDenied;
    private static final String permissionTag = "leonPermission";
    /**
     * Made visible when the auth page reports a successful open, and hidden after the phone-number
     * request succeeds; both places null-check it.
     */
    private RelativeLayout privacyLayout; // 隐私协议布局

    private ProgressDialog progressDialog;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; the starting value
     * of 0 guarantees that the first press only shows the toast.
     */
    private long lastBackPressTime = 0;

    private int exitCounter = 0;

    /** 初始化一键登录 */
    private void initOneKeyLogin() {
        // The init result code is only logged. Phone info is requested whatever the code, and its
        // callback goes on to checkPermissions whatever its own code, so every init leads to a
        // permission check.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(this.getApplicationContext(), "", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtils.debug("", "" + code + "   result==" + result);
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        LogUtils.debug("", "" + code + "   result==" + result);
                        checkPermissions();
                    }
                });

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubActivity.addActivity(this);
        setContentView(com.elletix.refinedtaste.R.layout.activity_first_login);
        // Binding must happen before any click reaches onViewClicked, because that handler reads
        // cbOne.
        ButterKnife.bind(this);
        setStatusBarMode(false);
        // 检查是否首次启动
        checkFirstLaunch();
    }

    /**
     * Builds the consent dialog. The two key phrases inside the tips text are coloured blue, set
     * to 16dp and made clickable, opening the terms screen and the privacy policy screen
     * respectively.
     */
    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        TextView tips = privacyDialog.findViewById(com.elletix.refinedtaste.R.id.tv_privacy_tips);
        TextView btnExit = privacyDialog.findViewById(R.id.btn_exit);
        TextView btnStart = privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();
        String privacyTips = getResources().getString(com.elletix.refinedtaste.R.string.privacy_tips);
        String privacyTipsKey1 = getResources().getString(com.elletix.refinedtaste.R.string.privacy_tips_key1);
        String privacyTipsKey2 = getResources().getString(com.elletix.refinedtaste.R.string.privacy_tips_key2);
        // 找到关键字的位置范围
        int start1 = privacyTips.indexOf(privacyTipsKey1);// 包含这段文字的开始位置
        // Each key phrase must occur in the tips text: indexOf returns -1 otherwise, and setSpan
        // rejects a negative start. Only the first occurrence of each phrase is styled.
        int start2 = privacyTips.indexOf(privacyTipsKey2);// 包含这段文字的开始位置
        SpannableString ss = new SpannableString(privacyTips);
        // 设置当前关键字的颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.elletix.refinedtaste.R.color.blue)), start1, start1 + privacyTipsKey1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.elletix.refinedtaste.R.color.blue)), start2, start2 + privacyTipsKey2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second argument true makes the size density-independent, so the phrase is drawn at
        // 16dp on every screen density.
        ss.setSpan(new AbsoluteSizeSpan(16, true), start1, start1 + privacyTipsKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), start2, start2 + privacyTipsKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 给某一段文字添加点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                // 用来处理点击事件
                Intent intent = new Intent(FirstLoginActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline only; the colour still comes from the
                // ForegroundColorSpan set above.
                ds.setUnderlineText(false);
            }
        }, start1, start1 + privacyTipsKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 给某一段文字添加点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                // 用来处理点击事件
                Intent intent = new Intent(FirstLoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + privacyTipsKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without a transparent highlight, the tapped span would flash a background colour.
        tips.setHighlightColor(Color.TRANSPARENT);// 去除点击后的背景色
        // ClickableSpan clicks are delivered only when the TextView uses LinkMovementMethod.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(ss);
        // 设置宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = privacyDialog.getWindow().getAttributes();
        // Dialog width is 80% of the display width; for example, a 1080 px wide display gives
        // (int)(1080 * 0.8) = 864 px.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        privacyDialog.getWindow().setAttributes(lp);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit saves the current version code together with a false consent flag, so the
                // next launch shows the dialog again; finish then closes this screen.
                privacyDialog.dismiss();
                // 记录版本号和隐私弹窗内容
                PreferenceUtils.put(FirstLoginActivity.this, versionCodeKey, currentVersionCode);
                PreferenceUtils.put(FirstLoginActivity.this, privacyKey, false);
                finish();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 记录版本号和隐私弹窗内容
                PreferenceUtils.put(FirstLoginActivity.this, versionCodeKey, currentVersionCode);
                PreferenceUtils.put(FirstLoginActivity.this, privacyKey, true);
                privacyDialog.dismiss();
                initOneKeyLogin();
            }
        });
    }

    /**
     * Builds the appearance of the one-key auth page. It sets the logo, the number, slogan and
     * login button offsets and the button image, and adds two custom views: a text view centred
     * 350dp below the top and a 100dp-high image pinned to the bottom.
     */
    public com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig getCConfig(Context context) {
        Drawable unCheckedDrawable = context.getResources().getDrawable(com.elletix.refinedtaste.R.drawable.circular_circle_pink);
        Drawable background = context.getResources().getDrawable(com.elletix.refinedtaste.R.mipmap.logo);
        // 添加底部自定义标语
        TextView myView = new TextView(context);
        myView.setText("");
        myView.setTextColor(Color.parseColor(""));
        myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams layoutParams_two = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_two.setMargins(0, AppUtils.dp2px(context, 350), 0, 0);
        layoutParams_two.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myView.setLayoutParams(layoutParams_two);
        // 添加底部图片
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(com.elletix.refinedtaste.R.drawable.dialog_privacy_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 100));
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(imageViewParams);

        return new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder().setNavText("").setLogoImgPath(background).setNumFieldOffsetY(150).setNumberSize(20).setSloganOffsetY(190).setLogBtnOffsetY(250)
                .setLogBtnImgPath(unCheckedDrawable)
                .addCustomView(myView, false, false, new ShanYanCustomInterface() { //设置自定义控件
                    @Override
                    public void onClick(Context context, View view) { // 自定义页面回调方法
                        // 跳转手机号新用户短信登录
                        startActivity(new Intent(FirstLoginActivity.this, NewLoginCodeActivity.class));
                        FirstLoginActivity.this.finish();
                    }
                }).v(false).d(false).setPrivacyOffsetBottomY(120).K(50)
                .setAppPrivacyColor(Color.parseColor(""), Color.parseColor(""))
                .setPrivacyText("", "", "", "", "")
                .addCustomView(imageView, false, false, null)
                .build();
    }

    /**
     * 检测当前进入APP的版本号和存储的版本号比较
     */
    private void checkFirstLaunch() {
        // 当前的版本号
        currentVersionCode = VersionUtils.getVersionCode(FirstLoginActivity.this);
        // sp存储的协议版本号的值
        storedVersionCode = (long) PreferenceUtils.get(FirstLoginActivity.this, versionCodeKey, 0L);
        // 判断是否同意协议(默认没有同意)
        privacyAgreed = (boolean) PreferenceUtils.get(FirstLoginActivity.this, privacyKey, false);
        // 如果当前版本号不等于存储的版本号,否则不需要显示
        // 或者同意协议的值为false,进行显示弹窗
        if (!privacyAgreed || storedVersionCode != currentVersionCode) {
            // The dialog appears when consent is false or the versions differ. For example,
            // nothing saved yet gives stored 0 against current 12, so it shows; a user who agreed
            // at 12 sees it again after updating to 13. The stored value is read as a long, which
            // matches the long that the dialog buttons save.
            showPrivacyDialog();
        } else {
            // Consent was already given for this exact version code, so login starts without the
            // dialog.
            initOneKeyLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the SDK auth page and detaches every listener registered with the one-key manager
        // when this activity is destroyed.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Double-press exit. A press more than 2000 ms after the last toast shows the toast
            // and records the time; a press within 2000 ms finishes the activity and ends the
            // process. For example, presses at 10000 and 11500 exit, while a press at 12500 shows
            // the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            // Consuming the event keeps the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the permissions are granted it opens the auth page; otherwise it requests them with code
     * 104, unless a denial was recorded. If neither applies, nothing happens.
     */
    private void checkPermissions() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            LogUtils.debug("", "");
            openLoginActivity(this);
        }
        else if (!permissionsDenied) {
            LogUtils.debug("", "");
            EasyPermissions.requestPermissions(this, "", 104, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, so any grant reported through EasyPermissions opens the
        // auth page.
        openLoginActivity(this);
        LogUtils.debug("", "获取成功的权限");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.debug("", "获取失败的权限");
        // Remembered so that later calls to checkPermissions do not prompt again.
        permissionsDenied = true;
    }

    @Override
    public void update(String title, String content, boolean forceUpgrade) {

    }

    @Override
    public void setDownloadMax(int max) {
    }

    // 更新下载的数据
    @Override
    public void updateDownloadProgress(int progress) {
    }

    @Override
    public void apkDownloaded(File file) {
    }

    /**
     * 打开一键登录授权页
     */
    public void openLoginActivity(Activity activity) {
        // Opens the auth page with two listeners. The first reports whether the page opened: 1000
        // reveals privacyLayout, and any other code toasts innerDesc from the result JSON. The
        // second reports the outcome of the user's login action.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, final String result) {
                try {
                    // A result that is not valid JSON throws inside the try block and is only
                    // printed, so no toast is shown.
                    if (code != 1000) {
                        AppUtils.showToast(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
                    }
                    else {
                        setPrivacyLayoutVisible();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OneKeyLoginListener() {
            //授权页回调
            @Override
            public void getOneKeyLoginStatus(int code, final String result) {
                try {
                    // Only 1000 continues to the server exchange. 1011 only toasts, while every
                    // other code also hides the SDK loading indicator first.
                    if (code == 1000) {
                        handleAuthResult(code, result);
                    }
                    else if (code == 1011) {
                        AppUtils.showToast(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
                    }
                    else {
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        AppUtils.showToast(getApplicationContext(), new JSONObject(result).optString("innerDesc"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置隐私协议布局可见
     */
    public void setPrivacyLayoutVisible() {
        if (null != privacyLayout) {
            privacyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理一键登录授权结果
     *
     * @param resultCode 回调码，1000时解析token并请求手机号码
     * @param data       回调返回数据
     */
    private void handleAuthResult(final int resultCode, final String data) {
        if (1000 == resultCode) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The lowercased key is split into a 16-character cipher key and an IV made of the
                // remaining characters; for example, a 32-character key gives a 16-character key
                // and a 16-character IV. A key shorter than 16 characters makes substring throw,
                // which the catch below only logs.
                String key = CryptoUtils.getKey(getApplicationContext()).toLowerCase();
                String token = jsonObject.optString("token");
                String key1 = key.substring(0, 16);
                String iv = key.substring(16);
                // The current time in milliseconds is encrypted, and this ciphertext, not the raw
                // time, is what goes into the signed map and the request body.
                String parameter3 = CryptoUtils.encrypt("" + System.currentTimeMillis(), key1, iv);

                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("appId", "");
                map.put("timestamp", parameter3);

                // The signature covers the token, appId and encrypted timestamp, so the request
                // body must carry those same values.
                String sign = CryptoUtils.sign(map, "");
                requestPhoneNumber(token, sign, parameter3);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("", "" + e.toString());
            }
        }
        else {
            LogUtils.debug("", "" + resultCode + "" + data);
        }
    }

    /** 向服务器获取手机号码 */
    private void requestPhoneNumber(String parameter1, String parameter2, String parameter3) {
        // Body fields in order: parameter1 is the auth token, parameter2 the signature and
        // parameter3 the encrypted timestamp.
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "");
            object.put("appKey", "");
            object.put("token", parameter1);
            object.put("sign", parameter2);
            object.put("timestamp", parameter3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.debug("一键登录======手机号码", ApiConfig.BASE_URL + "app/phone-number/get");

        new HttpHelper(this).postString(ApiConfig.BASE_URL + "app/phone-number/get",
                object.toString(), new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String error) {

                        // On a network error it only dismisses the loading indicator; the user
                        // gets no message and stays on this screen.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        dismissLoading();

                        LogUtils.debug("", "onSuccess: " + data);
                        JSONObject jsonObject = new JSONObject(data);
                        String errorCode = jsonObject.getString("errorCode");
                        // Any errorCode other than "0" ends the callback after the loading
                        // indicator is dismissed, with no feedback to the user.
                        if (errorCode.equals("0")) {
                            // 隐藏隐私协议框
                            if (privacyLayout != null) {
                                privacyLayout.setVisibility(View.GONE);
                            }
                            // The same result field is read twice: once as an object for the id,
                            // and once as JSON text that UserBean parses.
                            JSONObject resultObject = jsonObject.optJSONObject("result");
                            // 1. 解析服务器返回的用户信息
                            String userJson = jsonObject.getString("result");
                            UserBean instance = UserBean.parseInstance(userJson);
                            SpUtils.savePhone(instance.getPhone());
                            SpUtils.saveUserId(instance.getId());
                            // 2. 保存用户ID
                            String userId = resultObject.optString("id", "");
                            MyApplication.setUserId(getContext(), userId);
                            // 3. 用户信息存入内存
                            AccountManager.getInstance().user = instance;
                            // 4. 设置推送别名
                            JPushInterface.setAliasAndTags(FirstLoginActivity.this.getApplicationContext(), instance.getId(), null, new TagAliasCallback() {
                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {
                                    switch (code) {
                                        case 0:
                                            // 设置成功
                                            LogUtils.debug("", "Set tag and alias success=====" + alias);
                                            break;
                                        case 6002:
                                            LogUtils.debug("", "Failed to set alias and tags due to timeout. Try again after 60s.=====" + alias);
                                            // 延迟60秒来调用Handler设置别名
                                            CtAuth.mHandler.sendMessageDelayed(CtAuth.mHandler.obtainMessage(101, alias), 1000 * 60);
                                            break;
                                        default:
                                            String logs = "Failed with errorCode = " + code;
                                            LogUtils.debug("", logs + "=====" + alias);
                                    }
                                }
                            });
                            // 5. 极光登录，并跳转到主页面
                            if (TextUtils.isEmpty(instance.getNickName()) || TextUtils.isEmpty(instance.getJmessageUsername())) {
                                ToastUtils.show(getContext(), "");

                                startActivity(new Intent(FirstLoginActivity.this, PerfectActivity.class));
                                FirstLoginActivity.this.finish();
                                return;
                            }
                            loginIM(instance.getNickName(), instance.getJmessageUsername()); // 直接登录

                        }
                    }
                });
    }

    /**
     * 注册极光IM
     *
     * @param nickName         昵称
     * @param jmessageUsername IM账号
     */
    private void registerIM(final String nickName, final String jmessageUsername) {
        // Registers the IM account with a fixed password that matches loginIM. Code 0 and code
        // 898001 both continue to loginIM, while any other code only toasts the number.
        LogUtils.debug("极光IM=========registerIM", nickName + jmessageUsername);
        // 发起异步注册请求，通过回调通知注册结果
        RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
        registerOptionalUserInfo.setNickname(nickName);
        JMessageClient.register(jmessageUsername, "123456", registerOptionalUserInfo, new BasicCallback() {
            @Override
            public void gotResult(final int responseCode, final String responseMessage) {
                LogUtils.debug("极光IM=========registerIM", responseCode + responseMessage);
                if (responseCode == 0) {
                    // 注册成功后登录IM
                    loginIM(nickName, jmessageUsername);
                }
                else if (responseCode == 898001) {

                    loginIM(nickName, jmessageUsername);
                }
                else {
                    ToastUtils.show(getContext(), "" + responseCode);
                }
            }
        });
    }

    /**
     * 登录极光IM
     *
     * @param nickName         昵称
     * @param jmessageUsername IM账号
     */
    private void loginIM(final String nickName, final String jmessageUsername) {
        LogUtils.debug("极光IM=========loginIM", nickName + jmessageUsername);
        // Code 0 opens the main screen and finishes this one. Code 801003 hands over to
        // registerIM, which on success calls back into this method, and any other code only toasts
        // the number.
        JMessageClient.login(jmessageUsername, "123456", new BasicCallback() {
            @Override
            public void gotResult(final int responseCode, final String responseMessage) {
                LogUtils.debug("极光IM=========loginIM", responseCode + responseMessage);
                if (responseCode == 0) {
                    // 登录成功
                    ToastUtils.show(getContext(), "");
                    RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
                    registerOptionalUserInfo.setNickname(nickName);
                    // 跳转到主页面
                    startActivity(new Intent(FirstLoginActivity.this, MainActivity.class));
                    FirstLoginActivity.this.finish();
                }
                else if (responseCode == 801003) {
                    registerIM(nickName, jmessageUsername);
                }
                else {
                    ToastUtils.show(getContext(), "" + responseCode);
                }
            }
        });
    }

    /**
     * The phone and code login buttons require the agreement checkbox; the two agreement links
     * open regardless. Neither login button finishes this activity, so back returns here.
     */
    @OnClick({R.id.login_phone, R.id.login_code, R.id.tv_bottom_one, R.id.tv_bottom_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 手机号登录
            case R.id.login_phone:
                if (!cbOne.isChecked()) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                }
                else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // 手机验证码登录
            case R.id.login_code:
                if (!cbOne.isChecked()) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                }
                else {
                    startActivity(new Intent(this, NewLoginCodeActivity.class));
                }
                break;
            // 隐私协议
            case R.id.tv_bottom_one:
                startActivity(new Intent(FirstLoginActivity.this, PrivacyPolicyActivity.class));
                break;
            // 服务协议
            case R.id.tv_bottom_two:
                startActivity(new Intent(FirstLoginActivity.this, TermsActivity.class));
                break;
            default:
                break;
        }
    }
}
