/*
 * Shows the reward balance and commission totals from the cached account, then a pull-to-refresh
 * list of commission records loaded page by page. pageIndex and maxPage are shared between the
 * refresh listener and loadRecords. Refresh reloads page 1, and load more asks for pageIndex + 1
 * until maxPage is reached. Each successful reply updates both fields, replaces or appends rows,
 * and toggles the empty view.
 */
package com.elletix.refinedtaste.view.yuedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.MoneyDetailBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励明细：奖励余额、累计佣金，以及每一笔邀请佣金（资金记录类型 11 佣金结算-直推）
 */
public class YuedetailActivity extends MVPBaseActivity {

    private XRefreshView refreshView;
    private TextView emptyView;
    private AbsAdapter<MoneyDetailBean> adapter;
    private final List<MoneyDetailBean> dataList = new ArrayList<>();
    /**
     * pageIndex is the last page loaded successfully. maxPage comes from the server's totalPages
     * and starts at 1, so load more makes no request before the first reply.
     */
    private int pageIndex = 1, maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuedetail);
        applyStatusBarPadding(true);
        ((TextView) findViewById(R.id.title)).setText("奖励明细");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bonus)).setText(String.format("%.2f", AccountManager.getInstance().user.getRefereeMoney()));
        ((TextView) findViewById(R.id.brokerage)).setText(String.format("%.2f", AccountManager.getInstance().user.getBrokerage()));
        emptyView = findViewById(R.id.empty);
        ListView listView = findViewById(R.id.listview);
        adapter = new AbsAdapter<MoneyDetailBean>(this, dataList, R.layout.item_yuedetail) {
            @Override
            public void showData(ViewHolder holder, MoneyDetailBean item, int position) {
                ((TextView) holder.getView(R.id.type)).setText(item.getTypeContent());
                ((TextView) holder.getView(R.id.time)).setText(item.getTime());
                ((TextView) holder.getView(R.id.money)).setText(item.getPrice());
            }
        };
        listView.setAdapter(adapter);
        refreshView = findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadRecords(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // When the last loaded page is the final one, no request is made and the footer is
                // marked complete. For example, pageIndex 3 with maxPage 3 stops here.
                if (pageIndex >= maxPage) {
                    refreshView.setLoadComplete(true);
                } else {
                    loadRecords(pageIndex + 1);
                }
            }
        });
        loadRecords(1);
    }

    private void loadRecords(final int page) {
        // Pages hold 20 rows, and the user id comes from the cached account.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findMoneyRecordList?userId=" + AccountManager.getInstance().user.getId()
                + "&type=11&pageIndex=" + page + "&pageSize=20", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorMsg) {
                // Both the refresh and the load-more indicators are stopped, because the callback
                // does not know which action started the request.
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                JSONObject object = new JSONObject(json);
                if (!object.getString("errorCode").equals("0")) {
                    showToast(object.getString("errorMsg"));
                    return;
                }
                JSONObject result = object.getJSONObject("result");
                // Paging fields change only on success. A failed load-more leaves pageIndex on the
                // old page, so the next swipe asks for the same page again.
                maxPage = result.getInt("totalPages");
                pageIndex = page;
                // Page 1 replaces the list and later pages append. A refresh after pages 1 and 2
                // were loaded drops back to a single page of rows.
                if (page == 1) {
                    dataList.clear();
                }
                JSONArray rows = result.getJSONArray("result");
                for (int i = 0; i < rows.length(); i++) {
                    dataList.add(MoneyDetailBean.parseInstance(rows.getJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not just the latest page.
                emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
