/*
 * Runs the home screen's server calls through HttpHelper and reports the results to the attached
 * view. loadNearby first sends the stored location, then always goes on to requestNearPeople,
 * whether that update succeeded or failed. requestNearPeople parses one page and calls showMaxpage
 * and then notifyAdapter, or calls showMessage on an error. loadPage checks whether the current
 * user may view another user's profile and answers with okShow or noShow. Every view call is
 * guarded against a null view, since the view may be detached when a response arrives.
 */
package com.elletix.refinedtaste.view.home;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.HomeBean;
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

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    @Override
    public void loadPage(HttpHelper http, String id, int position) {
        // A "0" errorCode with result "false" calls noShow, and any other result calls okShow. A
        // non-zero errorCode calls neither, so only dissDialog runs.
        http.get(ApiConfig.BASE_URL + "app/user/getSameSexView?userId=" + id + "&myUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showDialog();
                }
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                if (view != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    String ri = jsonObject.getString("errorCode");
                    if (ri.equals("0")) {
                        if (jsonObject.getString("result").equals("false")) {
                            view.noShow();
                        } else {
                            view.okShow(position);
                        }
                    }
                    view.dissDialog();
                }
            }


            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.dissDialog();
                }
            }
        });
    }

    @Override
    public void loadNearby(HttpHelper http, Map params) {
        LogUtils.d("地址", "sendAdd: " + ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" + AccountManager.getInstance().user.getId()
                + "&lat=" + SpUtils.get("latitude", "") + "&lng=" + SpUtils.get("longitude", ""));
        // Location, province, city and area are read from SpUtils at call time, each defaulting to
        // empty.
        http.get(ApiConfig.BASE_URL + "app/user/updateUserLocation?userId=" + AccountManager.getInstance().user.getId()
                + "&lat=" + SpUtils.get("latitude", "") + "&lng=" + SpUtils.get("longitude", "") + "&province=" + SpUtils.get("province", "")
                + "&city=" + SpUtils.get("city", "") + "&area=" + SpUtils.get("area", ""), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.d("TAG", "onSuccesdaswerwerdasdss: " + result);
                // The list request carries the same params map the view built.
                requestNearPeople(http, params);
            }

            @Override
            public void onError(String msg) {
                // A failed location update still loads the list, so the screen does not depend on
                // that call.
                requestNearPeople(http, params);
            }
        });
    }

    private void requestNearPeople(HttpHelper http, Map params) {
        http.postForm(ApiConfig.BASE_URL + "app/user/findNearPeople", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                LogUtils.d("TAG", "onSuccess: " + result);

                JSONObject jsonObject = new JSONObject(result);
                String ri = jsonObject.getString("errorCode");
                if (ri.equals("0")) {
                    List<HomeBean> list = new ArrayList<>();
                    // The response nests the rows at result.result and the page count at
                    // result.totalPages. The count is sent to the view before the rows, so it is
                    // set when notifyAdapter runs.
                    JSONArray list_array = jsonObject.getJSONObject("result").getJSONArray("result");
                    if (view != null)
                        view.showMaxpage(jsonObject.getJSONObject("result").getInt("totalPages"));
                    for (int i = 0; i < list_array.length(); i++) {
                        JSONObject person_jsonobj = list_array.getJSONObject(i);
                        list.add(HomeBean.parseInstance(person_jsonobj));
                    }
                    if (view != null)
                        view.notifyAdapter(list);
                } else {

                    // A non-zero errorCode passes the server's errorMsg to showMessage, which ends
                    // the refresh or load-more state.
                    LogUtils.d("ssssssss", "========" + jsonObject.getString("errorMsg"));
                    if (view != null)
                        view.showMessage(jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure reaches the view through the same showMessage path as a
                // server error.
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }
}
