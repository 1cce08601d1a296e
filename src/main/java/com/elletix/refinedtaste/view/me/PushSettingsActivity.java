/*
 * Loads the current user's push-setting types from the server and shows them in a vertical list
 * with a fade-in animation. When the server returns no list, an empty-state view is shown instead.
 * initViews connects the adapter to mdata and only then starts the request, so the response always
 * has an adapter to notify.
 */
package com.elletix.refinedtaste.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.PushTypeAdapter;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.PushTypeBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.ToastUtils;
import com.elletix.refinedtaste.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PushSettingsActivity extends MVPBaseActivity {

  @BindView(R.id.no_data_invitation)
  LinearLayout noDataInvitation;
  @BindView(R.id.recycle_type)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  private PushTypeAdapter pushTypeAdapter;
  /**
   * Given to the adapter in initViews; a refresh clears and refills this list, then notifies the
   * adapter.
   */
  private List<PushTypeBean.ResultBean> mdata = new ArrayList<>();
  /**
   * Fetches settings-list for the current user's id. On errorCode 0 it either fills the list or
   * shows the empty state; on any other code it toasts the server's message.
   */
  public void getPushType() {
    LogUtils.d("", ApiConfig.BASE_URL + "app/user-message/settings-list?userId=" + AccountManager.getInstance().user.getId());
    new HttpHelper(PushSettingsActivity.this).get(ApiConfig.BASE_URL + "app/user-message/settings-list?userId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
      @Override
      public void onStart() {
        showLoadings("", true);
      }

      @Override
      public void onSuccess(String result) throws JSONException {
        // Loading and refreshing are ended first, so every outcome below leaves neither spinner
        // running.
        dismissLoading();
        stopRefreshing();
        Gson gson = new Gson();
        LogUtils.d("", "onSuccess: " + result);
        PushTypeBean tpb = gson.fromJson(result, PushTypeBean.class);
        // Gson gives null for empty input; in that case nothing on screen changes.
        if (tpb != null) {
          if (tpb.getErrorCode() == 0) {
            List<PushTypeBean.ResultBean> result1 = tpb.getResult();
            // A non-null list, even an empty one, takes this branch and shows the list view. Only
            // a null result shows the empty-state view.
            if (tpb.getResult() != null) {
              mdata.clear();
              mRecyclerView.setVisibility(View.VISIBLE);
              noDataInvitation.setVisibility(View.GONE);
              mdata.addAll(result1);
              pushTypeAdapter.notifyDataSetChanged();
            } else {
              // Earlier entries stay in mdata here but are hidden along with the list.
              mRecyclerView.setVisibility(View.GONE);
              noDataInvitation.setVisibility(View.VISIBLE);
            }
          } else {
            ToastUtils.show(PushSettingsActivity.this, tpb.getErrorMsg());
          }

        }
      }

      @Override
      public void onError(String error) {
        dismissLoading();
        stopRefreshing();
        ToastUtils.show(PushSettingsActivity.this, "");
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_push_settings);
    ButterKnife.bind(this);
    setStatusBarMode(true);
    initViews();
  }
  private void initViews() {
    TitleBar titleBar=new TitleBar(this);
    titleBar.setTitle("")
            .setLeftClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });
    //初始化RecycleView
    LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
    // The adapter must exist before getPushType runs, because onSuccess calls notifyDataSetChanged
    // on it.
    pushTypeAdapter = new PushTypeAdapter(getContext(), R.layout.item_type_push, mdata);
    mRecyclerView.setLayoutManager(layoutManager);
    pushTypeAdapter.setAnimationEnable(true);
    pushTypeAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
    mRecyclerView.setAdapter(pushTypeAdapter);
    getPushType();
  }
}
