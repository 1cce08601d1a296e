/*
 * Lets the poster of a date pick one applicant. onCreate reads the order id and display extras,
 * binds an adapter over the applies list and calls loadApplies(). That request fetches up to 100
 * applicants at once and refills the list. Each row's choose button calls choose() for its
 * applicant, which sends confirmPersonInfo and closes the screen on success; errors in either
 * request only show a toast.
 */
package com.elletix.refinedtaste.view.chose;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.AbsAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.ApplyListBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.mvp.MvpView;
import com.elletix.refinedtaste.utils.DistanceFormatter2;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择约会对象：列出报名人，选中一位后确认
 */
public class ChoseActivity extends MVPBaseActivity<MvpView, BasePresenter<MvpView>> {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private final List<ApplyListBean> applies = new ArrayList<>();
    private AbsAdapter<ApplyListBean> adapter;
    /**
     * Set from the "id" extra before either request is built; both requests send it as orderId.
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose);
        applyStatusBarPadding(true);
        orderId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title)).setText("选择约会对象");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.time)).setText(String.format("时间：%s  保证金：%s",
                getIntent().getStringExtra("time"), getIntent().getStringExtra("price")));
        // showData binds one row per call and installs the click listener again each time, so a
        // recycled row always targets the item it now shows.
        adapter = new AbsAdapter<ApplyListBean>(this, applies, R.layout.item_chose) {
            @Override
            public void showData(ViewHolder holder, ApplyListBean item, int position) {
                // Sex "1" gives the men's default avatar; anything else gives the women's.
                int res = "1".equals(item.getSex()) ? R.drawable.avatar_default_men : R.drawable.avatar_default_women;
                ImageLoader.loadAvatarPlaceholder(ChoseActivity.this, item.getIcon(), (ImageView) holder.getView(R.id.icon), res);
                ((TextView) holder.getView(R.id.nickname)).setText(item.getNickname());
                ((TextView) holder.getView(R.id.info)).setText(String.format("%s岁 %s %s  %s  报名于%s", item.getAge(),
                        item.getHeight(), item.getWeight(), DistanceFormatter2.format(item.getDis()), item.getTime()));
                holder.getView(R.id.chose).setOnClickListener(v -> choose(item));
            }
        };
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Starts the only fetch; the list stays empty until its callback fills it.
        loadApplies();
    }

    /**
     * 报名人列表
     */
    private void loadApplies() {
        // Paging is fixed at pageIndex 1 with pageSize 100, so applicants beyond the first 100 are
        // not listed.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findAllUserOrderApply?orderId=" + orderId
                + "&userId=" + AccountManager.getInstance().user.getId() + "&pageIndex=1&pageSize=100", new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                if (object.getString("errorCode").equals("0")) {
                    // The applicant array sits at result.result; getJSONObject and getJSONArray
                    // throw JSONException if either level is missing.
                    JSONArray array = object.getJSONObject("result").getJSONArray("result");
                    // Clearing first keeps a repeated load from duplicating rows.
                    applies.clear();
                    for (int i = 0; i < array.length(); i++) {
                        applies.add(ApplyListBean.parseInstance(array.getJSONObject(i)));
                    }
                    // The empty view shows when the server returned zero applicants and is hidden
                    // otherwise.
                    findViewById(R.id.no_data).setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * 确认约会对象
     */
    private void choose(ApplyListBean apply) {
        // Confirms the given applicant by its apply id, not its user id, together with the order
        // and the current user.
        helper.get(ApiConfig.BASE_URL + "app/userOrder/confirmPersonInfo?orderId=" + orderId
                + "&userId=" + AccountManager.getInstance().user.getId() + "&userOrderApplyId=" + apply.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // errorCode "0" names the chosen applicant in a toast and closes the screen; other
                // codes leave the list open with errorMsg.
                if (object.getString("errorCode").equals("0")) {
                    showToast("已选择" + apply.getNickname() + "作为约会对象");
                    finish();
                } else {
                    showToast(object.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
