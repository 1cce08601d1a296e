/*
 * Shows a two-column grid of nearby people, with pull-to-refresh and automatic paging. Each reload
 * first sends the stored latitude, longitude and region to updateUserLocation. Whether that call
 * succeeds or fails, it then posts the filters and page index to findNearPeople. Replies are
 * parsed with Gson: page 1 replaces the adapter list and later pages are appended, while
 * totalCount, loadedCount and PageState decide when load-more stops. EventBus notes, handled on
 * the main thread, change the sort or the city and start a fresh reload; the subscription lasts
 * from onCreate to onDestroy.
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

/**
 * 附近
 */
public class NearFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> {

    /**
     * These three view fields are assigned by ButterKnife.bind in onCreateView, so they must not
     * be touched before that call.
     */
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * totalCount is the server's total for the current query. loadedCount is the number of rows
     * loaded after the last page. Load-more stops once loadedCount >= totalCount.
     */
    private int totalCount;
    /**
     * loadedCount is taken from adapter.getData().size() after each page that returned rows, so it
     * counts every row shown in the grid, not only the rows of the last page.
     */
    private int loadedCount;

    /**
     * Filter values sent with every findNearPeople request. Only sex is changed in this class, in
     * onCreate; the others are always sent as empty strings.
     */
    private String isActivity = "";
    private String memberType = "";
    private String disTop = "";
    private String minAge = "";
    private String maxAge = "";
    private String sex = "";
    private String dis = "";
    /**
     * Holds the 1-based index sent as pageIndex. reload resets it, and it moves on only after a
     * page that returned rows.
     */
    private PageState pageState = new PageState();
    private NearAdapter adapter;
    private List<NewHomeBean.ResultBeanX.ResultBean> resultList = new ArrayList<>();
    /**
     * sortWay and loginCity start empty and are changed only by onMessageEvent. Every reload and
     * every load-more request passes them on.
     */
    private String sortWay = "";
    private String loginCity = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An account whose sex is "1" gets the sex filter "2"; any other account keeps it empty.
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sex = "2";
        }
        // The isRegistered check stops a repeated onCreate on the same instance from registering a
        // second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view1 = super.onCreateView(inflater, container, savedInstanceState);
        // When the base call already yields a view, rootView is returned as it is, so inflation
        // and binding are skipped.
        if (view1 != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_near, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so no note reaches the
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because reload touches the adapter. A note whose content is "fujin"
     * takes its title as the new sort. A note whose content is "loginCity" takes its title as the
     * city, except that the title "附近" clears the city to an empty string. Both cases restart from
     * page 1, and notes with any other content are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedNote note) {
         if (note.getContent().equals("fujin")) {
            sortWay = note.getTitle();
            reload(sortWay,loginCity);
        }else if (note.getContent().equals("loginCity")) {
            if("附近".equals(note.getTitle()))
            {
                loginCity ="";
            }else
            {
                loginCity =note.getTitle();
            }
             reload(sortWay,loginCity);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * isFirstPage decides whether a reply replaces the list or is appended to it, so reset must
     * run before the first request of each reload.
     */
    class PageState {
        int pageIndex = 1;

        boolean isFirstPage() {
            return pageIndex == 1;
        }

        void nextPage() {
            pageIndex++;
        }

        void reset() {
            pageIndex = 1;
        }
    }

    /**
     * Load-more is switched off before the page resets, so the listener cannot send a request on
     * top of the reload. A successful reply switches it on again. The location update always runs
     * first, and the list loads after it.
     */
    private void reload(String sort,String city) {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageState.reset();
        updateLocation(sort,city);
    }

    private void setupViews() {
        // Adds 5 pixels of spacing between cells; GridSpacingDecoration handles the two columns
        // differently.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(5));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NearAdapter(R.layout.near_list_item);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // Load-more fires by itself when the end of the list is reached, but not while the first
        // page is too short to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalCount 23 and pages of 10, loadedCount goes 10, 20, 23. The
                // third page already ends load-more because it holds fewer than 10 rows, and this
                // check also ends it whenever the two counts meet.
                if (loadedCount >= totalCount) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    loadNearPeople(sortWay,loginCity);
                }
            }

        });

        setupRefresh(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload(sortWay,loginCity);

            }
        });


        // The first load starts as soon as the views are set up, with an empty sort and an empty
        // city.
        reload(sortWay,loginCity);

    }

    /**
     * Offsets for a two-column grid: every cell gets spacing below it, and only cells at odd
     * positions get spacing on their left, so the gap sits between the columns rather than at the
     * left edge.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            // Example: position 0 gets left 0 and bottom 5; position 1 gets left 5 and bottom 5;
            // position 2 gets left 0 again.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * 附近
     */
    private void loadNearPeople(String sortWay, String city) {

        // Builds the form body: pageIndex from PageState, a fixed pageSize of 10 that the
        // short-page check below depends on, the coordinates saved in SpUtils (empty strings when
        // none are saved), the user id, the filter fields, category "1", the sort and the city.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageState.pageIndex);
        map.put("pageSize", 10);
        map.put("lat", SpUtils.get("latitude", "").toString());
        map.put("lng", SpUtils.get("longitude", "").toString());
        map.put("id", AccountManager.getInstance().user.getId());
        map.put("isActivity", isActivity);
        map.put("memberType", memberType);
        map.put("disTop", disTop);
        map.put("minAge", minAge);
        map.put("maxAge", maxAge);
        map.put("sex", sex);
        map.put("dis", dis);
        map.put("category", "1");
        map.put("sortWay", sortWay);
        map.put("loginCity", city);
        LogUtils.log("NearFragment附近--------", map.toString());
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.postForm(ApiConfig.BASE_URL + "app/user/findNearPeople", map, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                showProgress("拼命加载中...", true);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                stopRefreshing();
                // A failed request leaves the list unchanged and marks load-more as failed. The
                // page index does not move, so the next attempt asks for the same page again.
                adapter.getLoadMoreModule().loadMoreFail();
                ToastUtils.show(getActivity(), error);
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                dismissLoading();
                stopRefreshing();
                Gson gson = new Gson();
                LogUtils.log("NearFragment附近--------", "onSuccess: " + result);
                // Gson returns null for an empty body, which leads to the branch that only stops
                // the loading and refresh indicators.
                NewHomeBean newHomeBean = gson.fromJson(result, NewHomeBean.class);

                if (newHomeBean == null) {
                    dismissLoading();
                    stopRefreshing();
                } else {
                    // A non-zero errorCode leaves the list as it was, with loading and
                    // refresh stopped and load-more marked as failed.
                    if (newHomeBean.getErrorCode() == 0) {
                        // Turns load-more back on after reload switched it off.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                        // A null result on any page hides the grid and shows the no-data view. A
                        // result that has rows fills the grid.
                        if (newHomeBean.getResult() != null) {
                            // totalCount is refreshed on every successful reply, and the load-more
                            // listener compares it with loadedCount.
                            totalCount = newHomeBean.getResult().getTotalResults();//总共的条数
                            mRecyclerView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            if (newHomeBean.getResult().getResult() != null && newHomeBean.getResult().getResult().size() > 0) {
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                                adapter.removeEmptyView();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                // Page 1 replaces the list, so a reload drops the old rows; later
                                // pages are appended.
                                if (pageState.isFirstPage()) {
                                    adapter.setList(newHomeBean.getResult().getResult());
                                } else {
                                    adapter.addData(newHomeBean.getResult().getResult());
                                }
                                // With pageSize 10, a page of 7 rows ends load-more. A page of
                                // exactly 10 keeps it open, and the listener's count check then
                                // ends it once the total has been reached.
                                if (newHomeBean.getResult().getResult().size() < 10) {
                                    adapter.getLoadMoreModule().loadMoreEnd();//完全加载完毕后，不加载数据或者上次数据量不够分页时
                                } else {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // The index advances only after a page that had rows, so an empty
                                // or failed page is asked for again with the same index.
                                pageState.nextPage();
                                loadedCount = adapter.getData().size();
                            } else if (pageState.isFirstPage()) {
                                //没有数据
                                mRecyclerView.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);

                            } else {
                                // An empty page after the first keeps the rows already shown and
                                // only ends load-more.
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            //没有数据
                            mRecyclerView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Sends the stored latitude, longitude, province, city and area as query parameters to
     * updateUserLocation, joining the values exactly as SpUtils returns them. Both the success
     * callback and the error callback then load the list with the given sort and city, so a failed
     * location update never blocks the list.
     */
    public void updateLocation(String sort, String city) {
        LogUtils.log("地址", "sendAdd: " + ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" +
                AccountManager.getInstance().user.getId() + "&lat=" +
                SpUtils.get("latitude", "") + "&lng=" +
                SpUtils.get("longitude", ""));
        HttpHelper httpHelper = new HttpHelper(getContext());
        httpHelper.get(ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" +
                AccountManager.getInstance().user.getId() + "&lat=" +
                SpUtils.get("latitude", "") + "&lng=" +
                SpUtils.get("longitude", "") +
                "&province=" +
                SpUtils.get("province", "") + "&city=" +
                SpUtils.get("city", "") + "&area=" +
                SpUtils.get("area", ""), new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String json) throws JSONException {
                LogUtils.log("TAG", "onSuccesdaswerwerdasdss: " + json);
                loadNearPeople(sort,city);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error) {
                loadNearPeople(sort,city);
            }
        });
    }
}
