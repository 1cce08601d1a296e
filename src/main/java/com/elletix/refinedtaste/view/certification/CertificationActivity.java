/*
 * Shows the logged-in user's certification status and photo. onCreate sets up the title bar, then
 * fetches getCertificationInfo once and fills the two views from its result object.
 */
package com.elletix.refinedtaste.view.certification;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的认证：认证状态和认证照片（getCertificationInfo）
 */
public class CertificationActivity extends MVPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        setStatusBarMode(true);
        new TitleBar(this).setTitle("我的认证").setLeftClickListener(v -> finish());
        // Declared final so the anonymous callback below can write to them when the response
        // arrives.
        final TextView stateText = findViewById(R.id.tv_state);
        final ImageView photo = findViewById(R.id.iv_photo);
        helper.get(ApiConfig.BASE_URL + "app/user/getCertificationInfo?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // A non-zero errorCode shows errorMsg and leaves both views untouched.
                if (!jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(CertificationActivity.this, jsonObject.getString("errorMsg"));
                    return;
                }
                JSONObject result = jsonObject.getJSONObject("result");
                // Only state 2 reads as certified. optInt yields 0 for a missing state, so a
                // missing state and every other value show 未认证.
                stateText.setText(result.optInt("state") == 2 ? "已认证" : "未认证");
                // optString gives "" when photoUrl is absent, which leaves the request pointed at
                // IMAGE_URL alone.
                ImageLoader.loadImage(CertificationActivity.this, ApiConfig.IMAGE_URL + result.optString("photoUrl"), photo);
            }

            @Override
            public void onError(String error) {
                // Network failures show a fixed message instead of the callback text.
                ToastUtils.show(CertificationActivity.this, "网络异常，请稍后再试");
            }
        });
    }
}
