/*
 * Searches people by name with paged results and opens a tapped person's profile after two server
 * checks. Tapping search_view swaps the static text for the edit box, and the right button runs
 * search(). search() resets pageIndex to 1 and hands buildSearchParams() to the presenter, whose
 * callbacks feed showMaxpage and then notifyAdapter. Pull-to-refresh and load-more reuse the same
 * parameters through the shared fields pageIndex, name and maxPage: page 1 replaces the list and
 * later pages append. A row tap stores checkedUserId and asks the presenter for the same-sex
 * check; okShow then calls getUserInfo, which opens NewHomeUserInfoActivity or shows a tip dialog.
 */
package com.elletix.refinedtaste.view.searchPeople;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elletix.refinedtaste.MyApplication;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.HomeBean;
import com.elletix.refinedtaste.bean.NewUserBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.ClickUtils;
import com.elletix.refinedtaste.utils.DateUtils;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SearchPeopleActivity extends MVPBaseActivity<SearchPeopleContract.View2,SearchPeoplePresenter> implements SearchPeopleContract.View2,View.OnClickListener{


    private TextView searchText;
    private EditText searchEdit;

    // 刷新view
    private XRefreshView xRefreshview;
    // 数据源
    public List<HomeBean> datas;
    // 适配器
    private AbsAdapter<HomeBean> adapter;
    // 页码
    private int pageIndex = 1;
    // 最大页码
    private int maxPage;
    // 搜索的名字
    private String name = "";
    // Id of the row last tapped, kept until the same-sex check returns
    private String checkedUserId;
    /**
     * setContentView must run before initViews, since every findViewById there looks up views in
     * this layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_people);
        applyStatusBarPadding(true);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 显示展开
     */
    public void showInput(EditText editText) {
        // Focus is requested first because the input method manager shows the keyboard for the
        // focused view; SHOW_IMPLICIT marks the request as not made explicitly by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View view) {
        // A click that ClickUtils.isFastClick flags for this view id is dropped before the switch.
        if(ClickUtils.isFastClick(view.getId()))return;
        switch (view.getId()) {
            // The static search text is replaced by the edit box, which initViews keeps hidden
            // until this tap.
            case R.id.search_view:
                searchText.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
                showInput(searchEdit);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // The right title button, labelled 搜索 in initViews, submits the query.
            case R.id.right:
                search();
                break;
        }
    }

    @Override
    public void showMaxpage(int maxPage) {
        // Stored so onLoadMore can stop once pageIndex passes the server's totalPages.
        this.maxPage = maxPage;
    }

    @Override
    public void notifyAdapter(List<HomeBean> datas) {
        // Page 1 means a new search or a refresh, so old rows are dropped, the refresh indicator
        // stops and load-more is re-armed after any earlier setLoadComplete(true).
        if (pageIndex == 1) {
            this.datas.clear();
            xRefreshview.stopRefresh();
            xRefreshview.setLoadComplete(false);
        }
        // An empty page marks loading complete; a non-empty one only ends the load-more indicator.
        if(datas.size() == 0){
            xRefreshview.setLoadComplete(true);
        }else{
            xRefreshview.stopLoadMore();
        }
        this.datas.addAll(datas);
        // Visibility follows the accumulated list, not this page, so an empty later page leaves
        // earlier rows shown.
        if(this.datas.size() == 0){
            xRefreshview.setVisibility(View.GONE);
        }else{
            xRefreshview.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Blank or whitespace-only input shows a toast and leaves name and pageIndex untouched, so
        // refresh and load-more keep using the previous query.
        if(searchEdit.getText().toString().trim().equals("")){
            showToast("搜索内容不能为空");
            return;
        }
        name = searchEdit.getText().toString().trim();
        // A new search starts again from the first page so that notifyAdapter replaces the list.
        pageIndex = 1;
        // The search goes through updateLocation, which reports the stored location first and then
        // posts the search whether that report succeeds or fails.
        presenter.updateLocation(helper,buildSearchParams());
    }

    /**
     * 搜索人数
     */
    @Nullable
    private Map<String,Object> buildSearchParams(){
        // Reads pageIndex and name at call time, so load-more and refresh send the last submitted
        // keyword even if the edit box has changed since; page size is fixed at 20.
        Map<String, Object> params = new HashMap<>();
        // 页码
        params.put("pageIndex",pageIndex);
        // 页容量
        params.put("pageSize",20);
        // 用户的id
        params.put("userId",AccountManager.getInstance().user.getId());
        // 搜索名称
        params.put("keyword",name);
        return params;
    }


    /**
     * 初始化
     */
    private void initViews() {
        findViewById(R.id.no_data).setOnClickListener(this);
        findViewById(R.id.search_view).setOnClickListener(this);
        searchText = findViewById(R.id.search_text);
        searchEdit = findViewById(R.id.search_edit);
        // 编辑隐藏
        searchEdit.setVisibility(View.GONE);
        // 搜索来展示
        searchText.setVisibility(View.VISIBLE);

        View btnLeft = findViewById(R.id.back);
        TextView btnRight = findViewById(R.id.right);
        btnRight.setText("搜索");
        // 右边按钮显示
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        xRefreshview = findViewById(R.id.fg_home_xrefresh);
        ListView listView = findViewById(R.id.home_list_view);

        // The same list instance goes to the adapter, so notifyAdapter must change it in place and
        // call notifyDataSetChanged; assigning a new list to datas would leave the adapter on the
        // old one.
        datas = new ArrayList<>();
        MyApplication.setXRefreshview(xRefreshview); //初始化刷新组件
        adapter = new AbsAdapter<HomeBean>(this,datas,R.layout.item_home_sousou) {
            @Override
            public void showData(ViewHolder holder, HomeBean item, int position) {
                View vipIcon = holder.getView(R.id.vip_icon);
                ImageView icon = holder.getView(R.id.user_icon);
                TextView nickname = holder.getView(R.id.user_nickname);
                TextView distance = holder.getView(R.id.distance);

                TextView userAge = holder.getView(R.id.user_age);
                TextView userHeight = holder.getView(R.id.user_height);
                TextView userWeight = holder.getView(R.id.user_weight);
                TextView state = holder.getView(R.id.user_state);

                ConstraintLayout goMessage = holder.getView(R.id.image_parent);
                LinearLayout textParent = holder.getView(R.id.text_parent);
                LinearLayout iconRenzheng = holder.getView(R.id.certification_icon);
                LinearLayout iconWinX = holder.getView(R.id.winX_icon);
                LinearLayout iconPhoto = holder.getView(R.id.photos_icon);

                nickname.setText(item.getNickname());
                // memberType "0" or "3" hides the VIP icon and uses the coffee accent colour; any
                // other value shows the icon with the pink accent.
                if (item.getMemberType().equals("0") || item.getMemberType().equals("3")) {
                    vipIcon.setVisibility(View.GONE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_coffee));
                } else {
                    vipIcon.setVisibility(View.VISIBLE);
                    nickname.setTextColor(getResources().getColor(R.color.color_accent_pink));
                }

                // Sex "1" prefixes the age with ♂ and any other value with ♀, e.g. "1" with age 25
                // gives "♂25岁".
                if(item.getSex().equals("1")){
                    userAge.setText(String.format("♂%s",(item.getAge()+"岁")));
                }else {
                    userAge.setText(String.format("♀%s",(item.getAge()+"岁")));
                }
                LogUtils.log("搜索里的图片================",ApiConfig.IMAGE_URL + item.getPhoto());
                // Corners are rounded with a 10 px radius, and a failed load falls back to
                // avatar_default_women.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                com.bumptech.glide.Glide.with(SearchPeopleActivity.this.getContext())
                        .load(item.getPhoto())
                        .error(R.drawable.avatar_default_women)
                        .apply(options)
                        .into(icon);
                // Only certification state "2" shows the certification icon.
                if ("2".equals(item.getCertificationState())) {
                    iconRenzheng.setVisibility(View.VISIBLE);
                } else {
                    iconRenzheng.setVisibility(View.GONE);
                }
                // The album icon shows only for a non-null, non-empty first album photo.
                if (item.getFirstAlbumPhoto() != null && !TextUtils.isEmpty(item.getFirstAlbumPhoto())) {
                    iconPhoto.setVisibility(View.VISIBLE);
                } else {
                    iconPhoto.setVisibility(View.GONE);
                }
                if(item.isHasWeixin()){
                    iconWinX.setVisibility(View.VISIBLE);
                } else {
                    iconWinX.setVisibility(View.GONE);
                }

                String updateTime = item.getUpdateTime();

                // Maps the state string to 0–3; any other string leaves -1, which matches no case
                // below, so the row keeps "在线".
                int stateValue = -1;
                switch (item.getState()){
                    case "0":
                        stateValue = 0;
                        break;
                    case "1":
                        stateValue = 1;
                        break;
                    case "2":
                        stateValue = 2;
                        break;
                    case "3":
                        stateValue = 3;
                        break;
                }
                String stateString = "在线";
                switch (stateValue){
                    case 0:
                        // For state 0 the text comes from the minutes between updateTime and now.
                        // m=5 gives 刚刚来过 and m=45 gives 45分钟前. By integer division, m=130 gives
                        // 2小时前 and m=3000 gives 2天前. A negative gap, a gap over 21600, a blank
                        // updateTime or a ParseException all keep "在线".
                        if(updateTime!=null&&!updateTime.trim().equals("")){
                            try {
                                // 开始结束时间差
                                long m = (DateUtils.getMinutesBetween(DateUtils.getCurrentTime(),updateTime));
                                // 不小于0 开始时间不晚于结束时间
                                if(m>=0){
                                    // 10分钟前
                                    if(m<=10){
                                        stateString = "刚刚来过";
                                    }else if (m<=60){
                                        stateString = m+"分钟前";
                                        // 小时前
                                    }else if(m<=1440){
                                        stateString = m/60+"小时前";
                                        // 天前
                                    }else if(m<=21600){
                                        stateString = m/1440+"天前";
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        stateString = "离线";
                        break;
                    case 2:
                        stateString = "正在寻找活动";
                        break;
                    case 3:
                        stateString = "活动中";
                        break;
                }
                state.setText(stateString);
            }
        };
        listView.setAdapter(adapter);
        //设置 ListView 内容项的点击事件监听器。
        listView.setOnItemClickListener((parent, view, position, id)->{
            // 判断是否同性
            checkedUserId = datas.get(position).getId();
            // Stored before the asynchronous check because okShow reads checkedUserId rather than
            // the position; a second tap before the reply overwrites it.
            presenter.checkSameSex(helper,checkedUserId,position);
        });

        // 刷新监听器
        xRefreshview.setXRefreshViewListener(new XRefreshView.XRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // The reload is posted to the current thread's Looper and runs after this callback
                // returns; resetting to page 1 makes notifyAdapter clear the list.
                new Handler().post(()-> {
                    pageIndex = 1;
                    Map<String, Object> params = buildSearchParams();
                    presenter.updateLocation(helper,params);
                });


            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex is advanced before the bound check. With maxPage 3, a load-more on
                // page 3 makes it 4, sends nothing and marks loading complete; the next refresh or
                // search resets it to 1.
                pageIndex++;
                LogUtils.log("TAG", "onLoadMore: " + pageIndex);
                if (pageIndex > maxPage) {
                    xRefreshview.setLoadComplete(true);
                } else {
                    Map<String, Object> params = buildSearchParams();
                    presenter.updateLocation(helper,params);
                }
            }
        });

    }

    // 请求个人信息
    public void getUserInfo(String id){
        LogUtils.log("个人资料=====","getInfo: "+ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id );
        // GET with the current user's id as myUserId and the tapped id as otherUserId; the profile
        // screen is opened only from this response.
        new HttpHelper(getContext()).get(ApiConfig.BASE_URL + "app/user/getUserInfo?myUserId=" + AccountManager.getInstance().user.getId() + "&otherUserId=" + id,  new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) throws JSONException {
                Gson gson = new Gson();
                LogUtils.log("个人资料=====", "onSuccess: " + json);
                // Gson maps the body onto NewUserBean, and a null result is treated like a network
                // failure.
                NewUserBean bean = gson.fromJson(json, NewUserBean.class);
                if(bean != null){
                    // errorCode 0 opens the profile, passing the id as the "id" extra.
                    if(bean.getErrorCode() == 0){
                        // 跳转个人资料界面
                        Intent intent = new Intent(SearchPeopleActivity.this, NewHomeUserInfoActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else {
                        // 1001 shows the daily-view-limit tip and 1002 the opposite-sex-only tip;
                        // other non-zero codes show nothing.
                        if(1001 == bean.getErrorCode()){
                            showTipDialog("今日可查看他人资料的次数已用完，次日自动恢复查看额度");
                        }else if(1002 == bean.getErrorCode()){
                            showTipDialog("对方仅允许异性查看资料");
                        }
                    }
                }else {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }
        });
    }


    @Override
    public void noShow() {
        // Called by the presenter when the same-sex check returns result "false".
        showToast("对方仅限异性查看个人资料");
    }



    /**
     * Opens the id captured at tap time, so a list change since the tap does not affect it.
     */
    @Override
    public void okShow(final int position) {
        getUserInfo(checkedUserId);
    }

   private void showTipDialog(String str) {
       // The confirm button's listener has an empty body, and the dialog is marked
       // non-cancellable.
       new BottomListDialog(getContext())
               .setTitle("温馨提示").setMessage(str)
               .setPositiveButton("确定", new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                   }
               })
               .setCancelable(false)
               .create()
               .show();
    }
}
