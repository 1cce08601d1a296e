/*
 * Login screen that checks the agreement box and the trimmed account and password, then passes
 * them to the presenter's loginWithPassword with helper and this activity. Other taps open the
 * forgot-password, register, privacy or terms screens, toggle password visibility, or close the
 * activity. startMain is the LoginView success hook: it dismisses loading with a message, opens
 * MainActivity and finishes this screen. onCreate sets the layout before initView, which needs
 * those views to exist.
 */
package com.elletix.refinedtaste.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.firstlogin.PrivacyPolicyActivity;
import com.elletix.refinedtaste.view.firstlogin.TermsActivity;
import com.elletix.refinedtaste.view.forgetPassword.ForgetPasswordActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.registerFirstNew.NewRegisterActivity;

/**
 * 登录模块界面
 */
public class LoginActivity extends MVPBaseActivity<LoginContract.LoginView, LoginPresenterImpl>
        implements LoginContract.LoginView, View.OnClickListener {

    // 控件声明
    private TextView loginButton; // 登录按钮
    private EditText accountEdit, passwordEdit; // 账号、密码输入框
    private String placeholder = "";
    private ImageView eyeIcon; // 密码可见性切换图标
    /**
     * Tracks which transformation passwordEdit uses. It starts false to match the default masked
     * input and flips on each tap of the eye icon.
     */
    private boolean passwordVisible = false; // 密码显示状态

    private CheckBox agreeCheckBox; // 同意用户协议复选框

    // 初始化界面组件
    private void initView() {
        // 调试用：打印推送ID
        LogUtils.log("极光推送==================", JPushInterface.getRegistrationID(getApplicationContext()));

        // 注册相关视图初始化
        ImageView registerView = findViewById(R.id.register);
        // Read only when the login button is tapped; an unchecked box stops the login.
        agreeCheckBox = findViewById(R.id.cb_one);
        registerView.setOnClickListener(this); // 注册按钮

        // 密码可见性切换功能
        eyeIcon = findViewById(R.id.gone);
        eyeIcon.setOnClickListener(this); // 眼睛图标点击事件

        // 忘记密码功能
        TextView forgetPasswordView = findViewById(R.id.forgetPassword);
        forgetPasswordView.setOnClickListener(this); // 忘记密码点击事件

        // 账号密码输入初始化
        accountEdit = findViewById(R.id.login_accout);
        passwordEdit = findViewById(R.id.login_password);

        // 登录按钮初始化
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(this); // 登录按钮点击事件

        // 返回按钮初始化
        ImageView backView = findViewById(R.id.back);
        backView.setOnClickListener(this); // 返回按钮点击事件

        // 第三方登录及底部协议入口初始化
        ImageView wxView = findViewById(R.id.wx);
        ImageView qqView = findViewById(R.id.qq);
        TextView privacyView = findViewById(R.id.tv_bottom_one);
        TextView termsView = findViewById(R.id.tv_bottom_two);

        // 第三方登录及底部协议点击事件
        wxView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        termsView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes through to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        Intent intent;
        // Every listener set in initView lands here, and the views are told apart by id. An id
        // with no case does nothing.
        switch (v.getId()) {
            case R.id.forgetPassword: // 忘记密码按钮
                // 跳转至忘记密码界面
                intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.register: // 注册按钮
                // 跳转至注册界面
                intent = new Intent(LoginActivity.this, NewRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login: // 登录按钮
                // 检查是否同意用户协议
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(this, "请先阅读并同意协议", Toast.LENGTH_LONG).show();
                    return;
                }
                // 检查账号密码是否为空
                if (accountEdit.getText().toString().trim().equals("") || passwordEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入账号密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // 执行登录逻辑
                presenter.loginWithPassword(helper, accountEdit.getText().toString().trim(),
                        passwordEdit.getText().toString().trim(), this);
                break;
            case R.id.back: // 返回按钮
                finish();
                break;
            case R.id.gone: // 密码可见性切换
                // When passwordVisible is false the field is masked. Switching to
                // HideReturnsTransformationMethod shows plain text and the eye_show icon, and the
                // else branch restores masking and eye_hide.
                if (!passwordVisible) {
                    // 显示明文密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                    eyeIcon.setImageResource(R.drawable.eye_show);
                } else {
                    // 隐藏明文密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                    eyeIcon.setImageResource(R.drawable.eye_hide);
                }
                break;
            case R.id.tv_bottom_one: // 隐私政策
                intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bottom_two: // 用户协议
                intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyStatusBarPadding and initView, because initView finds
        // every view by id and would get null otherwise.
        setContentView(R.layout.activity_login);

        applyStatusBarPadding(true);
        initView();
    }

    /**
     * 登录成功后跳转至主界面
     */
    @Override
    public void startMain() {
        // Calling finish after startActivity takes login off the back stack, so Back from
        // MainActivity does not come back here.
        dismissLoadingViewWhenSuccess("登录成功");
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
