/*
 * Shows one date's details and its step-by-step record. onCreate calls loadHistory() once. Its
 * callback fills the fixed detail views from the result object and rebuilds the history_list
 * container with one inflated row per history entry, in the order the server returns them.
 */
package com.elletix.refinedtaste.view.history;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会详情：约会信息和每一步的记录
 */
public class HistoryActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText("约会详情");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        loadHistory();
    }

    private void loadHistory() {
        // The order id comes from the "id" extra and the user id from the logged-in account; both
        // are appended to the query as they are.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findUserOrderHistory?orderId=" + getIntent().getStringExtra("id")
                + "&userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // On a non-zero errorCode only a toast appears, and every view keeps its layout
                // default.
                if (!object.getString("errorCode").equals("0")) {
                    showToast(object.getString("errorMsg"));
                    return;
                }
                // getString and getDouble throw JSONException when a key is absent, so the
                // remaining fields are not filled in that case. cashDeposit is formatted with two
                // decimals, so 50 shows as 保证金：50.00元.
                JSONObject order = object.getJSONObject("result");
                ((TextView) findViewById(R.id.tag)).setText(order.getString("content"));
                ((TextView) findViewById(R.id.time)).setText(String.format("时间：%s", order.getString("time")));
                ((TextView) findViewById(R.id.address)).setText(String.format("地点：%s", order.getString("position")));
                ((TextView) findViewById(R.id.date_request)).setText(String.format("要求：%s", order.getString("orderRequire")));
                ((TextView) findViewById(R.id.price)).setText(String.format("保证金：%.2f元", order.getDouble("cashDeposit")));
                LinearLayout steps = findViewById(R.id.history_list);
                // Clearing first keeps a second load from appending duplicate rows.
                steps.removeAllViews();
                JSONArray history = order.getJSONArray("history");
                for (int i = 0; i < history.length(); i++) {
                    JSONObject step = history.getJSONObject(i);
                    // Inflating with the container as parent but attachToRoot false gives the row
                    // its layout params; addView then attaches it.
                    TextView text = (TextView) getLayoutInflater().inflate(R.layout.item_history, steps, false);
                    // Each row shows createTime, two spaces, then content; for example createTime
                    // 10:00 and content 已报名 give "10:00  已报名".
                    text.setText(String.format("%s  %s", step.getString("createTime"), step.getString("content")));
                    steps.addView(text);
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
