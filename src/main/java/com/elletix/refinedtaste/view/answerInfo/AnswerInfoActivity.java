/*
 * Shows one answer to a question: an author header with text and a photo grid, followed by a paged
 * list of comments, where the user can like the answer or a comment and post a comment or a reply.
 * onCreate reads the answer and question ids from the intent, builds the views and asks the
 * presenter for the answer. onInfoGot fills the header and requests comment page 1, and notifyData
 * adds each returned page to the shared comments list behind the list adapter. Pull-to-refresh
 * resets page to 1, and load-more raises it until it passes the maxPage reported through
 * showMaxPage. Sending a comment leads to showCommentedCount, which reloads the answer and the
 * first comment page.
 */
package com.elletix.refinedtaste.view.answerInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AnswerCommentBean;
import com.elletix.refinedtaste.bean.AnswerInfoBean;
import com.elletix.refinedtaste.bean.TraceCommentBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.view.MyGridView;
import com.elletix.refinedtaste.view.photobag.ImagePagerActivity;
import com.elletix.refinedtaste.view.questionInfo.QuestionInfoActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.traceList.TraceListFragment2;
import com.elletix.refinedtaste.widgets.BuyVipPopup;
import com.elletix.refinedtaste.widgets.ActionSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as the View2 callback target of its presenter and handles the back, send, header-comment
 * and header-like clicks in one onClick switch.
 */
public class AnswerInfoActivity extends MVPBaseActivity<AnswerInfoContract.View2, AnswerInfoPresenter> implements AnswerInfoContract.View2, View.OnClickListener {

    private ListView listView;
    private AbsAdapter<String> photoAdapter;
    private XRefreshView refreshView;
    private AbsAdapter<AnswerCommentBean> commentAdapter;
    private List<AnswerCommentBean> comments;
    private EditText replyEdit;
    private TextView replyButton;
    private View replyGroup;
    /**
     * When true, hintKeyBoard hides replyGroup and showInput shows it again; when false, the reply
     * bar stays as onInfoGot left it.
     */
    private boolean isReplyOpen = false;
    /**
     * Read from the "show_yellow_bar" extra in onCreate, so it must be set before initViews
     * decides whether the bar is visible.
     */
    private boolean showYellowBar = false;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private TextView likeView;
    private TextView commentCountView;

    private View commentButton;
    private TextView distanceView;
    private View secretView;
    private View vipIconView;
    private TextView deleteView;
    private MyGridView photoGrid;
    /**
     * Screen width in pixels minus 32dp; it is set in onCreate before initViews so the photo cells
     * can size themselves from it.
     */
    private int contentWidth;
    /**
     * Eighty percent of contentWidth, rounded to the nearest pixel: with contentWidth 984, 787.2 +
     * 0.5 truncates to 787.
     */
    private int bigImageSize;
    private String shareUrl;
    /**
     * One of the answer's photo URLs, chosen at random in onInfoGot; it keeps its previous value
     * when the answer has no photos.
     */
    private String randomPhotoUrl;
    private String nickName;
    private String answerContent;
    private String createUserId;
    private String replyToUserId;
    private String replyToNickname;

    /**
     * Null until onInfoGot runs; likeAnswer checks for this so a tap before the data arrives does
     * nothing.
     */
    private AnswerInfoBean answerInfo;
    /**
     * Puts the ids under the keys that onCreate reads. The yellow bar stays hidden because
     * "show_yellow_bar" then defaults to false.
     */
    public static void start(Context context,String questionId, String answerId){
        Intent intent=new Intent();
        intent.putExtra("answer_id",answerId);
        intent.putExtra("question_id",questionId);
        intent.setClass(context,AnswerInfoActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same as start, but sets the flag so the bar that leads back to the question is shown.
     */
    public static void startWithYellowBar(Context context,String questionId, String answerId){
        Intent intent=new Intent();
        intent.putExtra("answer_id",answerId);
        intent.putExtra("question_id",questionId);
        intent.putExtra("show_yellow_bar",true);
        intent.setClass(context,AnswerInfoActivity.class);
        context.startActivity(intent);
    }
    private ActionSheetDialog shareDialog;
    private BuyVipPopup buyVipDialog;
    private boolean isLoading;
    private boolean isRefreshing;

    /**
     * Builds the popup once and reuses it on later calls; confirming opens TopupmemberActivity.
     */
    private void showVipDialog() {
        if (buyVipDialog == null) {
            buyVipDialog = new BuyVipPopup(this, R.layout.popwindow_buy_vip);
            buyVipDialog.setOnConfirmListener(() -> {
                Intent intent = new Intent(AnswerInfoActivity.this, TopupmemberActivity.class);
                startActivity(intent);
            });

        }
        buyVipDialog.show();
    }

    private String answerId;
    /**
     * The same list object is given to photoAdapter and sent to ImagePagerActivity, and onInfoGot
     * clears and refills it instead of assigning a new list.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Index-aligned with photoUrls, since both are refilled together from the answer bean.
     */
    private ArrayList<String> photoIds = new ArrayList<>();//图片IDS
    private String questionId = "";
    /**
     * Empty means the next comment goes to the answer itself. replyComment sets a comment id here,
     * and the header comment button clears it again.
     */
    private String replyToCommentId = "";
    /**
     * 1-based number of the comment page to request; notifyData treats page 1 as a fresh load and
     * clears the list first.
     */
    private int page = 1;
    /**
     * Upper bound for load-more; it stays 1 until the presenter calls showMaxPage.
     */
    private int maxPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_info);
        applyStatusBarPadding(true);
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // For example, on a 1080 px wide screen where 32dp is 96 px, contentWidth becomes 984.
        contentWidth = width - GridItemSize.dp2px(this.getContext(), 32.0f);
        bigImageSize = (int) (0.8f * contentWidth + 0.5f);

        answerId = getIntent().getStringExtra("answer_id");
        questionId = getIntent().getStringExtra("question_id");
        showYellowBar = getIntent().getBooleanExtra("show_yellow_bar", false);
        // Needs a logged-in user, because the current user's id goes into the share link along
        // with the answer id.
        shareUrl = String.format("http://share.example/share/trace.php?userId=%s&traceId=%s",
                AccountManager.getInstance().user.getId(), answerId);
        // initViews has to run before loadAnswerInfo, because onInfoGot writes into the views that
        // initViews looks up.
        initViews();
        loadAnswerInfo();
    }


    @Override
    public void deleteSuccess() {
        finish();

    }

    @Override
    public void notifyData(List<AnswerCommentBean> commentList) {
        if (page == 1) {
            comments.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }

        if (commentList.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        comments.addAll(commentList);
        LogUtils.d("TAG", "notifyAdapter: " + comments.size());
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyAdapter(List<TraceCommentBean> comments) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reply:
                sendComment();
                break;
            case R.id.comment:
                // Clears any comment target so the next send is a comment on the answer, not a
                // reply.
                replyToCommentId = "";
                replyEdit.setHint("回复答主...");
                showInput(replyEdit);
                break;
            case R.id.like_view:
                showToast("like");
                likeAnswer();
                break;
        }
    }

    /**
     * Updates the UI before the server responds by showing the count plus one. The bean's count is
     * not changed. Does nothing before onInfoGot has run or when the answer is already liked.
     */
    private void likeAnswer() {
        if (answerInfo == null || answerInfo.getIsLiked() > 0) {
            return;
        }
        showToast("点赞回答");
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.trace_liked), null,
                null, null);
        // Shows the liked icon and the count plus one before the request: a like count of 9 is
        // shown as formatCount(10). The final 1 is passed to the presenter as the like type.
        likeView.setText(TraceListFragment2.formatCount(answerInfo.getLikeCount() + 1));
        presenter.likeAnswer(helper, questionId, answerId, 1);
    }

    private void sendComment() {
        String commentContent = replyEdit.getText().toString();
        // Blank or whitespace-only text is rejected. Other text is sent untrimmed, and the box is
        // cleared only later, in showCommentedCount.
        if (commentContent.trim().equals("")) {
            showToast("请输入要回复的内容");
            return;
        }
        hintKeyBoard();
        presenter.sendComment(helper, questionId, answerId, replyToCommentId, commentContent);
    }

    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some focused view still has
        // a window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (isReplyOpen) {//评论区域关闭
            replyGroup.setVisibility(View.GONE);
        }
    }

    // 显示输入框并申请焦点
    public void showInput(EditText v) {
        if (isReplyOpen) {//评论区域开关
            replyGroup.setVisibility(View.VISIBLE);
        }
        // The field has to hold focus before showSoftInput is called, because the input method
        // attaches to the focused view.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void showCommentedCount() {
        // Runs after a comment is sent. It clears the input and reloads the answer (its comment
        // count) and the comments from page 1 so the new comment shows up.
        replyEdit.setText("");
        // Setting page to 1 before loadComments makes notifyData clear the old list, so the
        // reloaded comments are not added after stale ones.
        loadAnswerInfo();
        page = 1;
        loadComments();

    }

    @Override
    public void showDelete() {
        finish();
        // The screen is finishing, but the toast is shown anyway because it does not depend on
        // this activity's window.
        showToast("问题已删除");
    }

    @Override
    public void showLikedCount(int n, boolean isliked) {
    }


    @Override
    public void onInfoGot(AnswerInfoBean answerInfo) {

        // Starts the comment load from page 1 as soon as the answer is known, then fills the
        // header from the bean.
        this.page = 1;
        this.answerInfo = answerInfo;
        loadComments();
        createUserId = answerInfo.getCreateUserInfo().getId();
        replyToUserId = "";
        // The reply bar only becomes visible once an answer has been loaded.
        replyGroup.setVisibility(View.VISIBLE);
        if (!answerInfo.getCreateUserInfo().isVip()) {
            vipIconView.setVisibility(View.GONE);
            nicknameView.setTextColor(getResources().getColor(R.color.color_accent_coffee));
        } else {
            vipIconView.setVisibility(View.VISIBLE);
            nicknameView.setTextColor(getResources().getColor(R.color.color_accent_pink));
        }
        // The answer's like count is shown raw here, while likeAnswer shows its count through
        // formatCount.
        likeView.setText(answerInfo.getLikeCount()+"");
        if (answerInfo.getIsLiked() > 0) {//已点赞
            likeView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.trace_liked), null,
                    null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.trace_disliked), null,
                    null, null);
        }

        // A sex value of "1" picks the men's placeholder and any other value picks the women's;
        // getSex must not return null here.
        int defaultAvatarRes = answerInfo.getCreateUserInfo().getSex().equals("1") ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;

        photoUrls.clear();
        photoIds.clear();
        photoUrls.addAll(answerInfo.getPhotoUrls());
        photoIds.addAll(answerInfo.getPhotoIds());

        if (photoUrls != null && photoUrls.size() > 0) {
            // Picks a uniform index in [0, size), so with 3 photos it is 0, 1 or 2.
            int chosenCover = new Random().nextInt(photoUrls.size());
            randomPhotoUrl = photoUrls.get(chosenCover);

        }
        // The trimmed text decides whether the view is shown, but the untrimmed text is what gets
        // displayed.
        answerContent = answerInfo.getAnswerContent().trim();
        if (answerContent.equals("")) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(answerInfo.getAnswerContent());
        }
        timeView.setText(answerInfo.getCreateTime());
        commentCountView.setText(String.format("评论: (%s)", TraceListFragment2.formatCount(answerInfo.getCommentCount())));
        nickName = answerInfo.getCreateUserInfo().getNickName();
        replyToNickname = "";
        nicknameView.setText(nickName);
        ImageLoader.loadAvatarPlaceholder(this, answerInfo.getCreateUserInfo().getPhoto(), avatarView,
                defaultAvatarRes);
        // Refreshes the grid after photoUrls has been refilled in place.
        photoAdapter.notifyDataSetChanged();

    }
    private void initViews() {

        // The list must exist before initCommentList passes it to the adapter that notifyData
        // later refreshes.
        comments = new ArrayList<>();

        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText("回答详情");
        View yellowBar = findViewById(R.id.yellow_bar);
        if (showYellowBar) {
            yellowBar.setVisibility(View.VISIBLE);
            yellowBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // questionId is read when the bar is clicked, not when the listener is
                    // created.
                    QuestionInfoActivity.start(AnswerInfoActivity.this, questionId);
                }
            });
        } else {
            yellowBar.setVisibility(View.GONE);
        }
        replyGroup = findViewById(R.id.reply_group);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        replyButton = (TextView) findViewById(R.id.reply);
        replyButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);

        // The header is inflated without a parent, and its views are looked up on the header
        // itself because they are not part of the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.answer_comment_header, null);
        avatarView = (ImageView) header.findViewById(R.id.icon);
        nicknameView = (TextView) header.findViewById(R.id.nickname);
        contentView = (TextView) header.findViewById(R.id.content_text);
        timeView = (TextView) header.findViewById(R.id.time);
        distanceView = (TextView) header.findViewById(R.id.distance);
        vipIconView = header.findViewById(R.id.vip_icon);
        secretView = header.findViewById(R.id.secret);
        deleteView = (TextView) header.findViewById(R.id.delete_trace);
        likeView = (TextView) header.findViewById(R.id.like_view);
        commentButton = header.findViewById(R.id.comment);

        likeView.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        initPhotoGrid(header);

        // Adds the header before initCommentList calls setAdapter, since older ListView versions
        // refuse a header that is added after the adapter.
        listView.addHeaderView(header);
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        initCommentList(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            //不处理
        });
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean pullToRefresh) {
                // Posts the reload to a later pass of the main loop with no delay, instead of
                // running it inside the refresh callback.
                new Handler().postDelayed(() -> {
                    page = 1;
                    loadComments();
                }, 0);
            }

            @Override
            public void onLoadMore(boolean pullToRefresh) {
                // The page number is raised before it is checked: with maxPage 3 and page 3, page
                // becomes 4, the spinner stops and no request is sent. A later refresh puts page
                // back to 1.
                page += 1;
                if (page > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    loadComments();
                }

            }
        });

        // Unlike the header views, the comment count is looked up in the activity layout.
        commentCountView = (TextView) findViewById(R.id.comment_count);



    }

    private void loadAnswerInfo() {
        presenter.loadAnswerInfo(helper, answerId);
    }

    private void loadComments() {
       presenter.loadComments(helper, answerId, page);
    }

    private void initCommentList(ListView listView) {
        // Binds each comment from the shared comments list into an item_question_answer row. The
        // listeners are set again on every bind because rows are reused.
        commentAdapter = new AbsAdapter<AnswerCommentBean>(AnswerInfoActivity.this,
                comments, R.layout.item_question_answer) {
            @Override
            public void showData(ViewHolder holder, final AnswerCommentBean comment, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                View vipIcon = holder.getView(R.id.vip_icon);
                TextView nickname = (TextView) holder.getView(R.id.nickname);
                TextView content = (TextView) holder.getView(R.id.content_text);
                TextView time = (TextView) holder.getView(R.id.time);
                ImageView commentImg = (ImageView) holder.getView(R.id.comment);
                TextView likeView = (TextView) holder.getView(R.id.like_view);
                View commentShow = holder.getView(R.id.comment_show);
                commentShow.setVisibility(View.GONE);
                int userType = comment.getUserType();
                String name = comment.getFromUserInfo().getNickName();
                // userType 1 adds the "(题主)" tag to the name and 2 adds "(答主)"; any other value
                // leaves the name as it is.
                switch (userType) {
                    case 1:
                        name = name + "(题主)";
                        break;
                    case 2:
                        name = name + "(答主)";
                        break;
                }
                nickname.setText(name);
                commentImg.setOnClickListener(v -> replyComment(comment));
                likeView.setOnClickListener(v -> {
                    likeComment(likeView, comment);
                });
                commentImg.setVisibility(View.VISIBLE);
                likeView.setText("" + comment.getLikeCount());
                if (comment.getIsLiked() > 0) {//已点赞
                    Drawable src = getResources().getDrawable(R.drawable.trace_liked);
                    likeView.setCompoundDrawablesWithIntrinsicBounds(src, null, null, null);
                } else {
                    Drawable src = getResources().getDrawable(R.drawable.trace_disliked);
                    likeView.setCompoundDrawablesWithIntrinsicBounds(src, null, null, null);
                }

                if (!comment.getFromUserInfo().isVip()) {
                    vipIcon.setVisibility(View.GONE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                } else {
                    vipIcon.setVisibility(View.VISIBLE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }
                String contentText = comment.getCommentContent();
                content.setText(contentText);
                // When the target user has a non-blank nickname, the row renders as HTML with the
                // nickname and the text escaped by htmlEncode, so markup typed by users shows as
                // plain text.
                if (comment.getToUserInfo() != null && comment.getToUserInfo().getNickName() != null && !comment.getToUserInfo().getNickName().trim().equals("")) {//回复他人的评论
                    content.setText(Html.fromHtml("<font color = '#5C4247'>回复</font>"
                            + "<font color = '#149EFF'>" + TextUtils.htmlEncode(comment.getToUserInfo().getNickName()) + "</font>"
                            + "<font color = '#5C4247'>: " + (contentText == null ? null : TextUtils.htmlEncode(contentText)) + "</font>"));
                } else {
                    content.setText(contentText);
                }

                String timeStr = comment.getCreateTime();
                // Parses the server time with the full pattern and reformats it as month-day
                // hour:minute. If parsing fails, the raw string is shown instead.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date strTodate = null;
                try {
                    strTodate = sdf.parse(timeStr);
                    sdf.applyPattern("MM-dd HH:mm");
                    timeStr = sdf.format(strTodate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                time.setText(timeStr);

                int defaultAvatarRes = comment.getFromUserInfo().getSex().equals("1") ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
                ImageLoader.loadAvatarPlaceholder(AnswerInfoActivity.this, comment.getFromUserInfo().getPhoto(), icon,
                        defaultAvatarRes);
            }

            private void likeComment(TextView like, final AnswerCommentBean comment) {
                // Same as likeAnswer: a comment that is already liked is ignored, and the view
                // shows the count plus one before the request goes out.
                if (comment.getIsLiked() > 0) {
                    return;
                }
                showToast("点赞" + comment.getFromUserInfo().getNickName());

                like.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.trace_liked), null,
                        null, null);
                like.setText(TraceListFragment2.formatCount(comment.getLikeCount() + 1));
                presenter.likeComment(helper, questionId, answerId, comment.getId(), 1);
            }


            private void replyComment(final AnswerCommentBean comment) {
                // Sets the target comment id that sendComment passes on, and puts the commenter's
                // nickname in the hint.
                replyToCommentId = comment.getId();
                replyEdit.setHint("回复 " + comment.getFromUserInfo().getNickName() + " :");
                showInput(replyEdit);
            }
        };
        listView.setAdapter(commentAdapter);
    }

    private void initPhotoGrid(View header) {
        photoGrid = (MyGridView) header.findViewById(R.id.grid6);
        photoAdapter = new AbsAdapter<String>(this, photoUrls, R.layout.item_pho) {
            @Override
            public void showData(ViewHolder holder, final String url, final int position) {
                LogUtils.i("gridAlbum", position + " " + url);
                final ImageView photo = (ImageView) holder.getView(R.id.photo);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
                // 三列正方形缩略图
                int widthPix = contentWidth - GridItemSize.dp2px(AnswerInfoActivity.this.getContext(), 50.0f);
                widthPix = (widthPix -  GridItemSize.dp2px(AnswerInfoActivity.this, 12.0f)) / 3;
                params.width = widthPix ;
                params.height = widthPix;
                photo.setLayoutParams(params);
                // Drops the listener that the reused cell held before the image load, then
                // attaches a new one for this position.
                photo.setOnClickListener(null);
                ImageLoader.loadImageSized(AnswerInfoActivity.this.getContext(),
                        ApiConfig.IMAGE_URL + photoUrls.get(position), photo, widthPix, widthPix);

                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // The pager receives the tapped index and the full URL and id lists,
                            // so it can open at that photo.
                            Intent intent = new Intent(AnswerInfoActivity.this, ImagePagerActivity.class);
                            intent.putExtra("image_index", position);
                            intent.putStringArrayListExtra("image_urls", photoUrls);
                            intent.putStringArrayListExtra("image_id", photoIds);
                            intent.putExtra("tag","1");
                            intent.putExtra("image_title","照片");
                            startActivity(intent);

                    }
                });
            }
        };
        photoGrid.setAdapter(photoAdapter);
    }

}
