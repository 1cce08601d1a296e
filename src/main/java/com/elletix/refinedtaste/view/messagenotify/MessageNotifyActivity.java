/*
 * Shows four notice categories under tabs and loads each one page by page through the presenter.
 * The selected tab index decides which presenter call load makes. The presenter reports back
 * through showMaxpage and one of the show callbacks, and all of these feed show. Switching tabs
 * resets page to 1, so the next result replaces the list; load-more increments page until it
 * reaches maxPage.
 */
package com.elletix.refinedtaste.view.messagenotify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.SquareBean;
import com.elletix.refinedtaste.bean.StateBean;
import com.elletix.refinedtaste.bean.SysBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.view.allmessage.AllMessageContract;
import com.elletix.refinedtaste.view.allmessage.AllMessagePresenter;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知：按类型分页显示系统公告、约会通知、收益通知和评价通知
 */
public class MessageNotifyActivity extends MVPBaseActivity<AllMessageContract.View2, AllMessagePresenter> implements AllMessageContract.View2 {

    /**
     * The order matters: a tab's position becomes type, and load maps 0 to 3 onto the presenter
     * calls in this same order.
     */
    private static final String[] TYPES = {"系统公告", "约会通知", "收益通知", "评价通知"};

    private NoticeAdapter adapter;
    private RecyclerView mRecyclerView;
    private LinearLayout noData;
    /**
     * Index of the selected tab; it is 0 until a tab is selected.
     */
    private int type;
    private int page = 1;
    /**
     * Set by the presenter through showMaxpage. It starts at 1, so load-more ends at once until a
     * response reports more pages.
     */
    private int maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        new TitleBar(this).setTitle("消息通知").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recycle_type);
        noData = findViewById(R.id.no_data_invitation);
        adapter = new NoticeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // With maxPage 3, load-more fetches pages 2 and 3, and the next trigger only ends
        // load-more.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (page < maxPage) {
                page++;
                load();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        TabLayout tabs = findViewById(R.id.tabLayout);
        for (String t : TYPES) tabs.addTab(tabs.newTab().setText(t));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = tab.getPosition();
                // Resetting page makes show replace the old tab's rows instead of appending to
                // them.
                page = 1;
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs are added, so the first tab's selection is not
        // reported; this call loads type 0, page 1.
        load();
    }

    private void load() {
        switch (type) {
            case 0:
                presenter.loadSystemNotices(helper, page);
                break;
            case 1:
                presenter.loadOrderState(helper, page);
                break;
            case 2:
                presenter.loadProfitNotices(helper, page);
                break;
            // Any type other than 0, 1 or 2 falls through to comment notices; from the tabs, only
            // index 3 reaches here.
            default:
                presenter.loadCommentNotices(helper, page);
                break;
        }
    }

    /**
     * Copies into a List<Object> because the adapter holds a mix of SysBean and StateBean rows.
     */
    private void show(List<?> list) {
        if (page == 1) {
            adapter.setList(new ArrayList<Object>(list));
        } else {
            adapter.addData(new ArrayList<Object>(list));
        }
        // Completion is reported for every page; ending load-more is left to the listener's
        // maxPage check.
        adapter.getLoadMoreModule().loadMoreComplete();
        noData.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMaxpage(int maxpage) {
        maxPage = maxpage;
    }

    @Override
    public void showSystemNotices(List<SysBean> list) {
        show(list);
    }

    @Override
    public void showStateList(List<StateBean> list) {
        show(list);
    }

    /**
     * Comment notices also arrive as StateBean, so the adapter renders them through the same
     * branch as date notices.
     */
    @Override
    public void showComments(List<StateBean> list) {
        show(list);
    }

    /** 这里不显示约会列表 */
    @Override
    public void showNearbyOrders(List<SquareBean> list) {
    }

    @Override
    public void showDialog() {
        showLoadings("拼命加载中...", true);
    }

    @Override
    public void dissDialog() {
        dismissLoading();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    /** 一行：标题或发起人、内容、时间 */
    static class NoticeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {

        NoticeAdapter() {
            super(R.layout.item_message_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Anything that is not a SysBean is cast to StateBean, so only these two types may be
            // added.
            if (item instanceof SysBean) {
                SysBean bean = (SysBean) item;
                helper.setText(R.id.tv_name, bean.getTitle()).setText(R.id.tv_content, bean.getContent()).setText(R.id.tv_time, bean.getTime());
            } else {
                StateBean bean = (StateBean) item;
                helper.setText(R.id.tv_name, bean.getName()).setText(R.id.tv_content, bean.getContent()).setText(R.id.tv_time, bean.getTime());
            }
            // The item layout's image view is hidden on every notice row.
            helper.setGone(R.id.tv_image, true);
        }
    }
}
