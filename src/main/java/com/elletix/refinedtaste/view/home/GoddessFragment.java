/*
 * Shows a two-column, paged grid of nearby users from findNearPeople with category "3". Each
 * refresh first reports the stored location to updateUserLocation and then loads page 1, whether
 * that report succeeds or fails. Scrolling to the end loads the next page of 10 until the loaded
 * count reaches the server's total. TimedNote events whose content is "nvshen" set the sort order
 * and trigger a refresh.
 */
package com.elletix.refinedtaste.view.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.NearAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewHomeBean;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 女神：与附近、VIP 同样的列表，category 为 "3"，筛选事件为 "nvshen"
 */
public class GoddessFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> {

    private RecyclerView mRecyclerView;
    private LinearLayout noData;
    private SwipeRefreshLayout swipeRefresh;
    private NearAdapter adapter;
    /**
     * Total result count reported by the last non-empty page; it is compared with loadedCount to
     * stop paging.
     */
    private int totalCount;
    private int loadedCount;
    /**
     * Next page to request. refresh() resets it to 1, and it advances only after a non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Empty means no sex filter is sent; onCreate sets it to "2" for users whose sex is "1".
     */
    private String sex = "";
    /**
     * Sort order taken from the filter event's title; it stays empty until the first such event.
     */
    private String sortWay = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sex = "2";
        }
        // The isRegistered check keeps a repeated onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class returns non-null, the existing rootView is returned without setting
        // up the grid again.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_near, null);
        mRecyclerView = rootView.findViewById(R.id.recycle_view);
        noData = rootView.findViewById(R.id.no_data);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        setupRecycler();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //筛选
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedNote event) {
        // Only events whose content is "nvshen" apply here; all other events are ignored.
        if (event.getContent().equals("nvshen")) {
            sortWay = event.getTitle();
            refresh();
        }
    }

    private void setupRecycler() {
        // 每行2个，左列不留左边距
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position parity picks the column. Position 0 gets left 0 and position 1 gets
                // left 5, so only right-column cells are spaced from their neighbour, and every
                // cell gets 5 below.
                outRect.left = parent.getChildLayoutPosition(view) % 2 == 0 ? 0 : 5;
                outRect.bottom = 5;
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NearAdapter(R.layout.near_list_item);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Paging is not started when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Once loadedCount reaches totalCount, for example 30 of 30, the footer ends instead
            // of requesting more.
            if (loadedCount >= totalCount) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                loadPeople();
            }
        });
        setupRefresh(swipeRefresh, this::refresh);
        refresh();
    }

    private void refresh() {
        // Load-more stays off during a refresh so a scroll cannot request a page while pageIndex
        // is being reset. loadPeople turns it back on after a valid response.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageIndex = 1;
        // Location values come from SpUtils with "" as the default. Both callbacks call
        // loadPeople, so a failed location update still loads the list.
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" + AccountManager.getInstance().user.getId()
                + "&lat=" + SpUtils.get("latitude", "") + "&lng=" + SpUtils.get("longitude", "")
                + "&province=" + SpUtils.get("province", "") + "&city=" + SpUtils.get("city", "") + "&area=" + SpUtils.get("area", ""),
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) {
                        loadPeople();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        loadPeople();
                    }
                });
    }

    private void loadPeople() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // Page size 10 matches the size check below that detects the last page.
        params.put("pageSize", 10);
        params.put("lat", SpUtils.get("latitude", "").toString());
        params.put("lng", SpUtils.get("longitude", "").toString());
        params.put("id", AccountManager.getInstance().user.getId());
        params.put("isActivity", "");
        params.put("memberType", "");
        params.put("disTop", "");
        params.put("minAge", "");
        params.put("maxAge", "");
        params.put("sex", sex);
        params.put("dis", "");
        params.put("category", "3");
        params.put("sortWay", sortWay);
        LogUtils.log("NearFragment女神--------", params.toString());
        new HttpHelper(getContext()).postForm(ApiConfig.BASE_URL + "app/user/findNearPeople", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) throws JSONException {
                stopRefreshing();
                NewHomeBean bean = new Gson().fromJson(content, NewHomeBean.class);
                // A null parse or a non-zero errorCode marks load-more as failed and leaves the
                // list as it was.
                if (bean == null || bean.getErrorCode() != 0) {
                    adapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (bean.getResult() != null && bean.getResult().getResult() != null && bean.getResult().getResult().size() > 0) {
                    totalCount = bean.getResult().getTotalResults();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    // Page 1 replaces the list; later pages are appended.
                    if (pageIndex == 1) {
                        adapter.setList(bean.getResult().getResult());
                    } else {
                        adapter.addData(bean.getResult().getResult());
                    }
                    // A page shorter than 10 is the last one. For example, 7 items end paging at
                    // once, while 10 items leave load-more open.
                    if (bean.getResult().getResult().size() < 10) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    // pageIndex advances only here, so a failed or empty response retries the same
                    // page.
                    pageIndex++;
                    // Counts the items the adapter actually holds; the load-more listener compares
                    // this with totalCount.
                    loadedCount = adapter.getData().size();
                } else if (pageIndex > 1) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    // An empty first page swaps the grid for the no-data view.
                    mRecyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                stopRefreshing();
                adapter.getLoadMoreModule().loadMoreFail();
                ToastUtils.show(getActivity(), errorMsg);
            }
        });
    }
}
