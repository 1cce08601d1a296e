/*
 * Runs the people search and the same-sex check as HTTP calls and reports the results through
 * View2. updateLocation first sends the stored latitude, longitude, province, city and area. It
 * then calls searchPeople with the caller's parameters on both success and error, so the search
 * does not depend on the location update. searchPeople reports totalPages before delivering the
 * parsed rows, so the view's paging bound is set before the page arrives. checkSameSex turns the
 * server's result into either noShow or okShow.
 */
package com.elletix.refinedtaste.view.searchPeople;

import com.elletix.refinedtaste.bean.HomeBean;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives search and the same-sex check over HttpHelper. It reports to view only when view is
 * non-null.
 */
public class SearchPeoplePresenter extends BasePresenter<SearchPeopleContract.View2> implements SearchPeopleContract.Presenter {

    /**
     * 判断是否为同性，而同性是不能看到的。
     */
    @Override
    public void checkSameSex(final HttpHelper helper, String id, final int position) {
        // userId is the viewed person and myUserId the current user.
        helper.get(ApiConfig.BASE_URL + "app/user/getSameSexView?userId=" + id + "&myUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String json) throws JSONException {
                if (view != null) {
                    JSONObject object = new JSONObject(json);
                    // Only errorCode "0" reaches the view; other codes and onError end without a
                    // callback, so a failed check opens nothing.
                    if (object.getString("errorCode").equals("0")) {
                        // Only the exact string "false" blocks; any other result value leads to
                        // okShow with the original position.
                        if (object.getString("result").equals("false")) {
                            view.noShow();
                        } else {
                            view.okShow(position);
                        }
                    }
                }
            }
            @Override
            public void onError(String msg) {

            }
        });
    }



    /**
     * 搜索
     */
    private void searchPeople(final HttpHelper helper,Map params){
        LogUtils.log("搜索里的图片================",ApiConfig.BASE_URL + "app/user/searchPeople");
        helper.postForm(ApiConfig.BASE_URL + "app/user/searchPeople", params, new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        LogUtils.log("TAG", "onSuccess: " + json);
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getString("errorCode").equals("0")) {
                            LogUtils.log("地址", "sendAdd: " + json);
                            List<HomeBean> datas = new ArrayList<>();
                            // Rows sit at result.result and the page count at result.totalPages; a
                            // missing key throws JSONException out of onSuccess.
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("result");
                            if (view != null) {
                                // Sent before the rows so onLoadMore already has the bound when
                                // notifyAdapter runs.
                                view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                HomeBean bean = HomeBean.parseInstance(obj);
                                datas.add(bean);
                            }
                            if(view!=null){
                                // An empty page shows a toast in place of notifyAdapter, leaving
                                // the view's current list untouched.
                                if(datas.size()>0){
                                    view.notifyAdapter(datas);
                                }else{
                                    view.showToast("什么都没有找到。。");
                                }
                            }
                        }else {
                            LogUtils.log("ssssssss", "========" + jsonObject.getString("errorMsg"));
                            if(view!=null){
                                // A non-zero errorCode surfaces the server's errorMsg as a toast.
                                view.showToast(jsonObject.getString("errorMsg"));
                            }
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        if(view!=null){
                            view.showToast(msg);
                        }
                    }
                }
        );
    }

    /**
     * 更新经纬度
     */
    @Override
    public void updateLocation(final HttpHelper helper, Map params) {
        LogUtils.log("地址", "sendAdd: " +ApiConfig.BASE_URL + "app/user/updateUserLocation?userId="
                + AccountManager.getInstance().user.getId() + "&lat=" + SpUtils.getString("latitude", "")
                + "&lng=" + SpUtils.getString("longitude", ""));
        // Each location field is read from SpUtils with an empty-string default, so unset values
        // are sent as empty parameters.
        helper.get(ApiConfig.BASE_URL + "app/user/updateUserLocation?userId="
                        + AccountManager.getInstance().user.getId() + "&lat=" + SpUtils.getString("latitude", "")
                        + "&lng=" + SpUtils.getString("longitude", "")
                        + "&province=" + SpUtils.getString("province", "")
                        + "&city=" + SpUtils.getString("city", "")
                        + "&area=" + SpUtils.getString("area", "")
                , new HttpHelper.HttpCallback() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        LogUtils.log("TAG", "onSuccesdaswerwerdasdss: " + json);
                        // The response body is ignored; the search proceeds with the same params.
                        searchPeople(helper,params);

                    }

                    @Override
                    public void onError(String msg) {
                        // A failed location update still runs the search, so searching works
                        // without a location report.
                        searchPeople(helper,params);
                    }
                });
    }
}
