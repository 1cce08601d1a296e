/*
 * Shows a paged list of date postings, either filtered across all users or for one user, and lets
 * the viewer apply, open a poster's profile or blacklist them. Requests start in loadData, which
 * builds the query from the filter fields and pageIndex and passes it to the inherited presenter.
 * The presenter answers through notifyAdapter, showMaxPage or showMessage, which update the shared
 * dateList, maxPage and the refresh view. Full reloads (resume, pull-to-refresh, filter event,
 * empty-view tap) first set pageIndex to 1 so notifyAdapter replaces the list, while load-more
 * increments it and stops past maxPage. Event bus registration happens in onCreateView and is
 * undone in onDestroyView.
 */
package com.elletix.refinedtaste.view.datesquare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.bean.ChoseBean;
import com.elletix.refinedtaste.bean.DateSquareBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.apply.ApplyActivity;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.sendyueorder.SendYueOrderActivity;
import com.elletix.refinedtaste.view.settinginfo.SettingInfoActivity;
import com.elletix.refinedtaste.widgets.Grid6View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own MVP view; the presenter and helper used below are inherited from
 * MVPBaseFragment.
 */
public class DateSquareFragment extends MVPBaseFragment<DateSquareContract.DateSquareView, DateSquarePresenterImpl>
        implements DateSquareContract.DateSquareView, EasyPermissions.PermissionCallbacks {
    //权限相关
    private static final String[] PERMISSIONS = new String[]{""};
    /**
     * Becomes true once the system reports a denial, after which checkPermissions stops asking on
     * later resumes for the life of this instance.
     */
    private boolean permissionsDenied;
    public static final String EXTRA_ORDER_TYPE = "order_type";

    /**
     * Only ORDER_BY_PRICE and ORDER_BY_TIME add an orderType request parameter ("1" and "2");
     * ORDER_DEFAULT sends none, and ORDER_SINGLE_USER switches loadData to the per-user endpoint.
     */
    public static int ORDER_DEFAULT = 1990;//默认的时间倒序顺序
    public static int ORDER_BY_PRICE = 1991;//根据价格排序
    public static int ORDER_BY_TIME = 1992;//根据约会创建时间排序
    public static int ORDER_SINGLE_USER = 1993;//个人的约会

    private XRefreshView refreshView;
    private List<DateSquareBean> dateList;
    private AbsAdapter<DateSquareBean> adapter;
    /**
     * Pages are 1-based; the value 1 also tells notifyAdapter and showMessage that the current
     * request is a fresh load rather than a load-more.
     */
    private int pageIndex = 1;//页号
    /**
     * Replaced by the server's totalPages on each successful list response; onLoadMore sends no
     * request for a page beyond it.
     */
    private int maxPage = 1;//最大页数
    /**
     * These filter fields are filled by the ChoseBean event and sent unchanged in every all-users
     * request.
     */
    private String sex = "";
    private String distance = "";
    private String memberLevel = "";
    private String minAge = "";
    private String maxAge = "";
    private int orderType = ORDER_DEFAULT;

    /**
     * Computed once in onCreateView from the screen width and applied to every row's photo grid.
     */
    private int photoWidth, photoHeight;
    /**
     * One dialog is shared by all rows; its three buttons get new listeners each time it is opened
     * for a row.
     */
    private ConfigDialog reportDialog;
    private TextView reportView, blackView, cancelView;

    /**
     * 从约会关键字获取的筛选条件
     *
     * @param bean
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ChoseBean bean) {
        LogUtils.d("TAG", "messageEventBus: 111111111111111");
        // The subscription runs on the main thread, so changing these fields and starting a reload
        // cannot overlap with the UI callbacks.
        sex = bean.getSex();
        minAge = bean.getMinage();
        distance = bean.getDis();
        maxAge = bean.getMaxage();
        memberLevel = bean.getMember();
        distance = bean.getDis();
        // Page 1 makes the next notifyAdapter clear the old rows instead of appending to them.
        pageIndex = 1;//重新加载
        loadData();
    }

    /**
     * 通知适配器,刷新数据了
     *
     * @param dateList
     */
    public void notifyAdapter(List<DateSquareBean> dateList) {
        // On a fresh load the old rows are dropped, the refresh spinner stops, and the
        // load-complete flag is cleared so load-more works again.
        if (pageIndex == 1) {
            this.dateList.clear();
            refreshView.stopRefresh();
            refreshView.setLoadComplete(false);
        }

        // An empty page ends paging. Example: a refresh that returns 0 rows after 15 were shown
        // clears the list, sets load complete, leaves dateList empty and hides the refresh view
        // below.
        if (dateList.size() == 0) {
            refreshView.setLoadComplete(true);
        } else {
            refreshView.stopLoadMore();
        }
        this.dateList.addAll(dateList);

        // With no rows at all, the refresh view is hidden and the adapter is not notified.
        if (this.dateList.size() == 0) {
            refreshView.setVisibility(View.GONE);
            return;
        } else {
            refreshView.setVisibility(View.VISIBLE);
        }
        LogUtils.d("TAG", "notifyAdapter: " + this.dateList.size());
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // When the base call returns a view, rootView is returned as is and the measuring,
        // inflation and event bus registration below are skipped.
        if (super.onCreateView(inflater, container, savedInstanceState) != null)
            return rootView;
        WindowManager wm = this.getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Grid width is the screen width minus 32dp, and height is 80% of that, rounded. Example:
        // on a 1080 px screen where 32dp is 96 px, width is 984 and height is (int)(787.2 + 0.5) =
        // 787.
        photoWidth = outMetrics.widthPixels - GridItemSize.dp2px(getContext(), 32F);
        photoHeight = (int) (0.8F * photoWidth + 0.5f);

        // This must run before the first loadData in onResume, because orderType chooses the
        // endpoint.
        readArguments();
        rootView = inflater.inflate(R.layout.fragment_date, null);
        initViews(rootView);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("HomeActivity", "获取失败的权限" + perms);
        // From now on checkPermissions skips the request.
        permissionsDenied = true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("HomeActivity", "获取成功的权限" + perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1. Returning from the apply, settings or posting screens
        // therefore shows fresh data and drops pages loaded earlier.
        pageIndex = 1;
        loadData();

        checkPermissions();
    }

    @Override
    public void showMaxPage(int pageNum) {
        // The presenter calls this before notifyAdapter for the same response, so onLoadMore
        // already sees the new limit.
        maxPage = pageNum;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // After a failure, a first-page request ends the pull-to-refresh, while a later page marks
        // loading complete so the footer stops offering more.
        if (pageIndex == 1) {
            refreshView.stopRefresh(false);
        } else {
            refreshView.setLoadComplete(true);
        }
    }

    private void initViews(View rootView) {
        dateList = new ArrayList<>();
        rootView.findViewById(R.id.send_order).setOnClickListener((v) ->
                startActivity(new Intent(getActivity(), SendYueOrderActivity.class)));
        // Tapping the empty-state view forces a reload from page 1.
        rootView.findViewById(R.id.no_data).setOnClickListener((v) -> {
            pageIndex = 1;//重新加载
            loadData();
        });
        refreshView = (XRefreshView) rootView.findViewById(R.id.xrefresh);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        MyApplication.setXRefreshview(refreshView);
        setupAdapter(listView);
        //初始化举报对话框
        reportDialog = new ConfigDialog(getContext(), R.layout.date_report, Gravity.BOTTOM);
        blackView = (TextView) reportDialog.findViewById(R.id.black);
        reportView = (TextView) reportDialog.findViewById(R.id.report);
        cancelView = (TextView) reportDialog.findViewById(R.id.cancel);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
        });
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {

            @Override
            public void onRefresh(boolean b) {
                // A zero delay still moves the reload to a later pass of the main loop, outside
                // the refresh callback.
                new Handler().postDelayed(() -> {
                    pageIndex = 1;//重新加载
                    loadData();
                }, 0);
            }

            @Override
            public void onLoadMore(boolean b) {
                // Example: with maxPage 3 and pageIndex 3, a load-more moves pageIndex to 4, stops
                // load-more and sends no request. pageIndex stays above the limit until a reset to
                // 1.
                pageIndex += 1;//下一页数据
                if (pageIndex > maxPage) {
                    refreshView.stopLoadMore();
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * 检查用户信息是否完整,返回是否完整
     *
     * @return
     */
    private boolean checkUserInfoComplete() {
        // Returns false with no prompt when nobody is logged in. It returns true only if at least
        // one of QQ or WeChat is non-empty; if both are empty it shows a prompt leading to the
        // settings screen and returns false.
        if (AccountManager.getInstance().user == null) return false;
        if (AccountManager.getInstance().user.getQq().equals("") && AccountManager.getInstance().user.getWeixin().equals(""))
            new AlertDialog.Builder(getContext())
                    .setCancelable(true).setTitle("完善个人信息").setMessage("请完善您的微信号/QQ号方便对方联系您")
                    .setNegativeButton("", null)
                    .setPositiveButton("", (dialog, which) -> {
                        Intent intent = new Intent(getContext(), SettingInfoActivity.class);
                        startActivity(intent);
                    }).show();
        else
            return true;
        return false;
    }

    private void checkPermissions() {
        // Asks only if no denial has been seen and the permissions are not all held. Request code
        // 104 is not checked in the callbacks.
        if (!permissionsDenied && !EasyPermissions.hasPermissions(getActivity(), PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "", 104, PERMISSIONS);
        }
    }

    /**
     * 根据参数去获取约会广场数据
     */
    private void loadData() {
        // Single-user mode ignores the filter fields and queries by the user id stored in the
        // arguments; with no arguments nothing is requested.
        if (orderType == ORDER_SINGLE_USER) {
            if (getArguments() != null)
                presenter.loadSingleUserOrder(helper, getArguments().getString(""), pageIndex);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // Each request asks for a fixed 10 rows.
        params.put("pageSize", 10);
        params.put("sex", sex);
        params.put("minAge", minAge);
        params.put("maxAge", maxAge);
        params.put("memberLevel", memberLevel);
        params.put("state", "99");//排除审核中,和审核拒绝的状态,0:审核中,1:审核拒绝, 99全部状态
        params.put("payState", "2");//查看免费的约会,0待付款，1已付款，2免费
        params.put("isMineState", "0");//是否查看自己 0否，1是
        params.put("dis", distance);
        // Coordinates come from SpUtils with an empty default and are sent as strings.
        params.put("lat", SpUtils.get("latitude", "").toString());
        params.put("lng", SpUtils.get("longitude", "").toString());
        // A logged-in user is required here, because user is dereferenced directly.
        params.put("id", AccountManager.getInstance().user.getId());
        // The default order sends no orderType, so the server's own ordering applies.
        if (orderType == ORDER_BY_PRICE) {
            params.put("orderType", "1");
        } else if (orderType == ORDER_BY_TIME) {
            params.put("orderType", "2");
        }
        //根据筛选获取数据
        LogUtils.i("kaiOrder",params.toString());
        presenter.loadAllUserOrders(helper, params);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent. That matches none of the order constants,
            // so loadData takes the all-users path with no orderType.
            orderType = arguments.getInt(EXTRA_ORDER_TYPE);
        }
    }

    public static DateSquareFragment newInstance3(int orderType) {
        // Factory for list modes that need only an order type, which readArguments reads back.
        DateSquareFragment dateFragment = new DateSquareFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ORDER_TYPE, orderType);
        dateFragment.setArguments(args);
        return dateFragment;
    }

    //查看某个人的约会列表
    public static DateSquareFragment newInstance2(int orderType,String from) {
        // Stores the target user id next to the order type; loadData reads it back under the same
        // key when orderType is ORDER_SINGLE_USER.
        DateSquareFragment dateFragment = new DateSquareFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ORDER_TYPE, orderType);
        args.putString("",from);
        dateFragment.setArguments(args);
        return dateFragment;
    }

    /**
     * 设置适配器和监听器
     */
    private void setupAdapter(ListView listView) {
        // Rows are recycled through holders, so each branch below sets both the shown and the
        // hidden state to avoid values left over from a previous row.
        adapter = new AbsAdapter<DateSquareBean>(this.getActivity(), dateList, R.layout.item_date_square) {

            @Override
            public void showData(AbsAdapter.ViewHolder holder, DateSquareBean value, int layoutId) {
                final DateSquareBean item = value;
                ImageView circleImageView = (ImageView) holder.getView(R.id.icon);
                TextView nickname = (TextView) holder.getView(R.id.nickname);
                TextView txtAge = (TextView) holder.getView(R.id.sex_age);
                TextView txtHeight = (TextView) holder.getView(R.id.height);
                TextView txtWeight = (TextView) holder.getView(R.id.weight);
                TextView txtContent = (TextView) holder.getView(R.id.tag);
                TextView txtTime = (TextView) holder.getView(R.id.date_time);
                TextView txtLocation = (TextView) holder.getView(R.id.date_location);
                TextView txtRequire = (TextView) holder.getView(R.id.date_request);
                TextView txtPublishTime = (TextView) holder.getView(R.id.date_create_time);
                TextView txtSameSex = (TextView) holder.getView(R.id.accept_sex);
                TextView txtPrice = (TextView) holder.getView(R.id.bounty);
                TextView txtDateType = (TextView) holder.getView(R.id.date_type);
                TextView btnApply = (TextView) holder.getView(R.id.apply);
                TextView distance = (TextView) holder.getView(R.id.distance);
                TextView more = (TextView) holder.getView(R.id.more);//更多,举报
                View vipImg = holder.getView(R.id.vip_icon);
                View realImg = holder.getView(R.id.real_tag);
                // Only certification state 2 shows the real_tag view.
                if (item.getCertificationState() == 2)//普通认证
                    realImg.setVisibility(View.VISIBLE);
                else
                    realImg.setVisibility(View.GONE);
                //设置大图显示
                Grid6View grid6View = (Grid6View) holder.getView(R.id.grid6);
                // Each row's grid gets the precomputed size again, because a recycled row keeps
                // its own layout params.
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) grid6View.getLayoutParams();
                layout.width = photoWidth;//这个值是固定的
                layout.height = photoHeight;//这个值是固定的
                grid6View.setLayoutParams(layout);
                grid6View.setImages(item.getPhotoUrls(), item.getPhotoIds());

                //头像的图片
                int res = R.drawable.avatar_default_men;
                // Member types "0" and "3" count as non-members, with no VIP icon and a coffee
                // nickname; any other value shows the icon and a pink nickname.
                if (!item.getMemberType().equals("0") && !item.getMemberType().equals("3")) {//会员
                    vipImg.setVisibility(View.VISIBLE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_pink));
                } else {//非会员
                    vipImg.setVisibility(View.GONE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                }
                distance.setText(DistanceFormatter2.format(item.getDistance()));
                // Sex "1" keeps the men's default avatar; any other value uses the women's
                // placeholder. The age text is formatted the same way for both.
                if (item.getSex().equals("1")) {//男性
                    txtAge.setText(String.format("", item.getAge()));
                } else {//女性
                    txtAge.setText(String.format("", item.getAge()));
                    res = R.drawable.avatar_default_women;
                }
                // The price label is hidden when the price is null or blank, but its text is still
                // set.
                if (item.getPrice() == null || item.getPrice().trim().equals("")) {
                    txtPrice.setVisibility(View.GONE);
                } else {
                    txtPrice.setVisibility(View.VISIBLE);
                }
                txtPrice.setText(item.getPrice());
                txtRequire.setText(item.getOrderRequire());
                txtRequire.setText(item.getOrderRequire());

                if (item.getContent().trim().equals("")) {
                    txtContent.setVisibility(View.GONE);
                } else {
                    txtContent.setVisibility(View.VISIBLE);
                    txtContent.setText(item.getContent());
                }
                txtSameSex.setText(item.getSameSex());
                // The raw sameSex text is overwritten: "1" shows the accept-same-sex label, and
                // any other value clears it.
                if (item.getSameSex().equals("1"))//同性报名
                    txtSameSex.setText("接受同性报名");
                else
                    txtSameSex.setText("");
                txtLocation.setText(item.getPosition());
                // Height and weight are trimmed, and their labels are hidden when blank.
                String height = item.getHeight().trim();
                String weight = item.getWeight().trim();
                if (!height.equals("")) {
                    txtHeight.setVisibility(View.VISIBLE);
                    txtHeight.setText(height);
                } else {
                    txtHeight.setVisibility(View.GONE);
                }
                if (!weight.equals("")) {
                    txtWeight.setVisibility(View.VISIBLE);
                    txtWeight.setText(weight);
                } else {
                    txtWeight.setVisibility(View.GONE);
                }

                txtTime.setText(item.getTime());
                txtPublishTime.setText(item.getCreateTime());
                // Order type "2" gets the pink charge icon and "1" the golden pay icon; no other
                // value is handled.
                if (item.getOrderType().equals("2")) {
                    txtDateType.setTextColor(getResources().getColor(R.color.color_accent_pink));
                    txtDateType.setText("");
                    txtDateType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_charge), null, null, null);
                } else if (item.getOrderType().equals("1")) {
                    txtDateType.setTextColor(getResources().getColor(R.color.tag_golden));
                    txtDateType.setText("");
                    txtDateType.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_pay), null, null, null);
                }
                nickname.setText(item.getNickName());
                // Anonymous posters get the generic avatar, and the avatar click below does
                // nothing for them.
                if (item.isNameless()) {
                    ImageLoader.loadResourceImage(getActivity(), R.drawable.avatar_default, circleImageView);
                } else {
                    ImageLoader.loadAvatarPlaceholder(getActivity(), item.getAvatar(), circleImageView, res);
                }
                btnApply.setOnClickListener(v -> {
                    // The viewer's contact info must be complete first. If the poster does not
                    // accept same-sex applicants and the viewer's sex equals theirs, a toast ends
                    // the flow. Example: poster sex "2", sameSex "0", viewer sex "2" stops here.
                    if (!checkUserInfoComplete()) return;
                    LogUtils.d("", "==========" + item.getIsMyApply());
                    //判断是否禁止同性报名
                    if (!item.getSameSex().equals("1")) {
                        String sex = AccountManager.getInstance().user.getSex();//当前用户的性别
                        if (sex != null && sex.equals(item.getSex())) {
                            ToastUtils.show(getContext(), "对方仅支持异性报名");
                            return;
                        }
                    }
                    // ApplyActivity gets the posting and poster details as extras and needs no
                    // reload of its own.
                    Intent intent = new Intent(getActivity(), ApplyActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("time", item.getTime());
                    intent.putExtra("content", item.getContent());
                    intent.putExtra("address", item.getPosition());
                    intent.putExtra("nickname", item.getNickName());
                    intent.putExtra("photo", item.getAvatar());
                    intent.putExtra("info", item.getAge() + "" + item.getWeight() + " " + item.getHeight());
                    intent.putExtra("sex", item.getSex());
                    intent.putExtra("age", item.getAge());
                    intent.putExtra("vip", item.getMemberType());

                    intent.putExtra("weight", item.getWeight());
                    intent.putExtra("height", item.getHeight());
                    intent.putExtra("distance", item.getDistance());
                    intent.putExtra("weixin", item.getWeixin());
                    intent.putExtra("qq", item.getQq());
                    intent.putExtra("phone", item.getPhone());
                    DateSquareFragment.this.startActivity(intent);
                });
                circleImageView.setOnClickListener(v -> {
                    // Anonymous posts do not open the profile screen.
                    if (item.isNameless()) return;
                    Intent intent = new Intent(DateSquareFragment.this.getActivity(), NewHomeUserInfoActivity.class);
                    intent.putExtra("id", item.getUserId());
                    DateSquareFragment.this.startActivity(intent);
                });
                more.setOnClickListener(v -> showReportDialog(item));
            }

            private void showReportDialog(final DateSquareBean value) {
                // Listeners are replaced on every show so that each button acts on the row that
                // opened the dialog.
                reportDialog.show();
                blackView.setOnClickListener(v -> {
                    // The presenter reports the result through showMessage, which also changes the
                    // refresh state based on the current pageIndex.
                    presenter.addToBlacklist(helper, value.getUserId());
                    reportDialog.dismiss();
                });
                reportView.setOnClickListener(v -> {
                    // Reporting only shows a toast after 500 ms; no request is sent.
                    new Handler().postDelayed(() -> showToast(""), 500);
                    reportDialog.dismiss();
                });
                cancelView.setOnClickListener(v -> reportDialog.dismiss());
            }

        };
        listView.setAdapter(adapter);
    }

}
