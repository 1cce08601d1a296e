/*
 * Shows a paged list of the current user's date orders and turns each order's state codes into a
 * status label and a set of action buttons. The fragment is created through newInstance7 with a
 * state filter, which onCreate stores and loadOrders sends with every request. Requests go through
 * the presenter, which answers through showMaxPage and notifyAdapter. notifyAdapter appends rows
 * to orderList, the same list the adapter draws from. Pull-to-refresh, load-more, the empty-view
 * tap and every onResume all reset or advance pageIndex before calling loadOrders. Row buttons and
 * row taps open other activities with the order's fields as extras.
 */
package com.elletix.refinedtaste.view.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.bean.DateOrderBean;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.ImageLoader;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.ConfigDialog;
import com.elletix.refinedtaste.view.cancelorder.CancelorderActivity;
import com.elletix.refinedtaste.view.chose.ChoseActivity;
import com.elletix.refinedtaste.view.history.HistoryActivity;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.sendcomment.SendCommentActivity;
import com.elletix.refinedtaste.view.yueorderstate.YueorderstateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OrderListFragment extends MVPBaseFragment<OrderContract.OrderView,OrderListPresenter> implements View.OnClickListener,OrderContract.OrderView {
    /**
     * Pull-to-refresh container around the list. notifyAdapter stops its refresh and load-more
     * spinners, sets its load-complete flag and hides it when there are no orders.
     */
    private XRefreshView xRefreshView;

    /**
     * Backing list shared by reference with the adapter, so clearing or appending here changes
     * what the ListView shows once notifyDataSetChanged runs.
     */
    private List<DateOrderBean> orderList;
    private AbsAdapter<DateOrderBean> adapter;
    /**
     * One-based page number for the next request. The value 1 also tells notifyAdapter that the
     * incoming batch replaces the list rather than extending it.
     */
    private int pageIndex = 1;
    /**
     * Upper page bound reported by the presenter; onLoadMore stops asking once pageIndex passes
     * it.
     */
    private int maxPage = 1;
    /**
     * State filter sent as "state" in every request. It starts at "0" but onCreate overwrites it
     * with the argument, which may be null if the argument was never put.
     */
    private String orderState = "0";
    /**
     * Confirm/cancel dialog whose two buttons are routed to this fragment's onClick.
     */
    private ConfigDialog cancelDialog;

    /**
     * State code constants. Their values match the "state" filter sent by loadOrders and the case
     * labels in the adapter's state switch.
     */
    protected static final String STATE_0 = "0";//全部
    protected static final String STATE_3 = "3";//未确认报名人
    protected static final String STATE_4 = "4";
    protected static final String STATE_5 = "5";
    protected static final String STATE_6 = "6";

    /**
     * Factory that stores the state filter under "order_state", the key onCreate reads back.
     */
    public static OrderListFragment newInstance7(String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("order_state", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws a NullPointerException when the fragment was built without
        // arguments, so the fragment should be created through newInstance7.
        this.orderState = Objects.requireNonNull(getArguments()).getString("order_state");
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class already returns a view, the cached rootView is handed back as is and
        // initViews is skipped, so the adapter, listeners and dialog are built only once.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }
        // Inflated without a parent, so the container's layout params are not applied to the root;
        // the lint warning is suppressed for that reason.
        rootView = inflater.inflate(R.layout.listview_layout, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from any activity opened by a row, throws away the
        // loaded pages and requests page 1 again. The lists shown after cancelling, choosing or
        // commenting are therefore refetched. orderList exists here because onCreateView, which
        // calls initViews, runs before onResume.
        orderList.clear();
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public void showMaxPage(int maxPage) {
        // Stored only as the bound that onLoadMore compares against.
        this.maxPage = maxPage;
    }

    /**
     ** 回调加载的数据
     ** @param orderBeans
     **/
    @Override
    public void notifyAdapter(List<DateOrderBean> orderBeans) {
        // A first-page result replaces the list. onResume and onRefresh have already cleared it,
        // and clearing again here also covers the no-data tap. The refresh spinner is stopped and
        // load-more is re-enabled after an earlier end-of-data.
        if (pageIndex == 1) {
            orderList.clear();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(false);
        }
        // An empty batch marks the end of data. For example, pages 1 and 2 return 10 rows each and
        // page 3 returns none: the list keeps its 20 rows and load-more is turned off. Otherwise
        // only the load-more spinner is stopped.
        if (orderBeans.size() == 0) {
            xRefreshView.setLoadComplete(true);
        } else {
            xRefreshView.stopLoadMore();
        }

        orderList.addAll(orderBeans);
        // The emptiness check runs on the whole list, not on the batch. The refresh view is hidden
        // only when nothing at all is loaded, and the adapter is refreshed only when there are
        // rows.
        if (orderList.size() == 0) {
            xRefreshView.setVisibility(View.GONE);
        } else {
            xRefreshView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Tapping the no-data view starts over from page 1.
                pageIndex = 1;
                loadOrders();
                break;
            case R.id.config:
                // Dialog confirm: closes the dialog and sends a cancellation for the id of the
                // first entry in orderList, with reason "1" and an empty face-to-face code. It
                // reads index 0, so orderList must not be empty when this runs.
                cancelDialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderList.get(0).getId());
                params.put("userId", AccountManager.getInstance().user.getId());
                params.put("cancleReason", "1");
                params.put("faceToFaceCode", "");
                presenter.refreshOrders(helper,params);
                break;
            case R.id.cancle:
                cancelDialog.dismiss();
                break;

        }
    }
    /**
     ** 监听XRefreshView 下拉刷新和加载更多
     **/
    private void setRefreshListener() {
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down always restarts at page 1; notifyAdapter then clears the list when the
                // result arrives.
                pageIndex = 1;
                loadOrders();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the bound check. With maxPage 3 and pageIndex 3, a
                // load-more makes it 4, which exceeds 3, so no request is sent and the spinner is
                // stopped. pageIndex stays above the bound until a refresh or resume sets it back
                // to 1.
                pageIndex++;
                if (pageIndex > maxPage) {
                    xRefreshView.stopLoadMore();
                } else {
                    loadOrders();
                }
            }
        });
    }

    /**
     ** 加载数据
     **/
    private void loadOrders() {
        // Builds the list request. The filters for sex, age, member level and distance are sent
        // empty. The page, page size 10, state filter, fixed payState 2 and isMineState "3",
        // stored coordinates and current user id are filled in.
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);//分页
        params.put("pageSize", 10);//分页大小 10条一页
        params.put("sex", "");
        params.put("minAge", "");
        params.put("maxAge", "");
        params.put("memberLevel", "");
        params.put("state", orderState);
        params.put("payState", 2);
        params.put("isMineState", "3");
        params.put("dis", "");
        // Coordinates come from stored preferences with "" as the default, so a device with no
        // saved location sends empty lat and lng.
        params.put("lat", SpUtils.get("latitude", "").toString());
        params.put("lng", SpUtils.get("longitude", "").toString());
        // Needs a logged-in account. AccountManager's user is dereferenced directly.
        params.put("id", AccountManager.getInstance().user.getId());
        params.put("notShowApply", "0");
        presenter.fetchOrderList(helper,params);
    }

    /**
     * 约定列表项布局
     **/
    private void initAdapter() {
        // The adapter is given orderList itself, so this method must run after initViews has
        // created that list.
        adapter = new AbsAdapter<DateOrderBean>(getActivity(), orderList, R.layout.item_order_new) {
            @Override
            public void showData(ViewHolder vHolder, final DateOrderBean data, int position) {
                /**
                 ** view事件初始化集合
                 **/
                LogUtils.log("sam_showData_125","[vHolder, data, position] is 101");
                // Views are looked up through the recycled ViewHolder. Every visibility and text
                // set below overwrites whatever a previously bound row left behind.
                ImageView icon = vHolder.getView(R.id.icon);
                View vip = vHolder.getView(R.id.vip_icon);
                TextView nickname = vHolder.getView(R.id.name);
                TextView age = vHolder.getView(R.id.sex_age);
                TextView high = vHolder.getView(R.id.height);
                TextView weight = vHolder.getView(R.id.weight);
                TextView tag = vHolder.getView(R.id.tag);
                TextView dateTime = vHolder.getView(R.id.date_time);
                TextView dateAddress = vHolder.getView(R.id.date_address);
                TextView dateRequest = vHolder.getView(R.id.date_request);
                TextView dateCreate = vHolder.getView(R.id.date_create_time);
                TextView money = vHolder.getView(R.id.bounty);
                TextView distance = vHolder.getView(R.id.distance);
                TextView state = vHolder.getView(R.id.date_state);
                TextView dateOwner = vHolder.getView(R.id.date_owner);
                View commentView = vHolder.getView(R.id.comment_view);
                View changeState = vHolder.getView(R.id.change_state_view);
                View cancelDate = vHolder.getView(R.id.cancel_date);
                View chosePerson = vHolder.getView(R.id.choose_person);
                View connect = vHolder.getView(R.id.connect);
                View confirmDate = vHolder.getView(R.id.confirm_date);
                // Default avatar chosen by sex below and used as the placeholder when the avatar
                // image is loaded.
                int def;
                /**
                 ** nickname 是否VIp进行颜色区分
                 **/
                if (data.getMemberType().equals("0") || data.getMemberType().equals("3")) {
                    vip.setVisibility(View.GONE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                } else {
                    vip.setVisibility(View.VISIBLE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }
                /**
                 ** 计算距离方法调用
                 **/
                distance.setText(DistanceFormatter2.format(data.getDistance()));

                /**
                 *  男性蓝色UI
                 *  女性粉色UI
                 */
                if (data.getSex().equals("1")) {
                    // Sex "1" gets the male symbol, the male badge style and the male default
                    // avatar. Every other value, including an empty one, falls to the female
                    // branch.
                    age.setText(String.format("♂%s", data.getAge()));
                    age.setBackgroundResource(R.drawable.circular_sex);
                    age.setTextColor(getResources().getColor(R.color.boy_text));
                    def = R.drawable.avatar_default_men;
                } else {
                    age.setText(String.format("♀%s", data.getAge()));
                    age.setBackgroundResource(R.drawable.circular_sex_woman);
                    age.setTextColor(getResources().getColor(R.color.color_accent_pink));
                    def = R.drawable.avatar_default_women;
                }

                /**
                 ** 悬赏提示
                 **/
                if (data.getPrice() == null || data.getPrice().trim().equals("")) {
                    money.setVisibility(View.GONE);
                } else {
                    money.setVisibility(View.VISIBLE);
                }
                money.setText(data.getPrice());

                /**
                 **邀约奔附要求
                 **/
                dateRequest.setText(data.getOrderRequire());
                // The tag line is shown only for non-blank content. Blank content hides the tag
                // without clearing its old text.
                if (data.getContent().trim().equals("")) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(data.getContent());
                }
                /**
                 ** 约会地址
                 **/
                dateAddress.setText(data.getPosition());

                /**
                 ** height 和 weight是否为空
                 **/
                String highText = data.getHeight().trim();
                String weightText = data.getWeight().trim();
                if (!highText.equals("")) {
                    high.setVisibility(View.VISIBLE);
                    high.setText(highText);
                } else {
                    high.setVisibility(View.GONE);
                }
                if (!weightText.equals("")) {
                    weight.setVisibility(View.VISIBLE);
                    weight.setText(weightText);
                } else {
                    weight.setVisibility(View.GONE);
                }
                dateTime.setText(data.getTime());
                dateCreate.setText(String.format("发布于%s", data.getCreateTime()));
                nickname.setText(data.getNickName());

                // Rows whose nickname equals the fixed anonymous-user label always get the generic
                // avatar resource. Others load their avatar URL with the sex-based placeholder.
                if (data.getNickName().equals("匿名用户")) {
                    ImageLoader.loadResourceImage(getActivity(),R.drawable.avatar_default,icon);
                } else {
                    ImageLoader.loadAvatarPlaceholder(getActivity(),data.getAvatar(),icon,def);
                }
                // isMyApply decides which side of the order the current user is on. "1" is treated
                // as the applicant side and "0" as the publishing side. The two comment flags
                // record whether the creator and the applicant have each left their comment.
                String isMine = data.getIsMyApply();
                String owner = data.getCreateUserIsComment();
                String applyer = data.getApplyUserIsComment();

                // Any isMyApply value other than "1" or "0" leaves dateOwner with whatever text
                // the recycled view already had.
                if (isMine.equals("1")) {
                    dateOwner.setText("报名方");
                    dateOwner.setTextColor(getResources().getColor(R.color.pos_blue));
                } else if (isMine.equals("0")) {
                    dateOwner.setText("发布方");
                    dateOwner.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }
                /**
                 ** 各种view控件状态初始化 和 状态划分（发布状态 预约状态）
                 **/
                commentView.setVisibility(View.GONE);
                changeState.setVisibility(View.GONE);
                chosePerson.setVisibility(View.GONE);
                connect.setVisibility(View.GONE);
                confirmDate.setVisibility(View.GONE);
                // Maps the server state code to a label and action buttons. A code not listed
                // leaves the state label unchanged from the recycled view.
                switch (data.getState()) {
                    case "99":
                        state.setText("广场");
                        break;
                    case "0":
                        state.setText("全部");
                        break;
                    case "8":
                        state.setText("已确认约会对象，关闭报名");
                        break;
                    case "1":
                        if (isMine.equals("1")) {
                            state.setText("对方未及时确认，超时自动取消");
                        } else {
                            state.setText("活动失败，超时自动取消");
                        }

                        break;
                    case "2":
                        state.setText("已取消活动");
                        break;
                    // Unconfirmed applicants: the applicant side gets the connect button, the
                    // publishing side gets the choose-person button, and both get the state-change
                    // area.
                    case "3":
                        if (isMine.equals("1")) {
                            connect.setVisibility(View.VISIBLE);
                        } else if (isMine.equals("0")) {
                            chosePerson.setVisibility(View.VISIBLE);
                        }
                        changeState.setVisibility(View.VISIBLE);
                        state.setText("未确认报名人");
                        break;
                    case "4":
                        // In state "4" an isMyApply of "2" only shows the not-selected label.
                        // Every other value shows the confirm-meeting button and the state-change
                        // area.
                        if (isMine.equals("2")) {
                            state.setText("遗憾落选");
                        } else {
                            changeState.setVisibility(View.VISIBLE);
                            confirmDate.setVisibility(View.VISIBLE);
                            state.setText("未确认见面");
                        }
                        break;
                    case "5":
                        //报名方  评价状态
                        if (isMine.equals("1")) {
                            if (applyer.equals("1")) {
                                commentView.setVisibility(View.GONE);
                                state.setText("您已评价，等待对方评价");
                            } else if (owner.equals("1")) {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("对方已评价，等待您的评价");
                            } else {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("已见面待评价");
                            }
                            break;
                        }
                        // Mirror of the applicant block: for the publishing side the creator flag
                        // is the viewer's own and the applicant flag is the other party's.
                        if (isMine.equals("0")) {   //发布方
                            if (owner.equals("1")) {
                                commentView.setVisibility(View.GONE);
                                state.setText("您已评价，等待对方评价");
                            } else if (applyer.equals("1")) {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("对方已评价，等待您的评价");
                            } else {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("已见面待评价");
                            }
                        }
                        break;
                    case "6":
                        state.setText("双方互评，已完成");
                        break;
                    case "7":
                        state.setText("遗憾落选");
                        break;
                    case "9":
                        state.setText("发起方取消");
                        break;
                    // Same two-sided comment handling as state "5", differing only in the pending
                    // label used when neither side has commented.
                    case "10":
                        if (isMine.equals("1")) {
                            if (applyer.equals("1")) {
                                commentView.setVisibility(View.GONE);
                                state.setText("您已评价，等待对方评价");
                            } else if (owner.equals("1")) {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("对方已评价，等待您的评价");
                            } else {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("未见面待评价");
                            }
                            break;
                        }
                        if (isMine.equals("0")) {
                            if (owner.equals("1")) {
                                commentView.setVisibility(View.GONE);
                                state.setText("您已评价，等待对方评价");
                            } else if (applyer.equals("1")) {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("对方已评价，等待您的评价");
                            } else {
                                commentView.setVisibility(View.VISIBLE);
                                state.setText("未见面待评价");
                            }
                        }
                        break;
                    case "11":
                        state.setText("违规强制关闭");
                        break;

                }
                /**
                 ** 点击事件封装
                 **/
                chosePerson.setOnClickListener(new View.OnClickListener() {  //选人
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChoseActivity.class);
                        intent.putExtra("id", data.getId());
                        intent.putExtra("price", data.getPrice());
                        intent.putExtra("time", data.getTime());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                });
                confirmDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Both branches open the same order-state screen with the same contact,
                        // code, time, sex, address and id extras. Only the isMyApply extra
                        // differs, "1" or "0", and any other isMyApply value makes the tap do
                        // nothing.
                        if (isMine.equals("1")) {
                            intent = new Intent(getActivity(), YueorderstateActivity.class);
                            intent.putExtra("icon", data.getAvatar());
                            intent.putExtra("name", data.getNickName());
                            intent.putExtra("phone", data.getPhone());
                            intent.putExtra("qq", data.getQq());
                            intent.putExtra("weixin", data.getWeixin());
                            intent.putExtra("code", data.getFaceToFaceCode());
                            intent.putExtra("time", data.getCreateTime());
                            intent.putExtra("sex", data.getSex());
                            intent.putExtra("id", data.getId());
                            intent.putExtra("address", data.getPosition());
                            intent.putExtra("isMyApply", "1");
                            startActivity(intent);
                        } else if (isMine.equals("0")) {
                            intent = new Intent(getActivity(), YueorderstateActivity.class);
                            intent.putExtra("icon", data.getAvatar());
                            intent.putExtra("name", data.getNickName());
                            intent.putExtra("phone", data.getPhone());
                            intent.putExtra("qq", data.getQq());
                            intent.putExtra("weixin", data.getWeixin());
                            intent.putExtra("code", data.getFaceToFaceCode());
                            intent.putExtra("time", data.getCreateTime());
                            intent.putExtra("sex", data.getSex());
                            intent.putExtra("address", data.getPosition());
                            intent.putExtra("id", data.getId());
                            intent.putExtra("isMyApply", "0");
                            startActivity(intent);
                        }
                    }
                });

                commentView.setOnClickListener(new View.OnClickListener() { // 评价
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                        // The comment screen receives the order id under "OrderId", a differently
                        // cased key from the "id" extras used by the other screens.
                        intent.putExtra("OrderId", data.getId());
                        intent.putExtra("icon", data.getAvatar());
                        intent.putExtra("name", data.getNickName());
                        intent.putExtra("sex", data.getSex());
                        startActivity(intent);
                    }
                });
                cancelDate.setOnClickListener(new View.OnClickListener() {  //取消邀约
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CancelorderActivity.class);
                        intent.putExtra("time", data.getTime());
                        intent.putExtra("address", data.getPosition());
                        intent.putExtra("avatar", data.getAvatar());
                        intent.putExtra("nickname", data.getNickName());
                        intent.putExtra("sex", data.getSex());
                        intent.putExtra("age", data.getAge());
                        intent.putExtra("isVip", data.getMemberType());
                        intent.putExtra("height", data.getHeight());
                        intent.putExtra("weight", data.getWeight());
                        intent.putExtra("tag", data.getContent());
                        // The cancel screen's "type" extra is "0" only for state "4" and "1" for
                        // every other state.
                        if (data.getState().equals("4")) {
                            intent.putExtra("type", "0");
                        } else {
                            intent.putExtra("type", "1");
                        }
                        intent.putExtra("id", data.getId());
                        startActivity(intent);

                    }
                });
                // The connect button opens the same cancel screen with the same extras as the
                // cancel-date button above.
                connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(getActivity(), CancelorderActivity.class);
                        intent.putExtra("time", data.getTime());
                        intent.putExtra("address", data.getPosition());
                        intent.putExtra("avatar", data.getAvatar());
                        intent.putExtra("nickname", data.getNickName());
                        intent.putExtra("sex", data.getSex());
                        intent.putExtra("age", data.getAge());
                        intent.putExtra("isVip", data.getMemberType());
                        intent.putExtra("height", data.getHeight());
                        intent.putExtra("weight", data.getWeight());
                        intent.putExtra("tag", data.getContent());
                        if (data.getState().equals("4")) {
                            intent.putExtra("type", "0");
                        } else {
                            intent.putExtra("type", "1");
                        }
                        intent.putExtra("id", data.getId());
                        startActivity(intent);
                    }
                });
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(getActivity(), NewHomeUserInfoActivity.class);
                        // The avatar opens the profile of the order's user via getUserId, not the
                        // order id.
                        intent.putExtra("id", data.getUserId());
                        startActivity(intent);
                    }
                });
            }
        };
    }
    private void initViews(View v) {
        // Created before initAdapter because the adapter keeps this same list reference.
        orderList = new ArrayList<>();
        v.findViewById(R.id.no_data).setOnClickListener(this);
        // The dialog is built once per view, and both of its buttons are wired to this fragment's
        // onClick, which tells them apart by view id.
        cancelDialog = new ConfigDialog(getActivity(), R.layout.dialog_cancleorder);
        TextView confirm = cancelDialog.findViewById(R.id.config);
        TextView cancel = cancelDialog.findViewById(R.id.cancle);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        xRefreshView = v.findViewById(R.id.xrefresh);
        ListView listView = v.findViewById(R.id.list_view);
        // Hands the refresh view to the application object.
        MyApplication.setXRefreshview(xRefreshView);
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                //历史详情
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                // The tapped position indexes orderList directly, which assumes the ListView has
                // no header rows shifting the positions.
                intent.putExtra("id", orderList.get(position).getId());
                startActivity(intent);
            }
        });
        /**
         ** 设置自动加载的监听
         **/
        setRefreshListener();
    }
}
