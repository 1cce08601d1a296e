/*
 * Runs the second registration screen. It reads the avatar key, photo path, nickname, age, sex and
 * invitation code passed by NewRegisterActivity, then asks for a phone number and password. Next
 * passes all of them on to NewRegisterThirdActivity. An eye icon toggles the password field
 * between masked and plain text. Like the first screen, it finishes itself after starting the next
 * one.
 */
package com.elletix.refinedtaste.view.registerFirstNew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

public class NewRegisterSecondActivity extends MVPBaseActivity {


    /**
     * Copied from the launching Intent in onCreate; any missing extra stays null and is forwarded
     * as null.
     */
    private String nickname;
    private String age;
    private String sex;
    private String photo;
    private String invitationCode;
    private String nativePlaceImage;

    /**
     * False means the next tap on the eye icon shows the password as plain text.
     */
    private boolean passwordVisible = false;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_gone)
    ImageView ivGone;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Unlike the first screen there is no fast-click check here; only the binding's debouncing
     * applies.
     */
    @OnClick({R.id.iv_gone, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gone:
                // HideReturnsTransformationMethod shows the typed characters and
                // PasswordTransformationMethod masks them; the icon and the flag change together
                // on each tap.
                if (!passwordVisible) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                    ivGone.setImageResource(R.drawable.eye_show);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                    ivGone.setImageResource(R.drawable.eye_hide);
                }
                break;
            case R.id.tv_next:
                // Only emptiness after trimming is checked, first the phone and then the password,
                // stopping at the first failure with a toast.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入密码");
                    return;
                }

                // Keys match those the first screen used, plus phone and password; the password is
                // sent trimmed, so leading and trailing spaces are dropped.
                Intent intent = new Intent(this, NewRegisterThirdActivity.class);
                intent.putExtra("photo", photo);
                intent.putExtra("JiGuanImg", nativePlaceImage);
                intent.putExtra("nickname", nickname);
                intent.putExtra("age", age);
                intent.putExtra("sex", sex);
                intent.putExtra("invitationCode", invitationCode);
                intent.putExtra("phone", etPhone.getText().toString().trim());
                intent.putExtra("password", etPassword.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Empty title; the left button just finishes this screen.
     */
    private void setupTitleBar() {
        new TitleBar(this)
                .setTitle("").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_second);
        ButterKnife.bind(this);
        setStatusBarMode(true);
        // The keys read here must match the ones NewRegisterActivity put into its Intent.
        photo = getIntent().getStringExtra("photo");
        nativePlaceImage = getIntent().getStringExtra("JiGuanImg");
        nickname = getIntent().getStringExtra("nickname");
        age = getIntent().getStringExtra("age");
        sex = getIntent().getStringExtra("sex");
        invitationCode = getIntent().getStringExtra("invitationCode");
        setupTitleBar();
    }


}
