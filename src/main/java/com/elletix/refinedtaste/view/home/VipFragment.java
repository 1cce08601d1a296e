/*
 * Shows a two-column grid of people loaded ten per page from findNearPeople with category "4",
 * using NearAdapter and the near_list_item layout. Refresh runs on first view, on pull-to-refresh
 * and on a TimedNote whose content is "VIP". It rewinds paging to page 1, sends the stored
 * location to updateUserLocation, and loads page 1 after that call ends either way. The adapter's
 * load-more listener fetches further pages while loadedCount stays below the server's totalCount.
 * Apart from these differences and the lack of a progress dialog, the flow matches
 * RecommendedFragment step for step.
 */
package com.elletix.refinedtaste.view.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class VipFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> {

    /**
     * Created in setupRecycler and null until onViewCreated, yet refresh and the response callback
     * use it directly.
     */
    private NearAdapter adapter;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Latest row total from a successful non-null result, used as the limit for load-more.
     */
    private int totalCount;
    /**
     * Rows loaded after the last non-empty page (the load-more row not counted). For example,
     * pages of 10, 10 and 5 give 25.
     */
    private int loadedCount;


    /**
     * Sent unchanged with each page request; of these only sex is ever assigned, in onCreate.
     */
    private String isActivity = "";
    private String memberType = "";
    private String disTop = "";
    private String minAge = "";
    private String maxAge = "";
    private String sex = "";
    private String distance = "";
    /**
     * Next page to request, from 1. A reply with rows advances it and refresh rewinds it.
     */
    private PageCounter paging = new PageCounter();
    private List<NewHomeBean.ResultBeanX.ResultBean> resultList = new ArrayList<>();
    /**
     * Sort from the last "VIP" TimedNote; starts empty and is reused by pull-to-refresh and
     * load-more.
     */
    private String sortWay = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sex "1" for the current user sets the sex filter to "2"; other values leave it empty.
        // Both the user and getSex() must be non-null.
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sex = "2";
        }
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view already held by the base class is returned as is, skipping inflation and binding.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_near, null);
        // Sets mRecyclerView, noData and swipeRefresh through VipFragment_ViewBinding before
        // onViewCreated uses them.
        ButterKnife.bind(this, rootView);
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
        // Reacts only to content "VIP"; other contents, such as the one RecommendedFragment takes,
        // are ignored. The title replaces sortWay and the grid reloads from page 1.
        if (event.getContent().equals("VIP")) {
            sortWay = event.getTitle();
            refresh(sortWay);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any refresh, since it creates the adapter that refresh touches first.
        setupRecycler();

    }

    /**
     * Posts one request for the current page and folds the reply into the adapter. It is reached
     * through uploadLocation's callbacks and the load-more listener.
     */
    private void loadPeople(String sortWays) {
        Map params = new HashMap();
        params.put("pageIndex", paging.page);
        params.put("pageSize", 10);
        // Missing stored coordinates are sent as empty strings.
        params.put("lat", SpUtils.get("latitude", "").toString());
        params.put("lng", SpUtils.get("longitude", "").toString());
        params.put("id", AccountManager.getInstance().user.getId());
        params.put("isActivity", isActivity);
        params.put("memberType", memberType);
        params.put("disTop", disTop);
        params.put("minAge", minAge);
        params.put("maxAge", maxAge);
        params.put("sex", sex);
        params.put("dis", distance);
        // Selects this grid's category; every other parameter matches RecommendedFragment's
        // request.
        params.put("category", "4");
        params.put("sortWay", sortWays);

        LogUtils.log("NearFragment" + "VIP" + "--------", params.toString());
        new HttpHelper(getContext()).postForm(ApiConfig.BASE_URL + "app/user/findNearPeople",
                params,
                new HttpHelper.HttpCallback() {

                    // Nothing is shown at request start, unlike RecommendedFragment's progress
                    // dialog.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String content) throws JSONException {
                        // Both indicators are stopped before parsing, so a body that fromJson
                        // cannot parse still leaves them stopped.
                        dismissLoading();
                        stopRefreshing();
                        Gson mGson = new Gson();
                        LogUtils.log("NearFragment" + "VIP" + "--------", "onSuccess: " + content);
                        // An empty body parses to null in Gson and lands in the final else.
                        NewHomeBean newHomeBean = mGson.fromJson(content, NewHomeBean.class);
                        if (newHomeBean != null) {
                            // Any non-zero error code fails the pending load-more and toasts
                            // errorMsg.
                            if (newHomeBean.getErrorCode() == 0) {

                                // Turns load-more back on after refresh disabled it.
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                                if (newHomeBean.getResult() != null) {
                                    totalCount = newHomeBean.getResult().getTotalResults();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    noData.setVisibility(View.GONE);
                                    // A null result or an empty first page shows noData instead
                                    // of the grid.
                                    if (newHomeBean.getResult().getResult() != null && newHomeBean.getResult().getResult().size() > 0) {
                                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                                        adapter.removeEmptyView();
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        noData.setVisibility(View.GONE);

                                        // On page 1 setList drops the old rows; on later pages
                                        // addData keeps them and appends.
                                        if (paging.isFirstPage()) {
                                            adapter.setList(newHomeBean.getResult().getResult());
                                        } else {
                                            adapter.addData(newHomeBean.getResult().getResult());
                                        }
                                        // Fewer than 10 rows, say 4, means the last page, so
                                        // loadMoreEnd is called. Exactly 10 rows call
                                        // loadMoreComplete and leave further loads possible.
                                        if (newHomeBean.getResult().getResult().size() < 10) {
                                            adapter.getLoadMoreModule().loadMoreEnd();
                                        } else {
                                            adapter.getLoadMoreModule().loadMoreComplete();
                                        }
                                        // The next request asks for the following page.
                                        // loadedCount follows the adapter, so pages of 10 and then
                                        // 4 rows give 14.
                                        paging.nextPage();
                                        loadedCount = adapter.getData().size();
                                    } else if (paging.isFirstPage()) {
                                        mRecyclerView.setVisibility(View.GONE);
                                        noData.setVisibility(View.VISIBLE);
                                    } else {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }

                                } else {
                                    // With a null result, noData replaces the grid regardless of
                                    // the page.
                                    mRecyclerView.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }


                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                                ToastUtils.show(getActivity(), newHomeBean.getErrorMsg());
                            }

                        } else {
                            dismissLoading();
                            stopRefreshing();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoading();
                        stopRefreshing();
                        // The page index stays as it was, so a retry repeats the failed page.
                        adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                });


    }

    /**
     * Installs the spacing, the 2-column layout, the adapter, load-more and pull-to-refresh, then
     * calls refresh for the first page.
     */
    private void setupRecycler() {
        // 采用自定义的分割线
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        }
        // SpaceItemDecoration's even-position rule depends on this column count of 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NearAdapter(R.layout.near_list_item);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn); //设置item出现动画
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more stays off while the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalCount 25 and 20 rows loaded, another page is fetched; at 25 of 25,
                // load-more ends without a request.
                if (loadedCount >= totalCount) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    loadPeople(sortWay);
                }


            }
        });
        // Pulling down reloads from page 1 with the sort last chosen.
        setupRefresh(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(sortWay);
            }
        });
        refresh(sortWay);
    }

    /**
     * GETs updateUserLocation with the stored coordinates and region values appended as query
     * parameters. Its reply is logged and otherwise ignored; loadPeople follows on success and on
     * error, so the list loads either way.
     */
    public void uploadLocation(final String sortWays) {
        String sendAdd = ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" + AccountManager.getInstance().user.getId() + "&lat=" + SpUtils.get("latitude", "") + "&lng=" + SpUtils.get("longitude", "");
        LogUtils.log("地址", "sendAdd: " + sendAdd);
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.get(
                sendAdd + "&province=" + SpUtils.get("province", "") +
                        "&city=" + SpUtils.get("city", "") +
                        "&area=" + SpUtils.get("area", ""),
                new HttpHelper.HttpCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) throws JSONException {
                        LogUtils.log("TAG", "onSuccesdaswerwerdasdss: " + content);
                        loadPeople(sortWays);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        loadPeople(sortWays);
                    }
                });
    }

    /**
     * Disables load-more for the reload and rewinds paging so the coming reply replaces the rows.
     * It then runs the location update that leads to loadPeople. totalCount and loadedCount keep
     * their old values until that reply.
     */
    private void refresh(String sortWays) {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // 重置数据
        paging.resetPage();
        uploadLocation(sortWays);
    }

    /**
     * The 1-based page counter read by loadPeople and the response callback and reset by refresh.
     */
    class PageCounter {
        int page = 1;

        boolean isFirstPage() {
            return page == 1;
        }

        void nextPage() {
            page++;
        }

        void resetPage() {
            page = 1;
        }
    }

    /**
     * Gives each cell a bottom offset of space pixels, and a left offset of space except at even
     * layout positions. With space 5, position 2 gets left 0 and position 3 gets left 5.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            //每行2个，偶数位置是每行第一个，把左边距设为0
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

}
