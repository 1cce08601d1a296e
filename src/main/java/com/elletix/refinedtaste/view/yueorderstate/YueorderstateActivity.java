/*
 * Shows the other party of an appointment order and lets the user confirm whether they met. All
 * displayed data come from intent extras. Both the met and not-met buttons call confirm, which
 * sends the order id, user id, the code from the edit box and the isMeet flag. The screen closes
 * once the server returns errorCode "0".
 */
package com.elletix.refinedtaste.view.yueorderstate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认见面：对方的联系方式，见面码，已见面 / 未见面
 */
public class YueorderstateActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    /**
     * Holds the meeting code. It is prefilled from the code extra but stays editable, and it is
     * read when the request is sent.
     */
    private EditText codeEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yueorder_state);
        applyStatusBarPadding(true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText("确认见面");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Sex "1" picks the male placeholder avatar, and anything else picks the female one.
        int res = "1".equals(intent.getStringExtra("sex")) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
        ImageLoader.loadAvatarPlaceholder(this, intent.getStringExtra("icon"), (ImageView) findViewById(R.id.icon), res);
        ((TextView) findViewById(R.id.nickname)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.info)).setText("1".equals(intent.getStringExtra("isMyApply")) ? "报名方" : "发布方");
        ((TextView) findViewById(R.id.phone)).setText(String.format("手机：%s", intent.getStringExtra("phone")));
        ((TextView) findViewById(R.id.qq)).setText(String.format("QQ：%s", intent.getStringExtra("qq")));
        ((TextView) findViewById(R.id.weixin)).setText(String.format("微信：%s", intent.getStringExtra("weixin")));
        ((TextView) findViewById(R.id.time)).setText(String.format("发布于%s", intent.getStringExtra("time")));
        ((TextView) findViewById(R.id.address)).setText(String.format("地点：%s", intent.getStringExtra("address")));
        codeEdit = findViewById(R.id.face_code);
        codeEdit.setText(intent.getStringExtra("code"));
        // The two buttons differ only in the flag: "1" for met and "0" for not met.
        findViewById(R.id.met).setOnClickListener(v -> confirm("1"));
        findViewById(R.id.not_met).setOnClickListener(v -> confirm("0"));
    }

    /**
     * 确认是否见面
     */
    private void confirm(String isMeet) {
        // Spaces around the code are trimmed. An empty code is still sent, and any refusal comes
        // back as errorMsg.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/confirmFaceToFace?orderId=" + getIntent().getStringExtra("id")
                + "&userId=" + AccountManager.getInstance().user.getId()
                + "&code=" + codeEdit.getText().toString().trim()
                + "&isMeet=" + isMeet, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                if (object.getString("errorCode").equals("0")) {
                    // The toast wording follows the flag. In both cases the screen closes only on
                    // success, so a failure keeps it open for another try.
                    showToast("1".equals(isMeet) ? "已确认见面，请评价对方" : "已确认未见面，请评价对方");
                    finish();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
