/*
 * Shows a paged list of nearby users with a filter dialog, and opens a user's profile only after
 * the server allows it. buildParams turns the current page index and filter fields into a request
 * map, and presenter.loadNearby sends it. The presenter answers through showMaxpage, notifyAdapter
 * or showMessage, and through okShow or noShow for a profile check. Taps inside the filter dialog
 * only change fields and highlights; they reach the server when the confirm button reloads page 1.
 * initViews must run before any click or presenter callback, because it creates the list, adapter
 * and refresh view they use.
 */
package com.elletix.refinedtaste.view.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.bean.HomeBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SingleSeekBar;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.searchPeople.SearchPeopleActivity;
import com.elletix.refinedtaste.widgets.AdPopup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> implements HomeContract.View2, View.OnClickListener {
    /**
     * Backing list that the adapter was built with, so it is cleared and appended in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    public List<HomeBean> homeBeans;
    private AbsAdapter<HomeBean> adapter;
    private XRefreshView refreshView;
    /**
     * One-based page to request next. Page 1 marks a fresh load whose rows replace the list, and
     * showMessage uses it to decide how a failure ends.
     */
    private int pageIndex = 1;
    // Id of the row last tapped, kept until the visibility check returns
    private String checkedUserId;
    /**
     * Total page count from the latest list response. It is 0 until the first response, so an
     * early load-more ends loading at once (2 > 0).
     */
    private int maxPage;
    private ConfigDialog filterDialog;
    private TextView sexAllText, sexManText, sexWomanText;
    private TextView timeAllText, time30Text, timeDayText;
    private TextView distance1Text, distance3Text, distanceAllText;
    private AdPopup adPopup;
    private ImageView memberIcon;
    private ImageView topFilterIcon;
    /**
     * Filter fields hold the exact strings buildParams sends. An empty string means no filter for
     * that field.
     */
    private String sexFilter = "";
    private String activityFilter = "";
    private String memberTypeFilter = "";
    private String distanceFilter = "";
    private String topFilter = "";//top

    private SingleSeekBar distanceSeekBar;
    private View distanceFilterView;

    @Override
    public void noShow() {
        Toast.makeText(getActivity(), "对方仅限异性查看个人资料", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyAdapter(List<HomeBean> bean) {
        // A first-page response replaces the old rows, ends the pull-down refresh and lets
        // load-more run again.
        if (pageIndex == 1) {
            homeBeans.clear();
            refreshView.stopRefreshing();
            refreshView.setLoadComplete(false);
        }
        // An empty page means there is nothing more to fetch, so load-more is switched off;
        // otherwise only the current load-more spinner stops.
        if (bean.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        homeBeans.addAll(bean);
        // With no rows at all, the list view is hidden and the adapter is not notified.
        if (homeBeans.size() == 0) {
            refreshView.setVisibility(View.GONE);
            return;
        } else {
            refreshView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user whose sex is "1" starts with sexFilter "2". This runs before onViewCreated builds
        // the first request, so the first load already uses it.
        if (AccountManager.getInstance().user.getSex().equals("1")) {
            sexFilter = "2";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns a view, the stored rootView is returned without inflating
        // the layout again.
        if (view != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_home, null);
        applyStatusBarPadding();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapter must exist before the load, since the presenter's callbacks write into
        // homeBeans, adapter and refreshView.
        initViews(rootView);
        pageIndex = 1;
        Map<String, Object> params = buildParams();
        presenter.loadNearby(helper, params);
    }

    /**
     * The presenter calls these two around the profile check; here they show and hide nothing.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void dissDialog() {

    }

    @Override
    public void showMaxpage(int maxPage) {
        // The presenter calls this before notifyAdapter for each page, and onLoadMore compares
        // pageIndex against it.
        this.maxPage = maxPage;
    }

    /**
     * Opens the id captured at tap time, so a list change since the tap does not affect it.
     */
    @Override
    public void okShow(int position) {
        Intent intent = new Intent(getActivity(), NewHomeUserInfoActivity.class);
        intent.putExtra("id", checkedUserId);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // A first-page failure stops the pull-down refresh. A later page marks loading complete,
        // so scrolling to the end sends no further request until a refresh resets pageIndex.
        if (pageIndex == 1) {
            refreshView.stopRefreshing(false);
        } else {
            refreshView.setLoadComplete(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state view reloads the first page with the current filters.
            case R.id.no_data:
                pageIndex = 1;
                Map<String, Object> params = buildParams();
                presenter.loadNearby(helper, params);
                break;
            case R.id.search_view:
                startActivity(new Intent(getActivity(), SearchPeopleActivity.class));
                break;
            case R.id.shaixuan:
                // The dialog's sex icons are redrawn from sexFilter on each open, so a default set
                // in onCreate shows as checked.
                filterDialog.show();
                setSexFilter(sexFilter);
                break;
            // Closing or cancelling only hides the dialog. Filter fields already changed by taps
            // inside it keep their new values and are used by the next request.
            case R.id.close_filter:
            case R.id.cancle:
                filterDialog.dismiss();
                break;
            case R.id.config:
                filterDialog.dismiss();

                // Confirming restarts paging from page 1 with the filter fields as they now stand.
                pageIndex = 1;
                // The list is cleared and redrawn here, and refilled when the response reaches
                // notifyAdapter.
                homeBeans.clear();
                adapter.notifyDataSetChanged();
                Map<String, Object> params1 = buildParams();
                presenter.loadNearby(helper, params1);
                break;
            // setSexFilter both moves the check icon and stores the value.
            case R.id.sex_all:
                setSexFilter("");
                break;
            case R.id.sex_man:
                setSexFilter("1");
                break;
            case R.id.sex_woman:
                setSexFilter("2");
                break;
            // The time options act as a single choice: the picked one gets colorStaus and the
            // others the normal text colour. activityFilter becomes "", "1" or "2".
            case R.id.time_all:
                time30Text.setTextColor(getResources().getColor(R.color.text));
                timeAllText.setTextColor(getResources().getColor(R.color.colorStaus));
                timeDayText.setTextColor(getResources().getColor(R.color.text));
                activityFilter = "";
                break;
            case R.id.time_30:
                time30Text.setTextColor(getResources().getColor(R.color.colorStaus));
                timeAllText.setTextColor(getResources().getColor(R.color.text));
                timeDayText.setTextColor(getResources().getColor(R.color.text));
                activityFilter = "1";
                break;
            case R.id.time_day:
                time30Text.setTextColor(getResources().getColor(R.color.text));
                timeAllText.setTextColor(getResources().getColor(R.color.text));
                timeDayText.setTextColor(getResources().getColor(R.color.colorStaus));
                activityFilter = "2";
                break;
            // The distance options work the same way. The chosen string ("5000", "10000" or empty)
            // is sent unchanged as "dis".
            case R.id.dis_1:
                distanceAllText.setTextColor(getResources().getColor(R.color.text));
                distance1Text.setTextColor(getResources().getColor(R.color.colorStaus));
                distance3Text.setTextColor(getResources().getColor(R.color.text));
                distanceFilter = "5000";
                break;
            case R.id.dis_3:
                distanceAllText.setTextColor(getResources().getColor(R.color.text));
                distance1Text.setTextColor(getResources().getColor(R.color.text));
                distance3Text.setTextColor(getResources().getColor(R.color.colorStaus));
                distanceFilter = "10000";
                break;
            // This switch flips memberTypeFilter between "" and "1" and swaps the icon to match.
            case R.id.member:
                if (memberTypeFilter.equals("")) {
                    memberIcon.setImageResource(R.drawable.huadong_xuanzhong);
                    memberTypeFilter = "1";
                } else {
                    memberIcon.setImageResource(R.drawable.huadong);
                    memberTypeFilter = "";
                }
                break;
            case R.id.dis_all:
                distanceAllText.setTextColor(getResources().getColor(R.color.colorStaus));
                distance1Text.setTextColor(getResources().getColor(R.color.text));
                distance3Text.setTextColor(getResources().getColor(R.color.text));
                distanceFilter = "";
                break;
            // This switch flips topFilter between "" and "1" in the same way as the member switch.
            case R.id.dis_top:
                if (topFilter.equals("")) {
                    topFilterIcon.setImageResource(R.drawable.huadong_xuanzhong);
                    topFilter = "1";
                } else {
                    topFilterIcon.setImageResource(R.drawable.huadong);
                    topFilter = "";
                }
                break;
        }
    }

    /**
     * The popup is created once, anchored to the first view passed in. Later calls reuse it with
     * that anchor and only replace its click handler.
     */
    private void showAdPopup(View view) {
        if (adPopup == null) {
            adPopup = new AdPopup(getActivity(), view);
        }
        adPopup.setAdClickListener(() -> {
            Intent intent = new Intent(getActivity(), WebCommuntityActivity.class);
            intent.putExtra("INTENT_EXTRA_URL", "http://ads.example/ad.php");
            intent.putExtra("TITLE", "广告推广");
            intent.putExtra("SHOW_HEADER_BAR", false);
            startActivity(intent);
        });
        adPopup.show();
    }

    /**
     * "1" checks the man option and "2" the woman option. Any other value, including the empty
     * string, checks "all". The value is then stored as sexFilter.
     */
    private void setSexFilter(String sex) {
        if (sex.equals("1")) {
            Drawable drawableCheck = getResources().getDrawable(R.drawable.choose_checked);
            sexManText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck, null, null, null);
            Drawable drawableCheck2 = getResources().getDrawable(R.drawable.choose_uncheck);
            sexWomanText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck2, null, null, null);
            Drawable drawableCheck3 = getResources().getDrawable(R.drawable.choose_uncheck);
            sexAllText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck3, null, null, null);
        } else if (sex.equals("2")) {
            Drawable drawableCheck = getResources().getDrawable(R.drawable.choose_uncheck);
            sexManText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck, null, null, null);
            Drawable drawableCheck2 = getResources().getDrawable(R.drawable.choose_checked);
            sexWomanText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck2, null, null, null);
            Drawable drawableCheck3 = getResources().getDrawable(R.drawable.choose_uncheck);
            sexAllText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck3, null, null, null);
        } else {
            Drawable drawableCheck = getResources().getDrawable(R.drawable.choose_uncheck);
            sexManText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck, null, null, null);
            Drawable drawableCheck2 = getResources().getDrawable(R.drawable.choose_uncheck);
            sexWomanText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck2, null, null, null);
            Drawable drawableCheck3 = getResources().getDrawable(R.drawable.choose_checked);
            sexAllText.setCompoundDrawablesWithIntrinsicBounds(drawableCheck3, null, null, null);
        }
        sexFilter = sex;
    }

    /**
     * Returns a new map on every call. It reads the fields at call time, so pageIndex and the
     * filters must be set before calling; the page size is fixed at 20.
     */
    @Nullable
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        // Coordinates come from SpUtils as strings and default to empty when none are stored.
        params.put("lat", SpUtils.get("latitude", "").toString());
        params.put("lng", SpUtils.get("longitude", "").toString());
        params.put("id", AccountManager.getInstance().user.getId());
        params.put("isActivity", activityFilter);
        params.put("memberType", memberTypeFilter);
        params.put("disTop", topFilter);
        params.put("minAge", "");
        params.put("maxAge", "");
        params.put("sex", sexFilter);
        params.put("dis", distanceFilter);
        return params;
    }

    /**
     * Controls inside the filter dialog are looked up on filterDialog and list controls on the
     * fragment view. Both kinds route their clicks to onClick.
     */
    private void initViews(View view) {
        filterDialog = new ConfigDialog(getActivity(), R.layout.dialog_shaixuan, Gravity.TOP);
        distanceSeekBar = filterDialog.findViewById(R.id.singleSeebar);
        distanceFilterView = filterDialog.findViewById(R.id.dis_filter);
        // The distance section of the shared dialog layout is made visible for this screen.
        distanceFilterView.setVisibility(View.VISIBLE);

        topFilterIcon = filterDialog.findViewById(R.id.dis_top);
        topFilterIcon.setOnClickListener(this);

        view.findViewById(R.id.no_data).setOnClickListener(this);
        view.findViewById(R.id.search_view).setOnClickListener(this);

        sexAllText = filterDialog.findViewById(R.id.sex_all);
        sexManText = filterDialog.findViewById(R.id.sex_man);
        sexWomanText = filterDialog.findViewById(R.id.sex_woman);
        timeAllText = filterDialog.findViewById(R.id.time_all);
        time30Text = filterDialog.findViewById(R.id.time_30);
        timeDayText = filterDialog.findViewById(R.id.time_day);
        distance1Text = filterDialog.findViewById(R.id.dis_1);
        distance3Text = filterDialog.findViewById(R.id.dis_3);
        distanceAllText = filterDialog.findViewById(R.id.dis_all);
        memberIcon = filterDialog.findViewById(R.id.member);

        sexAllText.setOnClickListener(this);
        sexManText.setOnClickListener(this);
        sexWomanText.setOnClickListener(this);
        timeAllText.setOnClickListener(this);
        time30Text.setOnClickListener(this);
        timeDayText.setOnClickListener(this);
        distance1Text.setOnClickListener(this);
        distance3Text.setOnClickListener(this);
        distanceAllText.setOnClickListener(this);
        memberIcon.setOnClickListener(this);

        TextView cancel = filterDialog.findViewById(R.id.cancle);
        TextView config = filterDialog.findViewById(R.id.config);
        cancel.setOnClickListener(this);
        config.setOnClickListener(this);

        ((ImageView) view.findViewById(R.id.shaixuan)).setOnClickListener(this);
        ((ImageView) filterDialog.findViewById(R.id.close_filter)).setOnClickListener(this);

        refreshView = view.findViewById(R.id.fg_home_xrefresh);
        ListView listView = view.findViewById(R.id.home_list_view);
        // The list is created before the adapter so that the adapter holds this same object.
        homeBeans = new ArrayList<>();
        MyApplication.setXRefreshview(refreshView);
        adapter = new AbsAdapter<HomeBean>(getActivity(), homeBeans, R.layout.item_home) {
            @Override
            public void showData(ViewHolder holder, HomeBean data, int position) {
                View topContent = holder.getView(R.id.top_views);
                View vipIcon = holder.getView(R.id.vip_icon);
                ImageView avatar = (ImageView) holder.getView(R.id.user_icon);
                TextView nicknamText = (TextView) holder.getView(R.id.user_nickname);
                TextView distanceText = (TextView) holder.getView(R.id.distance);
                TextView ageText = (TextView) holder.getView(R.id.user_age);
                TextView heightText = (TextView) holder.getView(R.id.user_height);
                TextView weightText = (TextView) holder.getView(R.id.user_weight);
                TextView stateText = (TextView) holder.getView(R.id.user_state);
                ViewGroup imageParent = (ViewGroup) holder.getView(R.id.image_parent);
                ViewGroup textParent = (ViewGroup) holder.getView(R.id.text_parent);
                ImageView certificationIcon = (ImageView) holder.getView(R.id.certification_icon);
                boolean isTop = data.isTop();
                // Pinned rows show the top section, and its "more" button opens the ad popup
                // anchored to that button.
                if (isTop) {
                    topContent.setVisibility(View.VISIBLE);
                    View moretop = holder.getView(R.id.more_top);
                    moretop.setOnClickListener(v -> showAdPopup(moretop));
                } else
                    topContent.setVisibility(View.GONE);
                // The certification badge appears only when the certification state is 2.
                if (data.getCertificationState() == 2) {
                    certificationIcon.setVisibility(View.VISIBLE);
                } else {
                    certificationIcon.setVisibility(View.GONE);
                }
                // The text block is set to 72dp high, and the image frame and avatar to 72dp
                // square, on every bind.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textParent.getLayoutParams();
                params.height = GridItemSize.dp2px(getContext(), 72);
                textParent.setLayoutParams(params);

                params = (LinearLayout.LayoutParams) imageParent.getLayoutParams();
                params.width = GridItemSize.dp2px(getContext(), 72);
                params.height = GridItemSize.dp2px(getContext(), 72);
                imageParent.setLayoutParams(params);

                RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarParams.width = GridItemSize.dp2px(getContext(), 72);
                avatarParams.height = GridItemSize.dp2px(getContext(), 72);
                avatar.setLayoutParams(avatarParams);

                distanceText.setVisibility(View.VISIBLE);

                nicknamText.setText(data.getNickname());
                // Any member type other than "0" or "3" counts as a member: the VIP icon shows and
                // the nickname turns pink.
                if (!data.getMemberType().equals("0") && !data.getMemberType().equals("3")) {
                    vipIcon.setVisibility(View.VISIBLE);
                    nicknamText.setTextColor(getResources().getColor(R.color.color_accent_pink));
                } else {
                    vipIcon.setVisibility(View.GONE);
                    nicknamText.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                }
                int avatarResId;
                // An empty distance hides the field; otherwise DistanceFormatter2 formats it.
                if (!data.getDis().equals("")) {
                    distanceText.setText(DistanceFormatter2.format(data.getDis()));
                } else {
                    distanceText.setVisibility(View.GONE);
                }

                // Height and weight start hidden and are shown again below only when there is
                // something to show.
                heightText.setVisibility(View.GONE);
                weightText.setVisibility(View.GONE);
                // Sex "1" gets the ♂ badge and the men's default avatar. Every other value,
                // including empty, gets ♀ and the women's avatar.
                if (data.getSex().equals("1")) {
                    ageText.setText("♂" + data.getAge());
                    ageText.setBackgroundResource(R.drawable.circular_sex);
                    ageText.setTextColor(getResources().getColor(R.color.boy_text));
                    avatarResId = R.drawable.avatar_default_men;
                } else {
                    ageText.setText("♀" + data.getAge());
                    ageText.setBackgroundResource(R.drawable.circular_sex_woman);
                    ageText.setTextColor(getResources().getColor(R.color.color_accent_pink));
                    avatarResId = R.drawable.avatar_default_women;
                }
                // The default avatar chosen above serves as the placeholder for the photo load.
                ImageLoader.loadAvatarPlaceholder(getContext(), data.getPhoto(), avatar, avatarResId);
                // Pinned rows show two fixed labels in place of height and weight.
                if (data.isTop()) {
                    heightText.setVisibility(View.VISIBLE);
                    weightText.setVisibility(View.VISIBLE);
                    heightText.setText("置顶");
                    weightText.setText("限免");
                } else {
                    // Non-empty values get a unit suffix; for example, height "175" becomes
                    // "175CM".
                    if (!data.getHeight().equals("")) {
                        heightText.setVisibility(View.VISIBLE);
                        heightText.setText(String.format("%sCM", data.getHeight()));
                    } else {
                        heightText.setVisibility(View.GONE);
                    }

                    if (!data.getWeight().equals("")) {
                        weightText.setVisibility(View.VISIBLE);
                        weightText.setText(String.format("%sKG", data.getWeight()));
                    } else {
                        weightText.setVisibility(View.GONE);
                    }
                }

                String updateTime = data.getUpdateTime();
                String time;
                String state = data.getState();
                switch (state) {
                    case "0":
                        // State "0" with a blank or missing update time counts as online.
                        if (updateTime == null || updateTime.trim().equals("")) {
                            time = "在线";
                        } else {
                            // minutes since the last update; stays negative (shown as online) if unparsable
                            long timer = -1;
                            try {
                                timer = DateUtils.minutesBetween(DateUtils.now(), updateTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The result is placed in a minute band, using integer division. For
                            // example, 45 gives "45分钟前", 150 gives 150/60 = 2 hours, and 3000
                            // gives 3000/1440 = 2 days. Values over 21600 (15 days), or below
                            // zero, fall back to the online label.
                            if (timer < 0) {
                                time = "在线";
                            } else if (timer <= 10) {
                                time = "刚刚来过";
                            } else if (timer <= 60) {
                                time = timer + "分钟前";
                            } else if (timer <= 60 * 24) {
                                time = timer / 60 + "小时前";
                            } else if (timer <= 60 * 24 * 15) {
                                time = timer / (60 * 24) + "天前";
                            } else {
                                time = "在线";
                            }
                        }
                        break;
                    // States "1" to "3" get fixed labels, and any unknown state shows as online.
                    case "1":
                        time = "离线";
                        break;
                    case "2":
                        time = "正在寻找活动";
                        break;
                    case "3":
                        time = "活动中";
                        break;
                    default:
                        time = "在线";
                        break;
                }
                stateText.setText(time);
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The id is stored at tap time and read back in okShow. If a second tap comes before
            // the first answer, it overwrites the id, so the profile opened is that of the latest
            // tap.
            checkedUserId = homeBeans.get(position).getId();
            presenter.loadPage(helper, checkedUserId, position);
        });
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reset and reload are posted to the current thread's looper, so they run
                // after this listener callback returns.
                new Handler().post(() -> {
                    pageIndex = 1;
                    Map<String, Object> params = buildParams();
                    presenter.loadNearby(helper, params);
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex is raised before the check. For example, with maxPage 3, a load-more
                // on page 3 makes it 4, marks loading complete and sends nothing. It stays at 4
                // until a refresh sets it back to 1.
                pageIndex++;
                LogUtils.d("TAG", "onLoadMore: " + pageIndex);
                if (pageIndex > maxPage) {
                    refreshView.setLoadComplete(true);
                } else {
                    Map<String, Object> params = buildParams();
                    presenter.loadNearby(helper, params);
                }
            }
        });
    }
}
