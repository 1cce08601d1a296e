/*
 * Second step of the password reset: it sends a verification code to the phone number from the
 * first screen and starts a 60-second resend countdown. It keeps the code typed into the input
 * widget. When the user confirms, it posts the phone, password and code to the presenter. On a
 * successful reset it returns RESULT_OK so that the first screen closes as well. The code is
 * requested again only after a countdown has finished, through the time view.
 */
package com.elletix.refinedtaste.view.forgetPassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordSecondActivity extends MVPBaseActivity<ForgetPasswordContract.View2, ForgetPasswordPresenter>
        implements ForgetPasswordContract.View2, View.OnClickListener {
    private TextView timeLabel;
    private String phone;
    private TextView timeView;
    /**
     * Empty until the input widget reports a complete code, and reset to empty by the clear
     * button, so the confirm check sees only a full code.
     */
    private String code = "";
    private String password;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_second);
        applyStatusBarPadding(true);
        // The extras must be read before setupViews, which shows the phone number, and before
        // getCode, which sends it.
        readIntentExtras();
        setupViews();
        getCode();
    }

    @Override
    public void getCodeSuccess() {
        dismissLoadingViewWhenSuccess("验证码已发送");
    }

    @Override
    public void setPasswordSuccess() {
        // RESULT_OK is what the first screen checks for request code 1001 before it finishes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void readIntentExtras() {
        password = getIntent().getStringExtra("password");
        phone = getIntent().getStringExtra("phone");
    }

    private void setupViews() {
        TextView phoneTv = findViewById(R.id.send_phone);
        final VerificationCodeInput verificationCodeInput = findViewById(R.id.verificationCodeInput);
        timeView = findViewById(R.id.time);
        timeLabel = findViewById(R.id.time_text);
        TextView configBtn = findViewById(R.id.config);

        phoneTv.setText(String.format("验证码已发送至+86 %s", phone));
        configBtn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        final View clearView = findViewById(R.id.clear_view);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both the widget and the stored code keeps them in step, so confirm
                // cannot submit a code that is no longer on screen.
                clearCodeInput(verificationCodeInput);
                code = "";
                clearView.setVisibility(View.GONE);
            }
        });

        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String code) {
                ForgetPasswordSecondActivity.this.code = code;
                clearView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the loading view, restarts the countdown, and sends the code request; the loading view
     * is closed by the presenter callbacks.
     */
    private void getCode() {
        showLoadingView("发送中...");
        // Cancelling the previous timer keeps a single countdown running when the code is resent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d("mira_getcode", "[millisUntilFinished] is " + millisUntilFinished);
                timeView.setClickable(false);
                // Whole seconds are shown by integer division, so 59999 ms remaining displays as
                // "59s".
                timeView.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
                timeLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                LogUtils.d("mira_getcode", "[] is ");
                timeView.setClickable(true);
                timeView.setText("再次发送");
                // The click listener is attached only here, so the resend branch in onClick is
                // reachable only after the first countdown ends. During later countdowns, onTick
                // makes the view unclickable.
                timeView.setOnClickListener(ForgetPasswordSecondActivity.this);
                timeLabel.setVisibility(View.GONE);
            }

        }.start();
        presenter.sendCode(helper, phone);
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.time:
                getCode();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.config:
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server reply.
                if (code.trim().equals("")) {
                    showToast("请输入验证码");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phone", phone);
                        jsonObject.put("password", password);
                        // The server receives the code under the key codeRandom, alongside the
                        // phone and password passed from the first screen.
                        jsonObject.put("codeRandom", code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON failure the method returns without sending the request.
                        return;
                    }
                    LogUtils.i("TAG", "onClick: resetPassword");
                    presenter.resetPassword(helper, jsonObject.toString());
                }
                break;


            default:
                break;
        }
    }

    /**
     * Re-enables and empties every child of the input widget, then puts focus back on the first
     * box so typing starts over. Each child is cast to EditText, so the widget must contain only
     * EditText children.
     */
    private void clearCodeInput(VerificationCodeInput verificationCodeInput) {
        for (int i = 0; i < verificationCodeInput.getChildCount(); i++) {
            verificationCodeInput.getChildAt(i).setEnabled(true);
            ((EditText) verificationCodeInput.getChildAt(i)).setText("");
            if (i == 0) {
                verificationCodeInput.getChildAt(i).requestFocus();
                verificationCodeInput.getChildAt(i).setFocusable(true);
                verificationCodeInput.getChildAt(i).setFocusableInTouchMode(true);
            }
        }
    }
}
