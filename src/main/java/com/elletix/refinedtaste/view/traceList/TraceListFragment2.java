/*
 * Shows a paged, pull-to-refresh list of trace posts, limited to one creator when a creator id is
 * passed in, with a filter dialog for sex and member status. Every reload goes through loadTraces,
 * which hands the current creatorId, sex, member and page to the presenter. The presenter answers
 * through notifyAdapter and showMaxPage, and notifyAdapter replaces the list on page 1 and appends
 * to it on later pages. The filter dialog's confirm button posts a ChoseBean on EventBus, and this
 * fragment's own subscriber takes that event and reloads. The publish button asks sex "2" users to
 * be certified first, using a flag that checkCertification sets from a network reply.
 */
package com.elletix.refinedtaste.view.traceList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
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
import com.elletix.refinedtaste.bean.ChoseBean;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SingleSeekBar;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.firstlogin.TermsActivity;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.me.FaceActivity;
import com.elletix.refinedtaste.view.traceInfo.TraceInfoActivity;
import com.elletix.refinedtaste.view.tracePublic.TracePublicActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.Grid6View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class TraceListFragment2 extends MVPBaseFragment<TraceListContract.View2, TraceListPresenterImpl> implements TraceListContract.View2, View.OnClickListener {

    /**
     * One-based page index sent to the presenter; every full reload sets it back to 1, and
     * notifyAdapter treats page 1 as "replace" rather than "append".
     */
    private int page = 1;
    /**
     * Highest page reported through showMaxPage. Until a report arrives it stays 1, so the first
     * load-more call (page 2) stops without a request.
     */
    private int maxPage = 1;
    /**
     * Row photo-grid size, computed once in onCreateView and applied to each row in showData.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Stays empty unless newInstanceForCreator supplied an id; passed unchanged to the presenter
     * on every load.
     */
    private String creatorId = "";
    /**
     * "" means all, "1" and "2" select one sex; written by updateSexFilter and by incoming
     * ChoseBean events.
     */
    private String sex = "";
    /**
     * Either "" or "1"; toggled by the member icon and taken from incoming ChoseBean events.
     */
    private String member = "";
    /**
     * "", "5000" or "10000", set by the distance options and copied into the posted ChoseBean.
     */
    private String disFilter = "";
    private String maxAge = "", minAge = "";
    /**
     * The adapter is built on this exact list object, so it is only changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<TraceListBean> traces;
    /**
     * Rebuilt in every onResume, so the view fields below always point into the newest dialog.
     */
    private Dialog filterDialog;
    private TextView cancelView, configView;
    private TextView sexAllView, sexManView, sexWomanView, allDisView, dis1View, dis3View;
    private ImageView memberIcon, closeIcon;
    private AbsAdapter<TraceListBean> adapter;
    private XRefreshView refreshView;
    /**
     * Written asynchronously by checkCertification; it stays false until a successful reply, so a
     * sex "2" user who taps publish before then gets the authentication dialog.
     */
    private boolean certified;
    private SingleSeekBar seekBar;
    /**
     * Set by showAuthenticationDialog and read there to size the dialog.
     */
    private Display display;

    /**
     * Called after the presenter deletes a trace; reloading from page 1 rebuilds the list so the
     * deleted row goes away.
     */
    @Override
    public void deleteSuccess() {
        page = 1;
        loadTraces();
    }


    /**
     * Runs on the main thread for every ChoseBean, including the one this fragment posts from the
     * confirm button. Only sex and member are taken from the event before reloading from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ChoseBean event) {
        LogUtils.log("TAG", "messageEventBus: 111111111111111");
        sex = event.getSex();
        member = event.getMember();
        page = 1;
        loadTraces();
    }

    /**
     * Registration here is paired with unregister in onDestroy. EventBus rejects a second register
     * of the same object, so the pair must stay in these matching lifecycle calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Set only when arguments exist; newInstance9 passes none, so creatorId keeps its
            // empty default.
            creatorId = (String) getArguments().get("creator_id");
        }
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class returns a view, the already-built rootView is returned without
        // inflating again, which keeps the list, adapter and item size from the first pass.
        View r = super.onCreateView(inflater, container, savedInstanceState);
        if (r != null) return rootView;
        WindowManager wm = this.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: if dp2px returns 96 on a 1080-pixel-wide screen, itemWidth is 984 and
        // itemHeight is (int)(984 * 0.8 + 0.5) = (int)787.7 = 787. The + 0.5 rounds to the nearest
        // pixel instead of truncating.
        itemWidth = dm.widthPixels - GridItemSize.dp2px(getContext(), 32);
        itemHeight = (int) (itemWidth * 0.8f + 0.5f);
        rootView = inflater.inflate(R.layout.fragment_date_two, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initFilterDialog must run before updateSexFilter, which dereferences the dialog's sex
        // views; a fresh dialog is built on every resume, and the kept sex and member values are
        // re-applied to it here.
        initFilterDialog();
        updateSexFilter(sex);
        // The freshly built dialog starts with its layout's default icon, so the kept member value
        // is shown again here.
        memberIcon.setImageResource("1".equals(member) ? R.drawable.huadong_xuanzhong : R.drawable.huadong);
        // Reloading on every resume refreshes the list after returning from detail, publish or
        // profile screens.
        page = 1;
        loadTraces();
        // Asked again on each resume, so a certification finished in another screen is picked up
        // when the user comes back.
        checkCertification();
    }

    private void initViews(View v) {
        traces = new ArrayList<>();

        // The empty-state view acts as a retry button that starts again from page 1.
        v.findViewById(R.id.no_data).setOnClickListener(vv -> {
            page = 1;
            loadTraces();
        });

        refreshView = (XRefreshView) v.findViewById(R.id.xrefresh);
        ListView mlistView = (ListView) v.findViewById(R.id.list_view);

        ImageView filter = v.findViewById(R.id.filter);
        LinearLayout issue = v.findViewById(R.id.ll_release);
        LinearLayout image = v.findViewById(R.id.ll_image);

        filter.setOnClickListener(this);
        issue.setOnClickListener(this);
        image.setOnClickListener(this);

        MyApplication.setXRefreshview(refreshView);

        // Must come after traces is created above, because the adapter keeps a reference to that
        // list.
        setupAdapter(mlistView);

        mlistView.setOnItemClickListener((adapterView, view, i, l) -> {
        });

        // Pull-down and load-more both end up in loadTraces and differ only in how they change
        // page.
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A zero delay still posts the reload to the handler's looper, so it runs after
                // this refresh callback has returned rather than inside it.
                new Handler().postDelayed(() -> {
                    page = 1;
                    loadTraces();
                }, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is raised before the check. Example: with maxPage 3 and page 3, it becomes
                // 4 > 3, so the spinner stops and no request is sent; the next refresh resets page
                // to 1.
                page++;
                if (page > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    loadTraces();
                }
            }
        });
    }

    /**
     * Reads an array resource of resource ids into an int array, with 0 for entries that are not
     * resources. recycle returns the TypedArray to the framework, so it must come after the last
     * read.
     */
    private int[] getResourceIds(@ArrayRes int resourceId) {
        TypedArray ar = getResources().obtainTypedArray(resourceId);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }

    /**
     * The filters are read from the fields at call time, so any change to sex, member or page must
     * happen before this call.
     */
    private void loadTraces() {
        presenter.loadTraces(helper, creatorId, sex, member, page);
    }

    /**
     * No arguments are set, so onCreate leaves creatorId empty.
     */
    public static TraceListFragment2 newInstance9() {
        TraceListFragment2 fragment = new TraceListFragment2();
        return fragment;
    }

    /**
     * On page 1 the old rows are dropped and the "load complete" state is cleared. An empty batch
     * marks loading as complete so load-more stops asking; a non-empty one only stops the spinner.
     * Example: if page 1 comes back empty, traces stays empty and the refresh view is hidden.
     */
    @Override
    public void notifyAdapter(List<TraceListBean> traceListBeans) {
        if (page == 1) {
            traces.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }
        if (traceListBeans.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        traces.addAll(traceListBeans);
        if (traces.size() == 0) {
            refreshView.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            LogUtils.log("TAG", "notifyAdapter: " + traces.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLikedCount(int likedCount, boolean isLiked) {

    }


    /**
     * Stored for the bound check in onLoadMore.
     */
    @Override
    public void showMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Builds a new ConfigDialog and rebinds every dialog view field to it. Clicks are routed to
     * this fragment's onClick, so onClick and updateSexFilter always act on the newest dialog.
     */
    private void initFilterDialog() {
        filterDialog = new ConfigDialog(getActivity(), R.layout.dialog_guangchang, Gravity.TOP);
        seekBar = filterDialog.findViewById(R.id.singleSeebar);
        cancelView = filterDialog.findViewById(R.id.cancle);
        configView = filterDialog.findViewById(R.id.config);
        // Cancel is closed by its own listener, not through onClick.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        configView.setOnClickListener(this);

        sexAllView = filterDialog.findViewById(R.id.sex_all);
        sexManView = filterDialog.findViewById(R.id.sex_man);
        sexWomanView = filterDialog.findViewById(R.id.sex_woman);
        allDisView = filterDialog.findViewById(R.id.all_dis);
        dis1View = filterDialog.findViewById(R.id.dis_1);
        dis3View = filterDialog.findViewById(R.id.dis_3);
        memberIcon = filterDialog.findViewById(R.id.member);
        closeIcon = filterDialog.findViewById(R.id.close_filter);
        closeIcon.setOnClickListener(this);

        sexAllView.setOnClickListener(this);
        sexManView.setOnClickListener(this);
        sexWomanView.setOnClickListener(this);
        allDisView.setOnClickListener(this);
        dis1View.setOnClickListener(this);
        dis3View.setOnClickListener(this);
        memberIcon.setOnClickListener(this);
    }

    /**
     * Stores the id under "creator_id", the key onCreate reads back.
     */
    public static TraceListFragment2 newInstanceForCreator(String creatorId) {
        TraceListFragment2 fragment = new TraceListFragment2();
        Bundle args = new Bundle();
        args.putString("creator_id", creatorId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exactly one of the three sex options gets the checked drawable. Any value other than "1" or
     * "2", including "", selects the "all" option. The value is stored in sex so that the next
     * load and the posted ChoseBean use it.
     */
    private void updateSexFilter(String sexFilter) {
        if (sexFilter.equals("1")) {
            sexManView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_checked), null, null, null);
            sexWomanView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
            sexAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
        } else if (sexFilter.equals("2")) {
            sexManView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
            sexWomanView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_checked), null, null, null);
            sexAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
        } else {
            sexManView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
            sexWomanView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_uncheck), null, null, null);
            sexAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.choose_checked), null, null, null);
        }
        this.sex = sexFilter;
    }

    /**
     * Clamps a count for display. Example: -1 gives "0", 999 gives "999", 1000 gives "999+".
     */
    public static String formatCount(int ts) {
        if (ts < 0) {
            return "0";
        } else if (ts > 999) {
            return "999+";
        } else {
            return String.valueOf(ts);
        }
    }

    /**
     * A single handler serves the fragment's own buttons and the filter dialog's views, which
     * initFilterDialog wires to this listener, and dispatches on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_all:
                updateSexFilter("");
                break;

            case R.id.sex_man:
                updateSexFilter("1");
                break;

            case R.id.sex_woman:
                updateSexFilter("2");
                break;

            case R.id.filter:
                filterDialog.show();
                break;

            case R.id.close_filter:
                filterDialog.dismiss();
                break;

            case R.id.screen:
                filterDialog.show();
                break;

            // Each distance option shows its text in colorStaus and the other two in the plain
            // text color, so exactly one looks selected, then sets disFilter.
            case R.id.all_dis:
                allDisView.setTextColor(getResources().getColor(R.color.colorStaus));
                dis1View.setTextColor(getResources().getColor(R.color.text));
                dis3View.setTextColor(getResources().getColor(R.color.text));
                disFilter = "";
                break;
            case R.id.dis_1:
                allDisView.setTextColor(getResources().getColor(R.color.text));
                dis1View.setTextColor(getResources().getColor(R.color.colorStaus));
                dis3View.setTextColor(getResources().getColor(R.color.text));
                disFilter = "5000";
                break;
            case R.id.dis_3:
                allDisView.setTextColor(getResources().getColor(R.color.text));
                dis1View.setTextColor(getResources().getColor(R.color.text));
                dis3View.setTextColor(getResources().getColor(R.color.colorStaus));
                disFilter = "10000";
                break;
            // Flips member between "" and "1" and swaps the icon to match; the list is not
            // reloaded until the choice is confirmed.
            case R.id.member:
                if (member.equals("")) {
                    memberIcon.setImageResource(R.drawable.huadong_xuanzhong);
                    member = "1";
                } else {
                    memberIcon.setImageResource(R.drawable.huadong);
                    member = "";
                }
                break;

            case R.id.cancle:
                filterDialog.dismiss();
                break;

            // Packs the current dialog selections into a ChoseBean and posts it. The subscriber
            // above copies sex and member back and reloads from page 1, so confirming is what
            // refreshes the list.
            case R.id.config:
                ChoseBean event = new ChoseBean();
                event.setSex(sex);
                event.setDis(disFilter);
                event.setMaxage(maxAge);
                event.setMinage(minAge);
                event.setMember(member);
                event.setMinage(minAge);
                event.setMaxage(maxAge);

                EventBus.getDefault()
                        .post(event);
                filterDialog.dismiss();

                break;
            case R.id.ll_image:
                startActivity(new Intent(getActivity(), TermsActivity.class));
                break;
            // Users whose account sex is "2" must have certified set by the last
            // checkCertification reply; everyone else goes straight to the publish screen.
            case R.id.ll_release:
                if ("2".equals(AccountManager.getInstance().user.getSex())) {
                    if (!certified) {
                        showAuthenticationDialog();
                    } else {
                        startActivity(new Intent(getActivity(), TracePublicActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), TracePublicActivity.class));
                }
                break;
        }
    }

    /**
     * Asks the server for another user's profile before opening it. Error code 0 opens
     * NewHomeUserInfoActivity with the id as "id", 1001 and 1002 each show a fixed warning, and
     * any other code does nothing.
     */
    public void openUserInfo(String otherUserId) {
        HttpHelper httpHelper = new HttpHelper(this.getContext());
        LogUtils.log("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?" +
                "myUserId=" + AccountManager.getInstance().user.getId() +
                "&otherUserId=" + otherUserId);
        httpHelper.get(ApiConfig.BASE_URL + "app/user/getUserInfo?" +
                        "myUserId=" + AccountManager.getInstance().user.getId() +
                        "&otherUserId=" + otherUserId,
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String res) throws JSONException {
                        Gson gson = new Gson();
                        LogUtils.log("个人资料=====", "onSuccess: " + res);
                        NewUserBean base = gson.fromJson(res, NewUserBean.class);
                        // Gson returns null for an empty body; that case gets the same network
                        // toast as onError.
                        if (base == null) {
                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                        } else if (base.getErrorCode() == 0) {
                            Intent intent = new Intent(getContext(), NewHomeUserInfoActivity.class);
                            intent.putExtra("id", otherUserId);
                            getContext().startActivity(intent);
                        } else if (1001 == base.getErrorCode()) {
                            showWarning("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                        } else if (1002 == base.getErrorCode()) {
                            showWarning("对方仅允许异性查看资料");
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                    }
                }
        );
    }

    /**
     * A prompt with a fixed title, the given message and one confirm button whose handler does
     * nothing more; setCancelable(false) is applied before showing.
     */
    private void showWarning(String msg) {
        new BottomListDialog(getContext())
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setCancelable(false).create().show();
    }

    /**
     * 检查认证状态
     */
    public void checkCertification() {
        HttpHelper httpHelper = new HttpHelper(getActivity());
        LogUtils.log("个人资料=====", "getInfo: " + ApiConfig.BASE_URL + "app/user/getUserInfo?" +
                "myUserId=" + AccountManager.getInstance().user.getId() +
                "&otherUserId=" + AccountManager.getInstance().user.getId());
        httpHelper.get(ApiConfig.BASE_URL + "app/user/getUserInfo?" +
                        "myUserId=" + AccountManager.getInstance().user.getId() +
                        "&otherUserId=" + AccountManager.getInstance().user.getId(),
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String res) throws JSONException {
                        Gson gson = new Gson();
                        LogUtils.log("个人资料=====", "onSuccess: " + res);
                        NewUserBean base = gson.fromJson(res, NewUserBean.class);
                        if (base == null) {
                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                        } else if (base.getErrorCode() == 0) {
                            // Here the state is compared as the string "2"; list rows read an int
                            // from another bean and compare with 2.
                            if ("2".equals(base.getResult().getCertificationState())) {
                                certified = true;
                            } else {
                                certified = false;
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                    }
                }
        );
    }

    /**
     * showData fills one recycled row view per position. Because views are reused, each branch
     * sets both the visible and the hidden state, so nothing carries over from the trace shown in
     * that row before.
     */
    private void setupAdapter(ListView listView) {
        adapter = new AbsAdapter<TraceListBean>(getActivity(), traces, R.layout.item_trace_list) {
            @Override
            public void showData(ViewHolder h, TraceListBean v, int pos) {

                ImageView icon = (ImageView) h.getView(R.id.icon);
                TextView nick = (TextView) h.getView(R.id.nickname);
                TextView sexAge = (TextView) h.getView(R.id.sex_age);
                TextView height = (TextView) h.getView(R.id.height);
                TextView weight = (TextView) h.getView(R.id.weight);
                TextView content = (TextView) h.getView(R.id.content_text);
                TextView createTime = (TextView) h.getView(R.id.date_create_time);
                TextView liked = (TextView) h.getView(R.id.like_view);
                TextView commented = (TextView) h.getView(R.id.comment_view);
                TextView deleteView = h.getView(R.id.delete_trace);
                LinearLayout certificationIcon = h.getView(R.id.certification_icon);
                LinearLayout weixinIcon = h.getView(R.id.winX_icon);
                LinearLayout photosIcon = h.getView(R.id.photos_icon);
                // A certification state of 2 shows the badge.
                if (v.getCreateUserInfo().getCertificationState() == 2) {
                    certificationIcon.setVisibility(View.VISIBLE);
                } else {
                    certificationIcon.setVisibility(View.GONE);
                }

                // The album icon appears only when the creator has a non-empty first album photo.
                if (v.getCreateUserInfo().getFirstAlbumPhoto() != null && !TextUtils.isEmpty(v.getCreateUserInfo().getFirstAlbumPhoto())) {
                    photosIcon.setVisibility(View.VISIBLE);
                } else {
                    photosIcon.setVisibility(View.GONE);
                }
                if (v.getCreateUserInfo().isHasWeixin()) {
                    weixinIcon.setVisibility(View.VISIBLE);
                } else {
                    weixinIcon.setVisibility(View.GONE);
                }

                // The delete button appears only on traces whose creator id equals the signed-in
                // user's id.
                if (v.getCreateUserInfo().getId().equals(AccountManager.getInstance().user.getId())) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
                Grid6View grid = h.getView(R.id.grid6);
                // The grid size is set again on every bind because a recycled row may hold stale
                // layout params.
                LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
                gridParams.width = itemWidth;
                gridParams.height = itemHeight;
                grid.setLayoutParams(gridParams);
                grid.setImages(v.getPhotoUrls(), v.getPhotoIds());

                TextView distanceView = h.getView(R.id.distance);
                View viewVipIcon = h.getView(R.id.vip_icon);


                // Tapping the row opens the trace detail screen with this trace's id as
                // "trace_id".
                h.getView(R.id.parent_view).setOnClickListener(tt -> {
                    Intent intent = new Intent();
                    intent.putExtra("trace_id", v.getId());
                    intent.setClass(Objects.requireNonNull(getActivity()), TraceInfoActivity.class);
                    startActivity(intent);

                });
                // Deletion needs a confirm in the dialog; success then comes back through
                // deleteSuccess, which reloads the list.
                deleteView.setOnClickListener(tt -> {
                    new AlertDialog.Builder(getContext())
                            .setTitle("警告")
                            .setMessage("删除操作无法撤回，你是要否删除这条动态？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", (dialog, which) -> {
                                presenter.deleteTrace(helper, v.getId());
                            }).create().show();
                });
                // VIP creators get the icon and the pink nickname color; everyone else gets the
                // coffee color with the icon hidden.
                if (!v.getCreateUserInfo().isVip()) {
                    viewVipIcon.setVisibility(View.GONE);
                    nick.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                } else {
                    viewVipIcon.setVisibility(View.VISIBLE);
                    nick.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }
                // Example: a trace whose city is "X" shows "X · " followed by whatever
                // DistanceFormatter2 returns for the creator's dis value.
                distanceView.setText(v.getCity() + " · " + DistanceFormatter2.format(v.getCreateUserInfo().getDis()));
                // Only "1" gets the ♂ symbol; any other sex value is shown with ♀, followed by the
                // age.
                if (v.getCreateUserInfo().getSex().equals("1")) {
                    //男性
                    sexAge.setText(String.format("♂%s岁", v.getCreateUserInfo().getAge()));
                } else {
                    sexAge.setText(String.format("♀%s岁", v.getCreateUserInfo().getAge()));
                }
                // A body that is blank after trimming hides the content view.
                if (v.getContentText().trim().equals("")) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(v.getContentText());
                }
                // Blank values hide their view; otherwise a unit is appended. Example: height "170
                // " trims to "170" and shows "170CM".
                String heightStr = v.getCreateUserInfo().getHeight().trim();
                String weightStr = v.getCreateUserInfo().getWeight().trim();
                if (!heightStr.equals("")) {
                    height.setVisibility(View.VISIBLE);
                    height.setText(String.format("%sCM", heightStr));
                } else {
                    height.setVisibility(View.GONE);
                }
                if (!weightStr.equals("")) {
                    weight.setVisibility(View.VISIBLE);
                    weight.setText(String.format("%sKG", weightStr));
                } else {
                    weight.setVisibility(View.GONE);
                }
                createTime.setText(v.getCreateTime());
                // Both counts pass through formatCount, so values above 999 show as "999+".
                commented.setText(formatCount(v.getCommentCount()));
                liked.setText(formatCount(v.getLikedCount()));
                // The displayed count and icon are changed at once from the bean's isLiked and
                // likedCount, and the bean takes the new values, so the next tap undoes the like.
                liked.setOnClickListener(tt -> {
                    // status 1 sends a like and 0 removes one. Example: likedCount 5 and not liked
                    // shows 6, the bean becomes 6 and liked, and the presenter gets status 1.
                    int status = 1;
                    if (v.getIsLiked()) {
                        //取消点赞，恢复静态
                        status = 0;
                        liked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_disliked), null, null, null);
                        liked.setText(formatCount(v.getLikedCount() - 1));
                    } else {
                        //点赞
                        liked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_liked), null, null, null);
                        liked.setText(formatCount(v.getLikedCount() + 1));
                    }
                    v.setLikedCount(v.getLikedCount() + (status == 1 ? 1 : -1));
                    v.setIsLiked(status);
                    presenter.likeTrace(helper, v.getId(), status);
                });
                // Both icons are set from the bean on every bind so a recycled row never keeps the
                // previous trace's state.
                if (v.getIsCommented()) {
                    commented.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_commented), null, null, null);
                } else {
                    commented.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_uncommented), null, null, null);
                }
                if (v.getIsLiked()) {
                    liked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_liked), null, null, null);
                } else {
                    liked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.trace_disliked), null, null, null);
                }


                nick.setText(v.getCreateUserInfo().getNickName());

                // Loads the creator's avatar with 10-pixel rounded corners and shows
                // broken_picture when loading fails.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(getContext())
                        .load(v.getCreateUserInfo().getPhoto())
                        .error(R.drawable.broken_picture)
                        .apply(options)
                        .into(icon);
                // Tapping the avatar goes through openUserInfo, so the server's view rules are
                // checked before the profile screen opens.
                icon.setOnClickListener(vh -> openUserInfo(v.getCreateUserInfo().getId()));
            }
        };
        listView.setAdapter(adapter);
    }


    /**
     * Builds a new authentication prompt on each call. Its save button closes the prompt and opens
     * FaceActivity; the other button only closes it.
     */
    public void showAuthenticationDialog() {
        display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.dialog_authentication, null);

        LinearLayout layoutBg = dialogView.findViewById(R.id.lLayout_bg);
        TextView tvSave = dialogView.findViewById(R.id.me_save);
        ImageView ivImage = dialogView.findViewById(R.id.iv_image);
        ImageView tvDelete = dialogView.findViewById(R.id.tv_delete);
        final Dialog authDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);


        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authDialog != null) {
                    authDialog.dismiss();
                }
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authDialog != null) {
                    authDialog.dismiss();
                }
                startActivity(new Intent(getActivity(), FaceActivity.class));
            }
        });
        // The authentication dialog is held apart from filterDialog, so the two dismiss handlers
        // above close only this one and the filter dialog stays usable.
        authDialog.setContentView(dialogView);


        // The background is made 85% of the display width. Example: a 1080-pixel-wide display
        // gives (int)(918.0) = 918 pixels, with the height wrapping the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutBg.setLayoutParams(layoutParams);

        authDialog.show();

    }


}
