/*
 * Shows three paged question-and-answer lists, switched by tabs, for the user id passed in the
 * start intent. selectTab records the tab, recolours the tab labels and reloads from page 1; load
 * then picks the presenter call from tab. The presenter answers through showMaxPage and
 * notifyAdapter. notifyAdapter clears items on page 1, skips past empty pages while more remain,
 * and appends the rest. Tapping a row opens the answer detail on the answers tab and the question
 * detail on the other two.
 */
package com.elletix.refinedtaste.view.myQuestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.bean.QuestionMinBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.answerInfo.AnswerInfoActivity;
import com.elletix.refinedtaste.view.questionInfo.QuestionInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答：我的提问（点开问题详情）、我的回答（点开回答详情）和向我提问（点开问题详情作答）三个列表
 */
public class MyQuestionActivity extends MVPBaseActivity<MyQuestionContract.View2, MyQuestionPresenter>
        implements MyQuestionContract.View2, View.OnClickListener {

    /**
     * Taken from the user_id extra, which start sets; it is null if the activity is opened some
     * other way.
     */
    private String userId;
    private int tab;// 0 我的提问，1 我的回答，2 向我提问
    private final List<QuestionMinBean> items = new ArrayList<>();
    private AbsAdapter<QuestionMinBean> adapter;
    private XRefreshView refreshView;
    private TextView questionTab;
    private TextView answerTab;
    private TextView askedTab;
    private View noDataView;
    /**
     * page and maxPage together decide whether load-more sends a request or stops.
     */
    private int page = 1;
    private int maxPage = 1;

    /**
     * The given user's id travels to the new activity as the user_id extra.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, MyQuestionActivity.class);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        applyStatusBarPadding(true);
        userId = getIntent().getStringExtra("user_id");
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("我的问答");
        questionTab = (TextView) findViewById(R.id.tab_question);
        answerTab = (TextView) findViewById(R.id.tab_answer);
        questionTab.setOnClickListener(this);
        answerTab.setOnClickListener(this);
        askedTab = (TextView) findViewById(R.id.tab_asked);
        askedTab.setOnClickListener(this);
        noDataView = findViewById(R.id.no_data);
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                load();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is incremented before the check, so with maxPage 2 a further load-more
                // leaves page at 3 and only stops loading.
                page++;
                if (page > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    load();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new AbsAdapter<QuestionMinBean>(this, items, R.layout.item_my_question) {
            @Override
            public void showData(ViewHolder holder, QuestionMinBean item, int position) {
                ((TextView) holder.getView(R.id.question_text)).setText("问：" + item.getQuestionContent());
                TextView answer = holder.getView(R.id.answer_text);
                // The answer line is hidden when there is no answer text, e.g. for a question not
                // yet answered.
                answer.setVisibility(TextUtils.isEmpty(item.getAnswerContent()) ? View.GONE : View.VISIBLE);
                answer.setText("答：" + item.getAnswerContent());
                ((TextView) holder.getView(R.id.time)).setText(item.getTime());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes items directly, since no header view is added to the list.
            QuestionMinBean item = items.get(position);
            if (tab == 1) {
                AnswerInfoActivity.startWithYellowBar(this, item.getQuestionId(), item.getAnswerId());
            } else {
                QuestionInfoActivity.start(this, item.getQuestionId());
            }
        });
        // First load: the first tab, page 1.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab_question:
                selectTab(0);
                break;
            case R.id.tab_answer:
                selectTab(1);
                break;
            case R.id.tab_asked:
                selectTab(2);
                break;
        }
    }

    /**
     * Every tab tap, including on the current tab, resets to page 1 and reloads.
     */
    private void selectTab(int tab) {
        this.tab = tab;
        questionTab.setTextColor(getResources().getColor(tab == 0 ? R.color.color_accent_pink : R.color.text));
        answerTab.setTextColor(getResources().getColor(tab == 1 ? R.color.color_accent_pink : R.color.text));
        askedTab.setTextColor(getResources().getColor(tab == 2 ? R.color.color_accent_pink : R.color.text));
        page = 1;
        load();
    }

    private void load() {
        if (tab == 1) {
            presenter.loadAnswers(helper, userId, page);
        } else if (tab == 2) {
            presenter.loadAskedQuestions(helper, userId, page);
        } else {
            presenter.loadQuestions(helper, userId, page);
        }
    }

    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void notifyAdapter(List<QuestionMinBean> list) {
        // A first page resets the list, the refresh state and the load-complete flag before
        // anything is added.
        if (page == 1) {
            items.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        // With maxPage 4 and an empty page 1, page moves to 2 and loads again without touching the
        // view.
        if (list.isEmpty() && page < maxPage) {
            // a page of notices without a question put to me: read the next one
            page++;
            load();
            return;
        }
        // An empty page at or past maxPage marks loading as complete; a page with rows only ends
        // the load-more spinner.
        if (list.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        items.addAll(list);
        // The placeholder reflects every item loaded so far, not just this page.
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
