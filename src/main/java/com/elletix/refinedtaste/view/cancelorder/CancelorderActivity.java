/*
 * Cancels a date on behalf of the current user. The launching Intent supplies the other party's
 * profile and the date's time and place. Its "type" extra picks the warning text: "0" is for a
 * date whose partner is already confirmed, and any other value or none gets the shorter tip.
 * Submitting posts the order id, user id and reason; success closes the screen, and failure keeps
 * it open with a toast.
 */
package com.elletix.refinedtaste.view.cancelorder;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消约会（type 0：已确认约会对象后取消，1：未确认时取消或取消报名）
 */
public class CancelorderActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    private EditText reasonEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        applyStatusBarPadding(true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText("取消约会");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Sex "1" selects the men's default avatar; any other value, or none, selects the women's
        // one.
        int res = "1".equals(intent.getStringExtra("sex")) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
        ImageLoader.loadAvatarPlaceholder(this, intent.getStringExtra("avatar"), (ImageView) findViewById(R.id.icon), res);
        ((TextView) findViewById(R.id.nickname)).setText(intent.getStringExtra("nickname"));
        ((TextView) findViewById(R.id.info)).setText(String.format("%s岁 %s %s", intent.getStringExtra("age"),
                intent.getStringExtra("height"), intent.getStringExtra("weight")));
        ((TextView) findViewById(R.id.tag)).setText(intent.getStringExtra("tag"));
        ((TextView) findViewById(R.id.time)).setText(String.format("时间：%s", intent.getStringExtra("time")));
        ((TextView) findViewById(R.id.address)).setText(String.format("地点：%s", intent.getStringExtra("address")));
        ((TextView) findViewById(R.id.cancel_tip)).setText("0".equals(intent.getStringExtra("type"))
                ? "已确认约会对象，取消后保证金退回，对方将收到通知" : "取消后将不再参与该约会");
        // The reason box is kept in a field because cancelOrder() reads it when the submit button
        // is tapped.
        reasonEdit = findViewById(R.id.reason);
        findViewById(R.id.cancel_submit).setOnClickListener(v -> cancelOrder());
    }

    /**
     * Posts the cancellation as a form. The reason is trimmed and may be empty, since nothing here
     * checks it before sending.
     */
    private void cancelOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("id"));
        params.put("userId", AccountManager.getInstance().user.getId());
        // The key cancleReason and the endpoint cancleUserOrder are part of the request as
        // written, so changing their spelling changes what the server receives.
        params.put("cancleReason", reasonEdit.getText().toString().trim());
        helper.postForm(ApiConfig.BASE_URL + "app/userOrder/cancleUserOrder", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // Only errorCode "0" counts as cancelled and closes the screen; other codes show
                // the server's errorMsg.
                if (object.getString("errorCode").equals("0")) {
                    showToast("已取消");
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
