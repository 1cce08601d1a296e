/*
 * Final registration step: the user types the SMS verification code here and the whole
 * registration is submitted. Phone, password, icon, nickname, date and sex come from the launching
 * Intent. Region and coordinates come from SpUtils. Opening the screen starts a 60-second resend
 * countdown while the presenter requests a code. Once a six-character code is complete, Next
 * builds a JSON body and hands it to the presenter, which calls startLogin on success. The
 * countdown is kept in a field so onDestroy can cancel it.
 */
package com.elletix.refinedtaste.view.registerFourthNew;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.view.login.LoginActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：注册输入验证码界面。<br>
 */
public class RegisterFourthActivity extends MVPBaseActivity<RegisterFourthContract.RegisterFourthView, RegisterFourthPresenter>
        implements RegisterFourthContract.RegisterFourthView,View.OnClickListener {
    private String phone;
    private String password;//注册信息
    private String code;//验证码
    private TextView nextButton;
    private TextView resendText, countdownText;//重新发送
    private String province;
    private String city;
    private String area;//省市区
    private String registerIp;//注册ip
    private String icon;
    private String nickname;
    private String birthday;
    private String sex;
    private String latitude;
    private String longitude;
    /**
     * Countdown of the current code request; each getCode call assigns a new one here, and
     * onDestroy cancels whatever is stored.
     */
    private CountDownTimer countDownTimer;

    /**
     * Region and coordinates fall back to fixed defaults when SpUtils has no stored value. The
     * Intent extras stay null if the previous step did not supply them.
     */
    private void initData() {
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        province = (String) SpUtils.get("province", "广东省");
        city = (String) SpUtils.get("city", "广州市");
        area = (String) SpUtils.get("area", "天河区");
        registerIp = DistanceFormatter2.getIpAddress(this);
        icon = getIntent().getStringExtra("icon");
        nickname = getIntent().getStringExtra("nickname");
        birthday = getIntent().getStringExtra("date");
        sex = getIntent().getStringExtra("sex");
        latitude = (String) SpUtils.get("latitude", "23.156574");
        longitude = (String) SpUtils.get("longitude", "113.33192");
    }

    /**
     * 初始化视图。
     */
    private void initViews() {
        final VerificationCodeInput codeInput = (VerificationCodeInput) findViewById(R.id.verificationCodeInput);
        TextView phoneText = (TextView) findViewById(R.id.tv_phone);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        nextButton = (TextView) findViewById(R.id.next);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendText = (TextView) findViewById(R.id.time);
        countdownText = (TextView) findViewById(R.id.time_text);


        // Prefixes the number for display only, e.g. phone "123" shows as "(+86)123"; the raw
        // phone field is what gets sent.
        phoneText.setText(String.format("(+86)%s", phone));
        // The first code is requested as soon as the views exist, with no tap needed.
        getCode();




        final View clearView = findViewById(R.id.clear_view);




        // Clearing sets code to an empty string rather than null, so updateNextButton can still
        // read its length and the Next check then fails until a new code is completed.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCodeInput(codeInput);
                code = "";
                updateNextButton();
                clearView.setVisibility(View.GONE);
            }
        });


        // code stays null until the widget first reports completion; until then the clear view is
        // not shown.
        codeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                code = content;
                updateNextButton();
                clearView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 发送验证码(倒计时)。
     */
    private void getCode() {

        showLoadingView("发送中...");
        // Runs 60000 ms with 1000 ms ticks, and each tick shows the remaining whole seconds, e.g.
        // 59999 ms displays "59s". The resend label stays unclickable until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.debug("kai_getcode", "[millisUntilFinished] is " + millisUntilFinished);

                // 更新resendText的点击状态
                resendText.setClickable(false);
                // 更新resendText的文本
                resendText.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
                countdownText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                LogUtils.debug("kai_getcode", "[] is ");

                // 更新resendText的点击状态
                resendText.setClickable(true);
                // 更新resendText的文本
                resendText.setText("再次发送");
                // The resend label gets its click listener only here, so it cannot trigger a
                // resend before a countdown has ended.
                resendText.setOnClickListener(RegisterFourthActivity.this);
                countdownText.setVisibility(View.GONE);
            }
        }.start();

        // The request starts together with the countdown; the presenter dismisses the loading view
        // shown above with success or failure text.
        presenter.sendCode(helper,phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Only a non-null code of exactly six characters is submitted; null, the empty
                // string left by clearing, or any other length shows a toast instead.
                if (code != null && code.length()==6){
                    submitRegister(code);
                }else{
                    Toast.makeText(RegisterFourthActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.time:
                // Restarts the countdown and asks for a new SMS code.
                getCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubActivity.addActivity(this);
        setContentView(R.layout.activity_register_fourth_new);
        applyStatusBarPadding(true);
        // initData must run before initViews, because initViews displays phone and immediately
        // sends a code to it.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls that would otherwise update views of
        // a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 注册成功，启动登录页。
     */
    @Override
    public void startLogin() {
        // The flag is stored before login opens; this activity is not finished here.
        SpUtils.put("i_am_a_new_user","yes");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 注册。
     */
    private void submitRegister(String codeRecord) {
        // The entered code goes under the key codeRandom, next to the fields loaded in initData.
        // Android's JSONObject.put removes a key whose value is null, so a missing Intent extra
        // leaves that field out of the body. A JSONException only prints the stack trace, and no
        // request is made.
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("phone", phone);
            jsonobj.put("password", password);
            jsonobj.put("province", province);
            jsonobj.put("city", city);
            jsonobj.put("area", area);
            jsonobj.put("codeRandom", codeRecord);
            jsonobj.put("registerIp", registerIp);
            jsonobj.put("photo", icon);
            jsonobj.put("nickName", nickname);
            jsonobj.put("birthday", birthday);
            jsonobj.put("sex", sex);
            jsonobj.put("lat", latitude);
            jsonobj.put("lng", longitude);

            LogUtils.info("kai register","Register: "+phone);
            presenter.register(helper, jsonobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置输入框
     */
    private void clearCodeInput(VerificationCodeInput codeInput) {
        // Re-enables and empties every child box; only the first one takes focus, so typing
        // restarts there. Each child is cast to EditText, so the widget must hold only EditText
        // children.
        for (int i = 0; i < codeInput.getChildCount(); i++) {
            codeInput.getChildAt(i).setEnabled(true);
            ((EditText) codeInput.getChildAt(i)).setText("");
            if (i == 0) {
                codeInput.getChildAt(i).requestFocus();
                codeInput.getChildAt(i).setFocusable(true);
                codeInput.getChildAt(i).setFocusableInTouchMode(true);
            }

        }
    }

    /**
     * 填写完验证码后，更新下一步按钮。
     */
    private void updateNextButton() {
        // Needs code to be non-null; both callers set it just before calling. A length of exactly
        // six gives the full pink background, and any other length gives the pink_30 one.
        if (code.length()!=6){
            nextButton.setBackgroundResource(R.drawable.bg_button_corner_pink_30);
        }else{
            nextButton.setBackgroundResource(R.drawable.bg_button_corner_pink);
        }

    }

}
