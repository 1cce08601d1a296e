/*
 * Shows a paged user list from an endpoint that each subclass chooses, with pull-to-refresh and
 * load-more. Subclasses supply the title and path, and can add a button on each row through
 * actionText and onAction. Refresh, load-more and the first load all go through load, which asks
 * for twenty rows per page. The page field changes only after a successful response, so a failed
 * load-more retries the same next page.
 */
package com.elletix.refinedtaste.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewHomeBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.List;

/**
 * 用户列表页（关注、粉丝、访客、黑名单）：按页加载 path 的列表，下拉刷新，上拉加载更多
 */
public abstract class UserListActivity extends MVPBaseActivity {

    /**
     * Protected so subclasses can read rows, for example the row passed to onAction.
     */
    protected Adapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noData;
    /**
     * Last page that loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;

    /** 标题 */
    protected abstract String title();

    /** 列表接口，如 "app/user/getFollowUserList" */
    protected abstract String path();

    /** 行右侧按钮的文字，null 不显示 */
    protected String actionText() {
        // By default the action button is hidden on every row, because convert sets it gone when
        // this returns null.
        return null;
    }

    /** 点击行右侧按钮 */
    protected void onAction(NewHomeBean.ResultBeanX.ResultBean user) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        setStatusBarMode(true);
        new TitleBar(this).setTitle(title()).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noData = findViewById(R.id.no_data);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        recycler.setAdapter(adapter);
        // Load-more asks for the page after the last successful one, e.g. page 2 after the first
        // load.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(page + 1));
        adapter.addChildClickViewIds(R.id.tv_action);
        // Only taps on tv_action reach onAction, because it is the only child view id registered
        // above.
        adapter.setOnItemChildClickListener((a, view, position) -> onAction(adapter.getItem(position)));
        // Pull-to-refresh restarts from page 1, which makes onSuccess replace the rows rather than
        // append them.
        setupRefresh(swipeRefresh, () -> load(1));
        load(1);
    }

    /**
     * Builds the GET query from the current user's id, the requested page index and a fixed page
     * size of 20.
     */
    protected void load(final int pageIndex) {
        String url = ApiConfig.BASE_URL + path() + "?myUserId=" + AccountManager.getInstance().user.getId()
                + "&pageIndex=" + pageIndex + "&pageSize=20";
        helper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                stopRefreshing();
                NewHomeBean bean = new Gson().fromJson(json, NewHomeBean.class);
                // A null parse result and a nonzero errorCode both end here; load-more is marked
                // failed and page keeps its old value.
                if (bean == null || bean.getErrorCode() != 0) {
                    ToastUtils.show(UserListActivity.this, bean == null ? "网络异常，请稍后再试" : bean.getErrorMsg());
                    adapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                page = pageIndex;
                List<NewHomeBean.ResultBeanX.ResultBean> users = bean.getResult().getResult();
                if (pageIndex == 1) adapter.setList(users);
                else adapter.addData(users);
                // The empty placeholder follows the whole adapter list, not just the rows from
                // this page.
                noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                // Once the loaded page reaches totalPages, e.g. page 3 of 3, load-more is ended so
                // no further page is requested.
                if (pageIndex >= bean.getResult().getTotalPages()) adapter.getLoadMoreModule().loadMoreEnd(true);
                else adapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onError(String error) {
                // The refresh spinner also stops on failure, so it never stays spinning.
                stopRefreshing();
                adapter.getLoadMoreModule().loadMoreFail();
                ToastUtils.show(UserListActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * An inner class rather than a static one, so convert can call the enclosing activity's
     * actionText.
     */
    protected class Adapter extends BaseQuickAdapter<NewHomeBean.ResultBeanX.ResultBean, BaseViewHolder> implements LoadMoreModule {

        Adapter() {
            super(R.layout.item_user_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, NewHomeBean.ResultBeanX.ResultBean user) {
            ImageLoader.loadAvatar(getContext(), user.getPhoto(), (ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, user.getNickName());
            // Builds the info line from age, height and weight, e.g. 25, 170 and 55 give "25岁 ·
            // 170cm · 55kg".
            holder.setText(R.id.tv_info, user.getAge() + "岁 · " + user.getHeight() + "cm · " + user.getWeight() + "kg");
            holder.setText(R.id.tv_action, actionText());
            // The text is set even when it is null; this call then hides the button.
            holder.setGone(R.id.tv_action, actionText() == null);
        }
    }
}
