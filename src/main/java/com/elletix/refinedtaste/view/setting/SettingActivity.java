/*
 * Runs the settings screen: it shows the cache size and app version, then sends every row tap
 * through one click handler that either opens another screen or runs an action. Two actions end
 * the session. Logging out asks the presenter to notify the server, then at once empties the
 * stored id, phone, token, user info and account and returns to the first-login screen. Account
 * deletion calls the server itself and empties the same data only when the reply's errorCode is
 * "0". The clear-cache row empties the cache and reads its size back into the same label.
 */
package com.elletix.refinedtaste.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.utils.CacheUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.accountsafe.AccountsafeActivity;
import com.elletix.refinedtaste.view.blacklist.BlacklistActivity;
import com.elletix.refinedtaste.view.firstlogin.FirstLoginActivity;
import com.elletix.refinedtaste.view.me.PushSettingsActivity;
import com.elletix.refinedtaste.view.messagenotify.MessageNotifyActivity;
import com.elletix.refinedtaste.view.privacy.PrivacyActivity;
import com.elletix.refinedtaste.view.setloginpassword.SetloginpasswordActivity;
import com.elletix.refinedtaste.view.settingpaypassword.SettingpaypasswordActivity;
import com.elletix.refinedtaste.view.settingphoneone.SettingphoneoneActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends MVPBaseActivity<SettingContract.SettingView, SettingPresenterImpl> implements SettingContract.SettingView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.accountsafe)
    RelativeLayout accountsafe;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.messagenotify)
    RelativeLayout messagenotify;
    @BindView(R.id.yinsi)
    RelativeLayout yinsi;
    @BindView(R.id.kefu)
    RelativeLayout kefu;
    @BindView(R.id.setting_tv_clean)
    TextView tv_clean;
    @BindView(R.id.setting_clean)
    RelativeLayout clean;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.setting_pay_password)
    TextView setting_pay_password;
    @BindView(R.id.loginout)
    TextView loginout;
    /**
     * Taps on the version label in the current streak; it goes back to zero after a gap of more
     * than 2000 ms and again after reaching 7.
     */
    private int versionClickCount = 0;
    /**
     * Time in ms of the last version tap, from System.currentTimeMillis(); starting at 0 means the
     * first tap always opens a new streak.
     */
    private long lastVersionClickTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because ButterKnife looks the views up in the layout
        // just set, and refreshInfo then writes into those bound fields.
        ButterKnife.bind(this);
        applyStatusBarPadding(true);
        refreshInfo();
    }

    /**
     * Sets the title, shows the cache size text from CacheUtils and shows the version as "V" plus
     * the version name, so a name of 1.2.0 shows as "V1.2.0".
     */
    private void refreshInfo() {
        title.setText("设置");
        // A failure while reading the cache size is only printed; the label keeps its layout text
        // and the version line below still runs.
        try {
            tv_clean.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        version.setText(String.format("V%s", DistanceFormatter2.getVersionName(this)));
    }

    /**
     * One handler serves all listed ids, and the switch on the view id picks the action; the clean
     * row and its size label both lead to clearCache.
     */
    @OnClick({R.id.rl_message_set,
            R.id.back,
            R.id.kefu,
            R.id.accountsafe,
            R.id.rl_blacklist,
            R.id.setting_clean,
            R.id.setting_tv_clean,
            R.id.messagenotify,
            R.id.rl_bind_phone,
            R.id.rl_change_password,
            R.id.version,
            R.id.yinsi,
            R.id.rl_cancellation,
            R.id.setting_pay_password,
            R.id.loginout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accountsafe:
                startActivity(new Intent(SettingActivity.this, AccountsafeActivity.class));
                break;
            case R.id.rl_message_set:
                startActivity(new Intent(SettingActivity.this, PushSettingsActivity.class));
                break;
            case R.id.rl_blacklist:
                startActivity(new Intent(SettingActivity.this, BlacklistActivity.class));
                break;
            case R.id.rl_bind_phone:
                startActivity(new Intent(SettingActivity.this, SettingphoneoneActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(SettingActivity.this, SetloginpasswordActivity.class));
                break;
            case R.id.rl_cancellation:
                // Only the positive button goes on to loginCancellation; the negative button's
                // listener does nothing itself.
                new BottomListDialog(this).setTitle("温馨提示").setMessage("确定要注销账号吗?").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginCancellation();
                    }
                }).setCancelable(false).create().show();


                break;
            case R.id.setting_pay_password:
                startActivity(new Intent(SettingActivity.this, SettingpaypasswordActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.yinsi:
                startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
                break;
            case R.id.kefu:
                // The web screen receives its title and page address under the extra keys TITLE
                // and INTENT_EXTRA_URL.
                Intent intent = new Intent(SettingActivity.this, WebCommuntityActivity.class);
                intent.putExtra("TITLE", "帮助反馈/联系客服");
                intent.putExtra("INTENT_EXTRA_URL", "http://support.example/kefu/");
                startActivity(intent);
                break;
            case R.id.messagenotify:
                startActivity(new Intent(SettingActivity.this, MessageNotifyActivity.class));
                break;
            case R.id.setting_clean:
            case R.id.setting_tv_clean:
                clearCache();
                break;
            case R.id.version:
                // The upgrade check runs on every tap, apart from the tap counting below.
                Beta.checkUpgrade();
                // seven taps within two seconds of each other show a toast
                if (System.currentTimeMillis() - lastVersionClickTime > 2000) {
                    versionClickCount = 0;
                }
                lastVersionClickTime = System.currentTimeMillis();
                versionClickCount++;
                if (versionClickCount == 7) {
                    showToast("别点了，啥都没有 \uD83E\uDD37\u200D♀\uFE0F️");
                    // After the toast the count is zero, so an eighth quick tap starts a new
                    // streak at 1.
                    versionClickCount = 0;
                }
                break;
            case R.id.loginout:
                new BottomListDialog(this).setTitle("温馨提示").setMessage("退出后你讲无法收到别人的信息，\n别人也无法找到你，是否继续？").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // presenter.logout builds its request from AccountManager's current user
                        // and starts it; the local keys are then emptied right away without
                        // waiting for the server's reply.
                        presenter.logout(helper);
                        SpUtils.putString("id", "");
                        SpUtils.putString("phone", "");
                        SpUtils.setToken("");
                        SpUtils.setUserInfo("");
                        SpUtils.setAccount("");
                        // The first-login screen is started before this screen finishes and
                        // PubActivity.clearActivity() is called, the same sequence as the deletion
                        // success path.
                        startActivity(new Intent(SettingActivity.this, FirstLoginActivity.class));
                        SettingActivity.this.finish();
                        PubActivity.clearActivity();
                    }
                }).setCancelable(false).create().show();
                break;
        }
    }


    /**
     * 注销账号
     */
    public void loginCancellation() {
        HttpHelper httpHelper = new HttpHelper(getContext());
        String url = ApiConfig.BASE_URL + "app/user/destroy" + "?userId=" + AccountManager.getInstance().user.getId();
        httpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...", true);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                dismissLoading();
                LogUtils.debug("注销账号=====", "onSuccess: " + s);
                // The reply must be JSON with an errorCode string; a body that isn't JSON, or one
                // without that key, makes these calls throw JSONException out of onSuccess after
                // the loading has already been dismissed.
                JSONObject json = new JSONObject(s);
                // Only errorCode "0" counts as success; any other code shows the server's
                // errorMsg, and the stored session data stays untouched.
                if (json.getString("errorCode").equals("0")) {
                    SpUtils.putString("id", "");
                    SpUtils.putString("phone", "");
                    SpUtils.setToken("");
                    SpUtils.setUserInfo("");
                    SpUtils.setAccount("");
                    startActivity(new Intent(SettingActivity.this, FirstLoginActivity.class));
                    SettingActivity.this.finish();
                    PubActivity.clearActivity();
                    ToastUtils.show(SettingActivity.this, "账号已注销");
                } else {
                    ToastUtils.show(SettingActivity.this, json.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.show(SettingActivity.this, msg);
            }
        });
    }

    /**
     * Clears the cache, then reads the size again so the label shows what remains; the success
     * toast sits inside the try, so it appears only if that read succeeds.
     */
    private void clearCache() {
        CacheUtils.clearAllCache(getApplicationContext());
        try {
            tv_clean.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
            ToastUtils.show(SettingActivity.this, "清除成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
