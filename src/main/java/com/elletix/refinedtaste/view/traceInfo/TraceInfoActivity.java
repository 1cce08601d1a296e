/*
 * Shows one trace with its author header, a paged comment list, and controls to like it, comment
 * on it, reply to a commenter, or delete it if the current user owns it. onCreate reads the trace
 * id, sizes the photo grid, builds the views and asks the presenter for the trace. onInfoGot fills
 * the header and requests comment page 1, whose rows arrive through notifyData. Presenter
 * callbacks write back the shared state fields (isLiked, isCommented, maxPage) that the click
 * handlers read later. sendReply sends the typed text with whatever reply target a comment row's
 * reply button last set.
 */
package com.elletix.refinedtaste.view.traceInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.bean.TraceCommentBean;
import com.elletix.refinedtaste.bean.TraceCommentItemsBean;
import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.traceList.TraceListFragment2;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.BuyVipPopup;
import com.elletix.refinedtaste.widgets.Grid6View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * presenter and helper are not declared in this class, so they come from MVPBaseActivity; every
 * network action here goes through that presenter with that helper.
 */
public class TraceInfoActivity extends MVPBaseActivity<TraceInfoContract.TraceInfoView, TraceInfoPresenterImpl> implements
        TraceInfoContract.TraceInfoView, View.OnClickListener {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView sexAgeView;
    private TextView heightView;
    private TextView weightView;
    private TextView contentTextView;
    private TextView createTimeView;
    private TextView commentView;
    private TextView likeView;
    private Grid6View photoGrid;
    private TextView distanceView;

    /**
     * Holds the latest like state from onInfoGot or showLikedCount; the like click reads it at tap
     * time to choose the request value.
     */
    private boolean isLiked;
    private boolean isCommented;
    private String traceId;
    private String createUserId;
    private EditText replyEditText;
    private View replyGroup;
    /**
     * An empty string means the comment has no reply target; a comment row's reply button sets it
     * to that commenter's id, and onInfoGot clears it again.
     */
    private String replyToUserId;
    private TextView replyButton;
    private XRefreshView refreshView;
    private List<TraceCommentItemsBean> comments;
    /**
     * Pages are 1-based; whenever this is 1, notifyData replaces the list instead of appending to
     * it.
     */
    private int currentPage = 1;
    /**
     * Set by showMaxPage; onLoadMore compares currentPage against it to decide whether to send
     * another request.
     */
    private int maxPage = 1;
    private AbsAdapter<TraceCommentItemsBean> commentAdapter;
    private String replyToNickname;
    private String nickname;
    private ListView listView;
    private String contentText;
    private LinearLayout certificationIcon;
    private View vipIconView;
    private LinearLayout weixinIcon;
    private LinearLayout photosIcon;
    private View secretView;
    /**
     * Computed in onCreate before initViews, because initViews copies both values into the photo
     * grid's layout params.
     */
    private int gridWidth;
    private int gridHeight;
    private TextView deleteView;
    private String shareUrl;
    private String randomPhotoUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_info);
        applyStatusBarPadding(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width minus 32dp of margin; for example, 1080px at density 3 gives 1080 - 96 =
        // 984.
        gridWidth = dm.widthPixels - GridItemSize.dp2px(getContext(), 32);
        // Height is 0.8 of the width, rounded to the nearest pixel: 0.5 + 0.8 * 984 = 787.7, which
        // truncates to 787.
        gridHeight = (int) (0.5f + 0.8f * gridWidth);
        // getStringExtra returns null when the extra is absent, and that null would be passed on
        // to every presenter call.
        traceId = getIntent().getStringExtra("trace_id");
        // Reads the logged-in user's id, so AccountManager must already hold a user when this
        // screen opens.
        shareUrl = String.format("http://ios.host.example/share/trace.php?userId=%s&traceId=%s",
                AccountManager.getInstance().user.getId(), traceId);
        // initViews must run before loadTraceInfo, because onInfoGot writes into the views that
        // initViews finds.
        initViews();
        loadTraceInfo();
    }

    /**
     * True when the trace author is the current user; hintKeyBoard and showInput read it to hide
     * or show the reply box.
     */
    private boolean isOwner = false;

    @Override
    public void onInfoGot(TraceListBean traceListBean) {
        // Resetting to page 1 makes notifyData clear any comments already shown before the fresh
        // page is added.
        currentPage = 1;
        loadComments();

        isLiked = traceListBean.getIsLiked();
        isCommented = traceListBean.getIsCommented();
        createUserId = traceListBean.getCreateUserInfo().getId();
        replyToUserId = "";
        // The owner gets no reply box by default; showInput shows it only while the owner is
        // replying to a commenter.
        if (traceListBean.getCreateUserInfo().getId().equals(AccountManager.getInstance().user.getId())) {
            isOwner = true;
            replyGroup.setVisibility(View.GONE);
        } else {
            isOwner = false;
            replyGroup.setVisibility(View.VISIBLE);
        }
        if(!traceListBean.getCreateUserInfo().isVip()){
            vipIconView.setVisibility(View.GONE);
            nicknameView.setTextColor(getResources().getColor(R.color.color_accent_coffee));
        }else {
            vipIconView.setVisibility(View.VISIBLE);
            nicknameView.setTextColor(getResources().getColor(R.color.color_accent_pink));
        }
        secretView.setVisibility(View.VISIBLE);
        distanceView.setText(traceListBean.getCity() + " · " + DistanceFormatter2.format(traceListBean.getCreateUserInfo().getDis()));
        // Sex "1" gets the male symbol; any other value gets the female symbol.
        if (traceListBean.getCreateUserInfo().getSex().equals("1")) {
            sexAgeView.setText(String.format("♂%s岁", traceListBean.getCreateUserInfo().getAge()));
        } else {
            sexAgeView.setText(String.format("♀%s岁", traceListBean.getCreateUserInfo().getAge()));
        }
        if(traceListBean.getCreateUserInfo().getId().equals(AccountManager.getInstance().user.getId())){
            deleteView.setVisibility(View.VISIBLE);
        }else {
            deleteView.setVisibility(View.GONE);
        }
        // Replaced on every onInfoGot; the dialog asks for confirmation, and only its positive
        // button calls presenter.deleteTrace with this trace's id.
        deleteView.setOnClickListener(v->
                new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage("删除操作无法撤回，你是要否删除这条动态？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> {
                    presenter.deleteTrace(helper, traceListBean.getId());
                })
                .create().show());
        ArrayList<String> photoUrls = traceListBean.getPhotoUrls();
        ArrayList<String> photoIds = traceListBean.getPhotoIds();
        // 展示图片
        photoGrid.setImages(photoUrls, photoIds);

        // A random photo is picked only when the list is non-empty; otherwise randomPhotoUrl keeps
        // its previous value.
        if (photoUrls != null && photoUrls.size() > 0) {
            randomPhotoUrl = photoUrls.get(new Random().nextInt(photoUrls.size()));
        }

        // The trimmed text is used only to test for emptiness; the untrimmed text is what gets
        // displayed.
        contentText = traceListBean.getContentText().trim();
        if (contentText.equals("")) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(traceListBean.getContentText());
        }
        // An empty height or weight after trimming hides that field; otherwise a unit suffix is
        // added, so "175" shows as "175CM".
        String height = traceListBean.getCreateUserInfo().getHeight().trim();
        String weight = traceListBean.getCreateUserInfo().getWeight().trim();
        if (!height.equals("")) {
            heightView.setVisibility(View.VISIBLE);
            heightView.setText(String.format("%sCM", height));
        } else {
            heightView.setVisibility(View.GONE);
        }
        if (!weight.equals("")) {
            weightView.setVisibility(View.VISIBLE);
            weightView.setText(String.format("%sKG", weight));
        } else {
            weightView.setVisibility(View.GONE);
        }
        createTimeView.setText(traceListBean.getCreateTime());

        commentView.setText(TraceListFragment2.formatCount(traceListBean.getCommentCount()));
        likeView.setText(TraceListFragment2.formatCount(traceListBean.getLikedCount()));

        // The value is chosen at tap time, so after showLikedCount updates isLiked the next tap
        // sends the opposite: 1 when not yet liked, 0 when already liked.
        likeView.setOnClickListener(v -> {
            int isLike = isLiked ? 0 : 1;
            presenter.likeTrace(helper, traceId, isLike);
        });

        if (isCommented) {
            commentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_commented), null, null, null);
        } else {
            commentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_uncommented), null, null, null);
        }
        if (isLiked) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_liked), null, null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_disliked), null, null, null);
        }

        nickname = traceListBean.getCreateUserInfo().getNickName();
        replyToNickname = "";
        nicknameView.setText(nickname);
        // Only certification state 2 shows the icon; every other value hides it.
        if(traceListBean.getCreateUserInfo().getCertificationState() == 2){
            certificationIcon.setVisibility(View.VISIBLE);
        }else {
            certificationIcon.setVisibility(View.GONE);
        }
        if(traceListBean.getCreateUserInfo().getFirstAlbumPhoto() == null || TextUtils.isEmpty(traceListBean.getCreateUserInfo().getFirstAlbumPhoto())){
            photosIcon.setVisibility(View.GONE);
        }else {
            photosIcon.setVisibility(View.VISIBLE);
        }
        if(traceListBean.getCreateUserInfo().isHasWeixin()){
            weixinIcon.setVisibility(View.VISIBLE);
        }else {
            weixinIcon.setVisibility(View.GONE);
        }

        // Clips the avatar's corners with a 10px radius; if loading fails, the broken_picture
        // drawable is shown.
        RequestOptions ro = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(getContext())
                .load(traceListBean.getCreateUserInfo().getPhoto())
                .error(R.drawable.broken_picture)
                .apply(ro)
                .into(avatarView);
        avatarView.setOnClickListener(v -> {
            Intent intent = new Intent(TraceInfoActivity.this, NewHomeUserInfoActivity.class);
            intent.putExtra("id", traceListBean.getCreateUserInfo().getId());
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        // Only back and reply are handled; a click from any other view registered with this
        // listener does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reply:
                sendReply();
                break;
        }
    }

    private void sendReply() {
        String replyContent = replyEditText.getText().toString();
        // Whitespace-only input is rejected, but the text is sent untrimmed.
        if (replyContent.trim().equals("")) {
            showToast("请输入要回复的内容");
            return;
        }
        // Hides the keyboard before the request; for the owner this also hides the reply box
        // again.
        hintKeyBoard();
        presenter.sendComment(helper, replyToUserId, traceId, replyContent);
    }

    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Undoes the visibility that showInput gave the owner, so the box appears only while a
        // reply is being written.
        if(isOwner){
            replyGroup.setVisibility(View.GONE);
        }
    }

    public void showInput(EditText editText) {
        // The owner's reply box is normally gone, so it must become visible before the EditText
        // can take focus.
        if(isOwner){
            replyGroup.setVisibility(View.VISIBLE);
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showCommentedCount(int count, boolean isCommented) {
        // Runs after a comment is posted: clears the input, updates the count and icon, then
        // reloads page 1 so the new comment appears.
        replyEditText.setText("");
        this.isCommented = isCommented;
        commentView.setText(TraceListFragment2.formatCount(count));
        if (isCommented) {
            commentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_commented), null, null, null);
        } else {
            commentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_uncommented), null, null, null);
        }

        currentPage = 1;
        loadComments();
    }

    @Override
    public void showDelete() {
        // Finishes before the toast; the toast still shows, since it does not depend on this
        // activity's window.
        finish();
        showToast("动态已删除");
    }

    @Override
    public void showLikedCount(int count, boolean isLiked) {
        this.isLiked = isLiked;
        likeView.setText(TraceListFragment2.formatCount(count));
        if (isLiked) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_liked), null, null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_disliked), null, null, null);
        }
    }

    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void deleteSuccess() {
        finish();
    }

    @Override
    public void notifyAdapter(List<TraceCommentBean> list) { }

    @Override
    public void notifyData(List<TraceCommentItemsBean> traceCommentBeans) {
        // Page 1 means a refresh: clear the old rows, end the pull spinner and clear load-complete
        // so load-more works again.
        if (currentPage == 1) {
            comments.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        // An empty page marks loading as complete, for example when page 3 returns no rows;
        // otherwise only the load-more spinner stops.
        if (traceCommentBeans.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        comments.addAll(traceCommentBeans);
        LogUtils.log("TAG", "notifyAdapter: " + comments.size());
        commentAdapter.notifyDataSetChanged();
    }

    private void loadComments() {
        presenter.loadComments(helper, traceId, currentPage);
    }

    private void loadTraceInfo() {
        presenter.loadTraceInfo(helper, traceId);
    }

    private void initViews() {
        // Created before initAdapter, which binds this same list, so notifyData's clear and addAll
        // become visible through notifyDataSetChanged.
        comments = new ArrayList<>();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("动态详情");
        TextView rightBtn = (TextView) findViewById(R.id.right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        replyGroup = findViewById(R.id.reply_group);
        replyEditText = (EditText) findViewById(R.id.reply_edit);
        replyButton = (TextView) findViewById(R.id.reply);
        replyButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        // Inflated without a parent and added as the list header, so the trace details scroll
        // together with the comments.
        View header = LayoutInflater.from(this).inflate(R.layout.trace_comment_header, null);
        avatarView = (ImageView) header.findViewById(R.id.icon);
        nicknameView = (TextView) header.findViewById(R.id.nickname);
        sexAgeView = (TextView) header.findViewById(R.id.sex_age);
        heightView = (TextView) header.findViewById(R.id.height);
        weightView = (TextView) header.findViewById(R.id.weight);
        contentTextView = (TextView) header.findViewById(R.id.content_text);
        createTimeView = (TextView) header.findViewById(R.id.date_create_time);
        likeView = (TextView) header.findViewById(R.id.like_view);
        commentView = (TextView) header.findViewById(R.id.comment_view);
        distanceView = (TextView) header.findViewById(R.id.distance);
        vipIconView = header.findViewById(R.id.vip_icon);
        secretView = header.findViewById(R.id.secret);
        deleteView = header.findViewById(R.id.delete_trace);
        certificationIcon = header.findViewById(R.id.certification_icon);
        weixinIcon = header.findViewById(R.id.winX_icon);
        photosIcon = header.findViewById(R.id.photos_icon);
        photoGrid = (Grid6View) header.findViewById(R.id.grid6);

        // The cast requires the grid's parent in the header layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridHeight;
        photoGrid.setLayoutParams(layoutParams);

        // Added before initAdapter sets the adapter.
        listView.addHeaderView(header);
        refreshView = (XRefreshView) findViewById(R.id.xrefresh);
        MyApplication.setXRefreshview(refreshView);
        initAdapter(listView);

        listView.setOnItemClickListener((parent, view, position, id) -> {
        });

        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Posting with zero delay runs the reload on the main thread after the refresh
                // callback returns.
                new Handler().postDelayed(() -> {
                    currentPage = 1;
                    loadComments();
                }, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is incremented before the check; with maxPage 2 and currentPage 2, it
                // becomes 3 and only the spinner stops. A later refresh resets it to 1.
                currentPage++;
                if (currentPage > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    loadComments();
                }
            }
        });

    }

    private BuyVipPopup buyVipPopup;

    /**
     * Built once and then reused; its buy action opens TopupmemberActivity.
     */
    private void showBuyVipPopup() {
        if(buyVipPopup == null){
            buyVipPopup = new BuyVipPopup(this, R.layout.popwindow_buy_vip);
            buyVipPopup.setOnBuyClickListener(()->{
                Intent intent = new Intent(TraceInfoActivity.this, TopupmemberActivity.class);
                startActivity(intent);
            });
        }
        buyVipPopup.show();
    }

    private void initAdapter(ListView mListView) {

        commentAdapter = new AbsAdapter<TraceCommentItemsBean>(this, comments, R.layout.item_trace_comment) {
            @Override
            public void showData(ViewHolder vh, TraceCommentItemsBean data, int position) {

                ImageView avatarView = (ImageView) vh.getView(R.id.icon);
                TextView nicknameView = (TextView) vh.getView(R.id.nickname);
                TextView sexAgeView = (TextView) vh.getView(R.id.sex_age);
                TextView contentTextView = (TextView) vh.getView(R.id.content_text);
                TextView distanceView = (TextView) vh.getView(R.id.distance);
                TextView replyView = (TextView) vh.getView(R.id.reply);
                View vipIcon = vh.getView(R.id.vip_icon);
                View parentView = vh.getView(R.id.parent_view);
                // Tapping a row goes through getUserInfo, which lets the server accept or refuse
                // before the profile opens.
                parentView.setOnClickListener(v -> TraceInfoActivity.this.getUserInfo(data.getFromUserInfo().getId()));

                // Users cannot reply to their own comments, so the reply button is hidden on those
                // rows.
                if (data.getFromUserInfo().getId().equals(AccountManager.getInstance().user.getId())) {
                    replyView.setVisibility(View.GONE);
                } else {
                    replyView.setVisibility(View.VISIBLE);
                }

                // Writes the fields that sendReply later reads, so the next comment sent targets
                // this commenter; the hint shows whose comment is being answered.
                replyView.setOnClickListener(v -> {
                    replyToUserId = data.getFromUserInfo().getId();
                    replyToNickname = data.getFromUserInfo().getNickName();
                    replyEditText.setHint("回复 " + replyToNickname + " :");
                    showInput(replyEditText);
                });

                if (!data.getFromUserInfo().isVip()) {
                    vipIcon.setVisibility(View.GONE);
                    nicknameView.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                } else {
                    vipIcon.setVisibility(View.VISIBLE);
                    nicknameView.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }

                String content = data.getCommentText();
                // isLord 0 shows plain comment text; any other value shows it as a reply to the
                // target user, with colored spans.
                if(data.getIsLord() == 0){
                    contentTextView.setText(content);
                }else {
                    // user text is escaped so it cannot inject markup
                    contentTextView.setText(Html.fromHtml("<font color = '#5C4247'>回复</font>" + "<font color = '#149EFF'>"
                            + TextUtils.htmlEncode(String.valueOf(data.getToUserInfo().getNickName())) + "</font>"
                            + "<font color = '#5C4247'>: " + TextUtils.htmlEncode(String.valueOf(content)) + "</font>"));
                }

                String createTime = data.getCreateTime();
                // A new formatter per row; the full timestamp is parsed, then the pattern is
                // switched to month-day hour:minute for output. If parsing fails, the raw string
                // is shown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = simpleDateFormat.parse(createTime);
                    simpleDateFormat.applyPattern("MM-dd HH:mm");
                    createTime = simpleDateFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                distanceView.setText(DistanceFormatter2.format(data.getFromUserInfo().getDis()) + " · " + createTime);
                int defaultAvatar;
                // The placeholder avatar follows the same sex rule as the symbol, "1" male and
                // anything else female.
                if (data.getFromUserInfo().getSex().equals("1")) {
                    sexAgeView.setText(String.format("♂%s岁", data.getFromUserInfo().getAge()));
                    defaultAvatar = R.drawable.avatar_default_men;
                } else {
                    sexAgeView.setText(String.format("♀%s岁", data.getFromUserInfo().getAge()));
                    defaultAvatar = R.drawable.avatar_default_women;
                }
                nicknameView.setText(data.getFromUserInfo().getNickName());
                ImageLoader.loadAvatarPlaceholder(TraceInfoActivity.this, data.getFromUserInfo().getPhoto(), avatarView, defaultAvatar);

            }
        };

        mListView.setAdapter(commentAdapter);
    }

    /**
     * The response errorCode decides the result: 0 opens the profile, 1001 and 1002 show a tip
     * dialog, and any other code does nothing.
     */
    public void getUserInfo(String id) {
        LogUtils.log("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id);
        new HttpHelper(getContext())
                .get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        Gson gson = new Gson();
                        LogUtils.log("个人资料=====", "onSuccess: " + result);
                        // Gson returns null for an empty body, which leads to the network-error
                        // toast below.
                        NewUserBean userBean = gson.fromJson(result, NewUserBean.class);
                        if (userBean != null) {
                            if (userBean.getErrorCode() == 0) {
                                Intent intent = new Intent(getContext(), NewHomeUserInfoActivity.class);
                                intent.putExtra("id", id);
                                getContext().startActivity(intent);
                            } else if (1001 == userBean.getErrorCode()) {
                                showTipDialog("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                            } else if (1002 == userBean.getErrorCode()) {
                                showTipDialog("对方仅允许异性查看资料");
                            }
                        } else {
                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Shows a tip with one confirm button whose handler does nothing.
     */
    private void showTipDialog(String message) {
        new BottomListDialog(getContext())
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", v -> {
                })
                .setCancelable(false)
                .build()
                .show();
    }
}
