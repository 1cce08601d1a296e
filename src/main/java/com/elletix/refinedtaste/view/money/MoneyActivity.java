/*
 * Shows the user's wallet balance, a paged list of money records and a form to request a
 * withdrawal. onCreate starts the balance request and page 1 of the records together, and
 * load-more asks for page + 1. A successful withdrawal clears both inputs and reloads the balance
 * and the records from page 1, so the new figures come from the server rather than from local
 * arithmetic. Responses are parsed with org.json, and errorCode is compared as the string "0".
 */
package com.elletix.refinedtaste.view.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.MoneyDetailBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包：余额、提现和收支明细
 */
public class MoneyActivity extends MVPBaseActivity {

    private TextView moneyText;
    private EditText amountEdit;
    private EditText payPasswordEdit;
    private View noData;
    private RecordAdapter adapter;
    /**
     * Last record page that loaded successfully; it changes only in the success path of
     * loadRecords.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        setStatusBarMode(true);
        new TitleBar(this).setTitle("我的钱包").setLeftClickListener(v -> finish());
        moneyText = findViewById(R.id.tv_money);
        amountEdit = findViewById(R.id.et_amount);
        payPasswordEdit = findViewById(R.id.et_pay_password);
        noData = findViewById(R.id.no_data);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recycler.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadRecords(page + 1));
        findViewById(R.id.tv_withdraw).setOnClickListener(v -> withdraw());
        loadBalance();
        loadRecords(1);
    }

    private void loadBalance() {
        helper.get(ApiConfig.BASE_URL + "app/user/getBalanceInfo?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // getString also returns a numeric errorCode as text, e.g. 0 becomes "0", so both
                // forms pass this check.
                if (jsonObject.getString("errorCode").equals("0")) {
                    // Formats the balance to two decimals, e.g. 12.5 is shown as 12.50.
                    moneyText.setText(String.format("%.2f", jsonObject.getJSONObject("result").getDouble("money")));
                } else {
                    ToastUtils.show(MoneyActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(MoneyActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Asks for 20 records per page; the page field advances only after a successful response.
     */
    private void loadRecords(final int pageIndex) {
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findMoneyRecordList?userId=" + AccountManager.getInstance().user.getId()
                + "&pageIndex=" + pageIndex + "&pageSize=20", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // On an error code page stays unchanged, so a retry from the failed footer asks
                // for the same page again.
                if (!jsonObject.getString("errorCode").equals("0")) {
                    adapter.getLoadMoreModule().loadMoreFail();
                    ToastUtils.show(MoneyActivity.this, jsonObject.getString("errorMsg"));
                    return;
                }
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray rows = result.getJSONArray("result");
                List<MoneyDetailBean> records = new ArrayList<>();
                // Rows are converted one by one and kept in the server's order.
                for (int i = 0; i < rows.length(); i++) records.add(MoneyDetailBean.parseInstance(rows.getJSONObject(i)));
                page = pageIndex;
                if (pageIndex == 1) adapter.setList(records);
                else adapter.addData(records);
                noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                // totalPages is read from the result object; with totalPages 2, loading the second
                // page ends load-more.
                if (pageIndex >= result.getInt("totalPages")) adapter.getLoadMoreModule().loadMoreEnd(true);
                else adapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                // A network failure shows only on the load-more footer; no toast is shown.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    private void withdraw() {
        String amount = amountEdit.getText().toString().trim();
        // Only emptiness is checked here; the amount's format and the password are left to the
        // server.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(this, "请输入提现金额");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", AccountManager.getInstance().user.getId());
        // The amount is sent as the trimmed text, not parsed into a number.
        params.put("money", amount);
        params.put("payPassword", payPasswordEdit.getText().toString().trim());
        helper.postForm(ApiConfig.BASE_URL + "app/user/balanceWithdrawal", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                // The loading dialog shown when the request starts is dismissed in both onSuccess
                // and onError.
                showLoadings("拼命加载中...", true);
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                dismissLoading();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("errorCode").equals("0")) {
                    ToastUtils.show(MoneyActivity.this, "提现申请已提交");
                    amountEdit.setText("");
                    payPasswordEdit.setText("");
                    // Reloads the balance and restarts the records at page 1, so the withdrawal
                    // appears in both.
                    loadBalance();
                    loadRecords(1);
                } else {
                    ToastUtils.show(MoneyActivity.this, jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(MoneyActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Static because it binds only the record's own fields and needs nothing from the activity.
     */
    private static class RecordAdapter extends BaseQuickAdapter<MoneyDetailBean, BaseViewHolder> implements LoadMoreModule {

        RecordAdapter() {
            super(R.layout.item_money_record);
        }

        @Override
        protected void convert(BaseViewHolder holder, MoneyDetailBean record) {
            holder.setText(R.id.tv_type, record.getTypeContent());
            holder.setText(R.id.tv_time, record.getTime());
            holder.setText(R.id.tv_price, record.getPrice());
        }
    }
}
