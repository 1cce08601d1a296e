/*
 * Collects a phone number and password for one registration step, lights up the next button once
 * both are filled, and toggles whether the password is visible. On create it registers with
 * PubActivity, binds views and listeners in setupViews, then asks PermissionManager2 for location,
 * phone-state and storage permissions, handing the system result back through
 * onRequestPermissionsResult. A tap on next checks the phone with DistanceFormatter2.isValidPhone
 * and needs a trimmed password of at least six characters, then starts RegisterFourthActivity with
 * both values plus the nickname, icon, date and sex extras this screen received. isPasswordVisible
 * is the one piece of state shared between the toggle and its icon.
 */
package com.elletix.refinedtaste.view.registersecond;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.PubActivity;
import com.elletix.refinedtaste.mvp.MVPLocateActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.permission.PermissionCallback;
import com.elletix.refinedtaste.utils.permission.PermissionManager2;
import com.elletix.refinedtaste.view.registerFourthNew.RegisterFourthActivity;

/**
 * Built on MVPLocateActivity, so onLocationFinished must be provided; the presenter adds no
 * behaviour and every check runs here.
 */
public class RegistersecondActivity extends MVPLocateActivity<RegistersecondContract.View2, RegistersecondPresenter> implements RegistersecondContract.View2, View.OnClickListener {
    private ImageView back, gone;
    /**
     * False means the next toggle tap switches to HideReturnsTransformationMethod to show the text
     * and sets the selected icon.
     */
    private boolean isPasswordVisible = false; // 密码显示状态
    private TextView next;
    // 定义输入框
    private EditText registerAccount;
    private EditText registerPassword;
    // 在 Activity 中检查输入是否为空，并设置按钮背景
    private void updateBackgroundBasedOnInputs() {
        // Both fields are trimmed first, so whitespace-only input counts as empty: account
        // "13800000000" with password "   " stays grey. Only the background changes and the button
        // stays clickable, so onClick does the real validation.
        if (!registerAccount.getText().toString().trim().equals("") && !registerPassword.getText().toString().trim().equals("")) {
            next.setBackgroundResource(R.drawable.circular_blue_ban); // 设置蓝色背景
        } else {
            next.setBackgroundResource(R.drawable.circular_h); // 设置灰色背景
        }
    }
   
    private void requestPermissions() {
        // Only a denial gets a reaction, and the same location message is shown whichever of the
        // four permissions is reported.
        PermissionManager2.getInstance().request(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                ToastUtils.showToast(getApplicationContext(), "获取位置权限失败，请手动开启");
            }
        });
    }

    /**
     * 设置视图的初始显示和事件监听。
     */
    private void setupViews() {
        // 初始化视图组件
        back = findViewById(R.id.back);
        next = findViewById(R.id.next);
        back.setOnClickListener(this); // 为返回按钮设置点击事件监听器
        next.setOnClickListener(this); // 为下一步按钮设置点击事件监听器

        // 设置账号和密码的编辑框
        registerAccount = findViewById(R.id.register_account);
        // Both edit texts are found before any watcher is attached, because
        // updateBackgroundBasedOnInputs reads both fields on every change to either one.
        registerPassword = findViewById(R.id.register_password);
        gone = findViewById(R.id.gone);
        // The icon doubles as the password visibility toggle and is handled in onClick under
        // R.id.gone.
        gone.setOnClickListener(this); // 为隐藏/显示密码按钮设置点击事件监听器

        // 为账号输入框添加文本变化监听器
        registerAccount.addTextChangedListener(new TextWatcher() {
            // 在文本变化之前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 在文本变化的时候调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 在文本变化之后调用
            @Override
            public void afterTextChanged(Editable s) {
                // 每次文本发生变化时，更新背景样式
                updateBackgroundBasedOnInputs();
            }
        });

        // 为密码输入框添加文本变化监听器
        registerPassword.addTextChangedListener(new TextWatcher() {
            // 在文本变化之前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 在文本变化的时候调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 在文本变化之后调用
            @Override
            public void afterTextChanged(Editable s) {
                // 每次文本发生变化时，更新背景样式
                updateBackgroundBasedOnInputs();
            }
        });
    }

    /**
     * Required by MVPLocateActivity; this screen does nothing when location finishes.
     */
    @Override
    protected void onLocationFinished() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with PubActivity, as the third registration step also does.
        PubActivity.addActivity(this);
        setContentView(R.layout.activity_register_second);

        // Views and listeners are set up before the permission request, so the screen is usable
        // while the system dialog is shown.
        setupViews();
        requestPermissions();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped by ClickUtils.isFastClick before any
        // branch runs, so next cannot start the following screen twice from quick taps.
        if (ClickUtils.isFastClick(v.getId())) {  // 防止快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();  // 结束当前Activity
                break;
            case R.id.gone:
                if (!isPasswordVisible) {  // 如果当前是隐藏状态，则显示密码
                    // Swapping only the transformation method keeps the typed text and just
                    // changes whether it is masked.
                    registerPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPasswordVisible = true;  // 更新密码显示状态
                    gone.setImageResource(R.drawable.guangchang_xuanzhong);  // 设置图标
                } else {  // 如果当前是显示状态，则隐藏密码
                    registerPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPasswordVisible = false;  // 更新密码显示状态
                    gone.setImageResource(R.drawable.guangchang);  // 设置图标
                }
                break;
            case R.id.next:
                // 检查手机号是否有效
                if (!DistanceFormatter2.isValidPhone(registerAccount.getText().toString().trim())) {
                    Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if (registerPassword.getText().toString().trim().length() < 6) {  // 检查密码长度
                    Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                } else {
                    // 创建 Intent 并传递账号和密码
                    Intent intent = new Intent(this, RegisterFourthActivity.class);
                    intent.putExtra("phone", registerAccount.getText().toString().trim());
                    intent.putExtra("password", registerPassword.getText().toString().trim());
                    // These four extras are read from this screen's own launch intent and passed
                    // on unchanged; a missing one is forwarded as null.
                    intent.putExtra("nickname", getIntent().getStringExtra("nickname"));
                    intent.putExtra("icon", getIntent().getStringExtra("icon"));
                    intent.putExtra("date", getIntent().getStringExtra("date"));
                    intent.putExtra("sex", getIntent().getStringExtra("sex"));
                    startActivity(intent);  // 启动下一个 Activity
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionManager2 so the callback given in requestPermissions can
        // fire; requestCode is not passed along.
        PermissionManager2.getInstance().handleResult(permissions, grantResults);
    }
}
