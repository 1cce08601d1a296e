/*
 * Shows a date posted by another user and lets the current user apply to it. Every display field
 * comes from string extras on the launching Intent, while the phone, QQ and WeChat boxes are
 * prefilled from the logged-in account and can be edited. Tapping submit posts the order id, user
 * id and the trimmed contact values as a form. A zero errorCode closes the screen; any other code
 * or a network error only shows a toast.
 */
package com.elletix.refinedtaste.view.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名约会：显示约会信息，填写自己的联系方式后报名
 */
public class ApplyActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> implements View.OnClickListener {

    /**
     * Contact inputs that apply() reads again, so onCreate binds them before any click can reach
     * apply().
     */
    private EditText phoneEdit, qqEdit, wxEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        applyStatusBarPadding(true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText("报名");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.apply_submit).setOnClickListener(this);

        // Only a sex extra of exactly "1" picks the men's default avatar; "2", any other value or
        // a missing extra falls back to the women's one, which loadAvatarPlaceholder gets as its
        // placeholder.
        int avatarRes = "1".equals(intent.getStringExtra("sex")) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
        ImageLoader.loadAvatarPlaceholder(this, intent.getStringExtra("photo"), (ImageView) findViewById(R.id.icon), avatarRes);
        ((TextView) findViewById(R.id.nickname)).setText(intent.getStringExtra("nickname"));
        ((TextView) findViewById(R.id.info)).setText(String.format("%s  %s", intent.getStringExtra("info"),
                DistanceFormatter2.format(intent.getStringExtra("distance"))));
        ((TextView) findViewById(R.id.tag)).setText(intent.getStringExtra("content"));
        ((TextView) findViewById(R.id.time)).setText(String.format("时间：%s", intent.getStringExtra("time")));
        ((TextView) findViewById(R.id.address)).setText(String.format("地点：%s", intent.getStringExtra("address")));
        ((TextView) findViewById(R.id.price)).setText(String.format("保证金：%s", intent.getStringExtra("price")));

        // Prefill comes from the account held by AccountManager, so the user's saved contacts
        // appear as defaults that can be edited before submitting.
        UserBean user = AccountManager.getInstance().user;
        phoneEdit = findViewById(R.id.et_phone);
        qqEdit = findViewById(R.id.et_qq);
        wxEdit = findViewById(R.id.et_wx);
        phoneEdit.setText(user.getPhone());
        qqEdit.setText(user.getQq());
        wxEdit.setText(user.getWeixin());
    }

    @Override
    public void onClick(View v) {
        // The back button and the submit button share this listener and are told apart by view id.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.apply_submit) {
            apply();
        }
    }

    /**
     * 提交报名
     */
    private void apply() {
        Map<String, Object> params = new HashMap<>();
        // The date's id travels in the "id" extra and is sent as orderId; the contact fields are
        // trimmed so stray spaces are not submitted.
        params.put("orderId", getIntent().getStringExtra("id"));
        params.put("userId", AccountManager.getInstance().user.getId());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("qq", qqEdit.getText().toString().trim());
        params.put("weixin", wxEdit.getText().toString().trim());
        helper.postForm(ApiConfig.BASE_URL + "app/userOrder/addUserOrderApply", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // errorCode "0" means the application was accepted. The screen closes only then,
                // so on a server rejection the user keeps the form and sees errorMsg.
                if (object.getString("errorCode").equals("0")) {
                    showToast("报名成功");
                    finish();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Transport failures show the message passed to this callback, without closing the
                // screen.
                showToast(errorMsg);
            }
        });
    }
}
