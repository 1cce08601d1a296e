/*
 * Shows one question with its paged answers and lets the user post an answer. onCreate reads the
 * question id and asks the presenter for the question. onInfoGot fills the list header and always
 * restarts the answers at page 1, so pull-to-refresh and a successful answer both go through a
 * fresh info load rather than loading answers directly. Answers arrive through showMaxPage and
 * notifyData, which update the answers list backing the adapter. page and maxPage together decide
 * whether load-more requests another page.
 */
package com.elletix.refinedtaste.view.questionInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.QuestionAnswerBean;
import com.elletix.refinedtaste.bean.QuestionInfoBean;
import com.elletix.refinedtaste.bean.QuestionInteractiveBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.MyGridView;
import com.elletix.refinedtaste.view.answerInfo.AnswerInfoActivity;
import com.elletix.refinedtaste.view.traceList.TraceListFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情：列表头是提问人、问题和图片，下面是回答列表（点开回答详情），底部输入框写回答
 */
public class QuestionInfoActivity extends MVPBaseActivity<QuestionInfoContract.View2, QuestionInfoPresenter>
        implements QuestionInfoContract.View2, View.OnClickListener {

    private String questionId;
    /**
     * answers and photoUrls are the adapters' backing lists, so they are changed in place and
     * never reassigned.
     */
    private final List<QuestionAnswerBean> answers = new ArrayList<>();
    private final ArrayList<String> photoUrls = new ArrayList<>();
    private AbsAdapter<QuestionAnswerBean> answerAdapter;
    private AbsAdapter<String> photoAdapter;
    private XRefreshView refreshView;
    private View replyGroup;
    private EditText replyEdit;
    private TextView answerCountView;
    private ImageView avatarView;
    private TextView nicknameView;
    private View vipIconView;
    private TextView contentView;
    private TextView timeView;
    private TextView aboutUserView;
    private TextView answerButton;
    /**
     * page is the last answers page requested and maxPage is the server's totalPages; both start
     * at 1 until the first response arrives.
     */
    private int page = 1;
    private int maxPage = 1;

    public static void start(Activity activity, String questionId) {
        Intent intent = new Intent(activity, QuestionInfoActivity.class);
        // The question id travels under the question_id key, which onCreate reads back.
        intent.putExtra("question_id", questionId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_info);
        applyStatusBarPadding(true);
        questionId = getIntent().getStringExtra("question_id");
        initViews();
        presenter.loadQuestionInfo(helper, questionId);
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("问题详情");
        answerCountView = (TextView) findViewById(R.id.comment_count);
        replyGroup = findViewById(R.id.reply_group);
        // The reply bar stays hidden until onInfoGot knows whether the current user asked the
        // question.
        replyGroup.setVisibility(View.GONE);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        replyEdit.setHint("写下你的回答...");
        findViewById(R.id.reply).setOnClickListener(this);

        // The header is inflated without a parent because it is added as a ListView header, which
        // shifts every answer row down by one position.
        View header = LayoutInflater.from(this).inflate(R.layout.answer_comment_header, null);
        avatarView = (ImageView) header.findViewById(R.id.icon);
        nicknameView = (TextView) header.findViewById(R.id.nickname);
        vipIconView = header.findViewById(R.id.vip_icon);
        contentView = (TextView) header.findViewById(R.id.content_text);
        timeView = (TextView) header.findViewById(R.id.time);
        aboutUserView = (TextView) header.findViewById(R.id.distance);
        header.findViewById(R.id.like_view).setVisibility(View.GONE);
        answerButton = (TextView) header.findViewById(R.id.comment);
        answerButton.setText("回答");
        answerButton.setOnClickListener(this);
        MyGridView photoGrid = (MyGridView) header.findViewById(R.id.grid6);
        photoAdapter = new AbsAdapter<String>(this, photoUrls, R.layout.item_pho) {
            @Override
            public void showData(ViewHolder holder, String url, int position) {
                ImageLoader.loadImage(QuestionInfoActivity.this, ApiConfig.IMAGE_URL + url, (ImageView) holder.getView(R.id.photo));
            }
        };
        photoGrid.setAdapter(photoAdapter);

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.addHeaderView(header);
        answerAdapter = new AbsAdapter<QuestionAnswerBean>(this, answers, R.layout.item_question_answer) {
            @Override
            public void showData(ViewHolder holder, QuestionAnswerBean answer, int position) {
                showUser(answer.getCreateUserInfo(), (ImageView) holder.getView(R.id.icon),
                        (TextView) holder.getView(R.id.nickname), holder.getView(R.id.vip_icon));
                ((TextView) holder.getView(R.id.content_text)).setText(answer.getAnswerContent());
                ((TextView) holder.getView(R.id.time)).setText(answer.getCreateTime());
                TextView likeView = holder.getView(R.id.like_view);
                likeView.setText(TraceListFragment2.formatCount(answer.getLikeCount()));
                // An isLiked value above 0 picks the liked icon; 0 or a negative value shows the
                // unliked one.
                likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        answer.getIsLiked() > 0 ? R.drawable.trace_liked : R.drawable.trace_disliked), null, null, null);
                // 最新几条评论的预览
                StringBuilder preview = new StringBuilder();
                // A null comment list is treated like an empty one, so the preview stays empty and
                // hidden.
                if (answer.getAnswerCommentMinList() != null) {
                    for (QuestionAnswerBean.AnswerCommentMinListBean comment : answer.getAnswerCommentMinList()) {
                        // A newline goes before every entry except the first, so two comments
                        // become the two lines "A: x" and "B: y".
                        if (preview.length() > 0) preview.append('\n');
                        preview.append(comment.getFromUserNickName()).append(": ").append(comment.getCommentContent());
                    }
                }
                TextView commentShow = holder.getView(R.id.comment_show);
                commentShow.setText(preview);
                commentShow.setVisibility(preview.length() == 0 ? View.GONE : View.VISIBLE);
                // The row's comment button opens the answer detail for this row's answer, the same
                // as tapping the row.
                holder.getView(R.id.comment).setOnClickListener(v -> AnswerInfoActivity.start(QuestionInfoActivity.this, questionId, answer.getId()));
            }
        };
        listView.setAdapter(answerAdapter);
        // position - 1 maps a row back to its index in answers, so the first answer row, position
        // 1, is answers.get(0).
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // 第 0 行是列表头
            if (position > 0) AnswerInfoActivity.start(this, questionId, answers.get(position - 1).getId());
        });

        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh reloads only the question. page is reset and page 1 of the answers is
                // requested inside onInfoGot once the info arrives.
                presenter.loadQuestionInfo(helper, questionId);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page advances before the check. For example, with maxPage 3 and page 3, page
                // becomes 4 and nothing is requested; it stays past maxPage until onInfoGot resets
                // it.
                page++;
                if (page > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    presenter.loadAnswers(helper, questionId, page);
                }
            }
        });
    }

    /**
     * A sex of "1" picks the male default avatar; any other value, including null, picks the
     * female one. VIP status chooses both the icon and the nickname colour.
     */
    private void showUser(QuestionInteractiveBean.FromUserInfoBean user, ImageView icon, TextView nickname, View vipIcon) {
        nickname.setText(user.getNickName());
        vipIcon.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        nickname.setTextColor(getResources().getColor(user.isVip() ? R.color.color_accent_pink : R.color.color_accent_coffee));
        ImageLoader.loadAvatarPlaceholder(this, user.getPhoto(), icon,
                "1".equals(user.getSex()) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // This case is the header's 回答 button; answer rows set their own listener on their
            // comment view, so they never reach this case.
            case R.id.comment:
                // Focus comes first because showSoftInput acts on the view that currently has
                // focus.
                replyEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyEdit, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.reply:
                String content = replyEdit.getText().toString();
                // Whitespace-only input is rejected, but non-blank content is sent untrimmed.
                if (content.trim().equals("")) {
                    showToast("请输入回答内容");
                    return;
                }
                presenter.answerQuestion(helper, questionId, content);
                break;
        }
    }

    @Override
    public void onInfoGot(QuestionInfoBean questionInfo) {
        // page is reset before page 1 is requested, so notifyData clears the old answers instead
        // of appending to them.
        page = 1;
        presenter.loadAnswers(helper, questionId, page);
        showUser(questionInfo.getCreateUserInfo(), avatarView, nicknameView, vipIconView);
        contentView.setText(questionInfo.getQuestionContent());
        timeView.setText(questionInfo.getCreateTime());
        aboutUserView.setText("向 " + questionInfo.getAboutUserInfo().getNickName() + " 提问");
        answerCountView.setText(String.format("回答: (%s)", TraceListFragment2.formatCount(questionInfo.getAnswerCount())));
        photoUrls.clear();
        // photoUrls is cleared and refilled rather than replaced because photoAdapter holds this
        // same list.
        photoUrls.addAll(questionInfo.getPhotoUrls());
        photoAdapter.notifyDataSetChanged();
        // 提问人自己不回答
        boolean asker = questionInfo.getCreateUserInfo().getId().equals(AccountManager.getInstance().user.getId());
        // Both controls are set again on every info load, so they follow whichever account is
        // logged in at that time.
        replyGroup.setVisibility(asker ? View.GONE : View.VISIBLE);
        answerButton.setVisibility(asker ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void notifyData(List<QuestionAnswerBean> list) {
        // Page 1 replaces the list and re-enables load-more, while later pages append. For
        // example, after a refresh, a page 1 with 10 answers clears the list and then adds those
        // 10.
        if (page == 1) {
            answers.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        // An empty page marks loading as complete, which shows the end of the list even before
        // page passes maxPage.
        if (list.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        answers.addAll(list);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void answerSuccess() {
        // The input is cleared and the whole question reloaded. Through onInfoGot, this also
        // refreshes the answer count and restarts the answers at page 1.
        replyEdit.setText("");
        showToast("回答成功");
        presenter.loadQuestionInfo(helper, questionId);
    }
}
