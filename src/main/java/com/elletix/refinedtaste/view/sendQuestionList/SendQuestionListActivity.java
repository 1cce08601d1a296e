/*
 * Lists users the current user can put a question to, with paging and pull-to-refresh, and opens
 * AskQuestionActivity for the chosen user. The user passed in the intent, if any, is pinned first
 * on every page-1 load and dropped from server pages so it is not listed twice. Paging state lives
 * in page and maxPage. The refresh listener resets page to 1, load-more advances it, and
 * notifyAdapter uses it to choose between replacing the list and appending to it.
 */
package com.elletix.refinedtaste.view.sendQuestionList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.askQuestion.AskQuestionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提问对象：资料页带来的用户排在最前，其后是可以被提问的用户，点击进入提问页
 */
public class SendQuestionListActivity extends MVPBaseActivity<SendQuestionListContract.View2, SendQuestionListPresenter>
        implements SendQuestionListContract.View2 {

    /**
     * Null when the screen was started without an about_user extra; every null check below then
     * skips the pinning and the filtering.
     */
    private UserBean aboutUser;
    private final List<UserBean> users = new ArrayList<>();
    private AbsAdapter<UserBean> adapter;
    private XRefreshView refreshView;
    private View noDataView;
    private int page = 1;
    private int maxPage = 1;

    public static void start(Activity activity, UserBean user) {
        Intent intent = new Intent(activity, SendQuestionListActivity.class);
        // UserBean is stored as a Parcelable extra and read back with getParcelableExtra under the
        // same key.
        intent.putExtra("about_user", user);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_question_list);
        applyStatusBarPadding(true);
        aboutUser = getIntent().getParcelableExtra("about_user");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("选择提问对象");
        noDataView = findViewById(R.id.no_data);
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                presenter.loadUsers(helper, page);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page advances before the check. For example, with maxPage 2 and page 2, page
                // becomes 3 and the call only stops the load-more spinner; a refresh sets it back
                // to 1.
                page++;
                if (page > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    presenter.loadUsers(helper, page);
                }
            }
        });
        initAdapter((ListView) findViewById(R.id.list_view));
        // The first page is requested after the adapter is created, so notifyAdapter always has an
        // adapter to refresh.
        presenter.loadUsers(helper, page);
    }

    private void initAdapter(ListView listView) {
        // Reuses the trace comment row layout, hiding its content text and relabelling its reply
        // view as the 提问 button.
        adapter = new AbsAdapter<UserBean>(this, users, R.layout.item_trace_comment) {
            @Override
            public void showData(ViewHolder holder, UserBean user, int position) {
                TextView nickname = holder.getView(R.id.nickname);
                TextView sexAge = holder.getView(R.id.sex_age);
                TextView ask = holder.getView(R.id.reply);
                holder.getView(R.id.content_text).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.distance)).setText(DistanceFormatter2.formatDistance(user.getDis()));
                nickname.setText(user.getNickName());
                // memberType 为 "0"、"3" 时不是会员
                boolean vip = !user.getMemberType().equals("0") && !user.getMemberType().equals("3");
                holder.getView(R.id.vip_icon).setVisibility(vip ? View.VISIBLE : View.GONE);
                nickname.setTextColor(getResources().getColor(vip ? R.color.color_accent_pink : R.color.color_accent_coffee));
                int defaultRes;
                // Only a sex of "1" counts as male; any other value shows ♀ and the female default
                // avatar.
                if (user.getSex().equals("1")) {
                    sexAge.setText(String.format("♂%s岁", user.getAge()));
                    defaultRes = R.drawable.avatar_default_men;
                } else {
                    sexAge.setText(String.format("♀%s岁", user.getAge()));
                    defaultRes = R.drawable.avatar_default_women;
                }
                ImageLoader.loadAvatarPlaceholder(SendQuestionListActivity.this, user.getPhoto(), (ImageView) holder.getView(R.id.icon), defaultRes);
                ask.setText("提问");
                ask.setOnClickListener(v -> AskQuestionActivity.start(SendQuestionListActivity.this, user));
                // Tapping the button or anywhere on the row opens the same ask screen for this
                // user.
                holder.getView(R.id.parent_view).setOnClickListener(v -> AskQuestionActivity.start(SendQuestionListActivity.this, user));
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void notifyAdapter(List<UserBean> list) {
        // Page 1 clears the list and re-adds aboutUser first, so the pinned user stays at the top
        // after each refresh.
        if (page == 1) {
            users.clear();
            if (aboutUser != null) users.add(aboutUser);
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        // An empty page marks loading as complete even if page has not yet reached maxPage.
        if (list.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        for (UserBean user : list) {
            // Server users with the same getId2 as aboutUser are skipped, so a page that contains
            // the pinned user adds one row fewer.
            if (aboutUser == null || !user.getId2().equals(aboutUser.getId2())) users.add(user);
        }
        // The empty view depends on the whole list, so a pinned aboutUser on its own keeps it
        // hidden.
        noDataView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
