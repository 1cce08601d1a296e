/*
 * Shows one type of user message, with paging loaded from the server. The type and title come from
 * the launching intent. refreshList resets to page 1 and loads; load-more requests the next page
 * until the loaded count reaches the server's total. A long press posts a delete request, and a
 * successful delete reloads from page 1. PagingState holds the page index that loadMessages sends
 * and advances.
 */
package com.elletix.refinedtaste.view.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.MessageListAdapter;
import com.elletix.refinedtaste.adapter.MessageListBean;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends MVPBaseActivity {
    private MessageListAdapter adapter;
    @BindView(R.id.recycle_type)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.no_data_invitation)
    LinearLayout noDataInvitation;

    /**
     * Equal to the adapter's item count after each successful non-empty page; the load-more
     * listener compares it with totalCount.
     */
    private int loadedCount;
    /**
     * The server's total for this type, updated on every successful response.
     */
    private int totalCount;
    private PagingState paging = new PagingState();

    /**
     * Sent as the type query parameter to filter the list; label is only used as the title.
     */
    private String type;//消息类型
    private String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        label = getIntent().getStringExtra("label");

        setStatusBarMode(true);
        setupViews();

    }

    /*
    * 删除一条消息
    * */
    public void getDeleteMessage(String id){
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("删除消息=====",ApiConfig.BASE_URL +"app/user-message/delete");
        new HttpHelper(this).postString(ApiConfig.BASE_URL +"app/user-message/delete", jsonObject.toString(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...",true);
            }

            @Override
            public void onSuccess(String str) throws JSONException {
                dismissLoading();
                stopRefreshing();
                JSONObject responseJson = new JSONObject(str);
                if(responseJson.getString("errorCode").equals("0")){
                    refreshList();
                }else {
                    ToastUtils.show(MessageListActivity.this,responseJson.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                stopRefreshing();
                ToastUtils.show(MessageListActivity.this,"网络异常，请稍后再试");
            }
        });
    }

    /**
     * Requests page pageIndex with 10 items per page for the current user and this type. Page-size
     * checks below rely on that same 10.
     */
    private void loadMessages(){
        Map<String, Object> queryList = new HashMap<>();
        queryList.put("pageIndex", paging.pageIndex);
        queryList.put("pageSize", 10);
        queryList.put("userId", AccountManager.getInstance().user.getId());
        queryList.put("type", type);
        LogUtils.d("消息列表--------",ApiConfig.BASE_URL +"app/user-message/list?"  + "pageIndex=" + String.valueOf(paging.pageIndex) + "&pageSize=" + String.valueOf(10) + "&userId=" + AccountManager.getInstance().user.getId() + "&type=" + type);
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL +"app/user-message/list?"  + "pageIndex=" + String.valueOf(paging.pageIndex) + "&pageSize=" + String.valueOf(10) + "&userId=" + AccountManager.getInstance().user.getId() + "&type=" + type, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showLoadings("拼命加载中...",true);
            }

            @Override
            public void onSuccess(String s) throws JSONException {
                dismissLoading();
                stopRefreshing();
                Gson gson = new Gson();
                LogUtils.d("消息列表--------", "onSuccess: " + s);
                MessageListBean responseList = gson.fromJson(s,MessageListBean.class);
                // A response that parses to null is ignored; the spinner and refresh indicator
                // were already stopped above.
                if (responseList != null){
                    if(responseList.getErrorCode() == 0){
                        totalCount = responseList.getResult().getTotalResults();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (responseList.getResult().getResult().size() > 0) {
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            adapter.removeEmptyView();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            noDataInvitation.setVisibility(View.GONE);
                            // Page 1 replaces the adapter's data and later pages are appended, so
                            // a refresh never duplicates old rows.
                            if (paging.isFirstPage()) {
                                adapter.setList(responseList.getResult().getResult());
                            } else {
                                adapter.addData(responseList.getResult().getResult());
                            }
                            // A short page marks the end. For example, a page of 4 calls
                            // loadMoreEnd, while a full page of 10 allows another request.
                            if (responseList.getResult().getResult().size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The index advances only after a non-empty page, so a failed or empty
                            // request retries the same page.
                            paging.nextPage();
                            loadedCount = adapter.getData().size();
                        } else if (paging.isFirstPage()) {
                            mRecyclerView.setVisibility(View.GONE);
                            noDataInvitation.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }else {
                        ToastUtils.show(MessageListActivity.this,responseList.getErrorMsg());
                        adapter.getLoadMoreModule().loadMoreFail();
                        dismissLoading();
                        stopRefreshing();
                    }
                }
            }

            @Override
            public void onError(String s) {
                dismissLoading();
                stopRefreshing();
                ToastUtils.show(MessageListActivity.this,s);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });

    }

    private void setupViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(label).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupRefresh(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(R.layout.message_list_item);

        //item动画，渐显加载进入
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalCount 23, a load-more at loadedCount 20 requests page 3.
                // Once those 3 rows arrive, 23 >= 23 ends loading without a request.
                if (loadedCount >= totalCount) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    loadMessages();
                }
            }
        });

        // 长按删除数据
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Long press sends the delete request straight away, with no confirmation. It
                // returns false, so the press is not reported as handled.
                MessageListBean.ResultBeanX.ResultBean resultBean = (MessageListBean.ResultBeanX.ResultBean)adapter.getData().get(position);
                getDeleteMessage(resultBean.getId());
                return false;
            }
        });
        refreshList();
    }

    /**
     * Load-more is switched off before resetting to page 1, so it cannot fire during the reload; a
     * successful response turns it back on.
     */
    private void refreshList() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        paging.resetPage();
        loadMessages();
    }

    /**
     * Page numbers start at 1, which isFirstPage uses to pick replace over append.
     */
    class PagingState {
        int pageIndex = 1;

        boolean isFirstPage() {
            return pageIndex == 1;
        }

        void nextPage() {
            pageIndex++;
        }

        void resetPage() {
            pageIndex = 1;
        }
    }
}
