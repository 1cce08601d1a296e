/*
 * Sends the date-list and blacklist requests for the date-square screen and turns the JSON replies
 * into view calls. Both list endpoints share handleOrderResponse. When errorCode is "0" it reports
 * totalPages and then the parsed page; otherwise it reports errorMsg. Success callbacks and the
 * list error callbacks do nothing when no view is attached.
 */
package com.elletix.refinedtaste.view.datesquare;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.DateSquareBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;
import com.elletix.refinedtaste.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateSquarePresenterImpl extends BasePresenter<DateSquareContract.DateSquareView>
        implements DateSquareContract.DateSquarePresenter {

    @Override
    public void loadAllUserOrders(HttpHelper helper, Map<String, Object> params) {
        //直接调用网络请求
        helper.postForm(ApiConfig.BASE_URL + "app/userOrder/findAllUserOrder", params, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                handleOrderResponse(data);
            }

            @Override
            public void onError(String errorMsg) {
                // Transport errors reach showMessage, which the fragment also uses to end the
                // refresh or load-more state.
                if (view != null)
                    view.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void loadSingleUserOrder(HttpHelper helper, String userId, int pageIndex) {
        //执行网络请求
        helper.get(ApiConfig.BASE_URL + "app/userOrder/findOneUserOrder?" +
                "userId=" + userId +
                "&payState=2" +
                "&pageIndex=" + pageIndex +
                "&myUserId=" + AccountManager.getInstance().user.getId(), new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                handleOrderResponse(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (view != null)
                    view.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void addToBlacklist(HttpHelper helper, String userId) {
        //直接执行网络请求
        helper.get(ApiConfig.BASE_URL + "app/user/addBlacklist?" +
                "myUserId=" + AccountManager.getInstance().user.getId() +
                "&otherUserId=" + userId, new HttpHelper.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) throws JSONException {
                if (view == null)
                    return;
                JSONObject jsonObject = new JSONObject(data);
                LogUtils.i("kai_addBlackList_273", "[data] is " + data);
                // errorCode "0" means success; either way the server's text is shown to the user.
                if (jsonObject.getString("errorCode").equals("0")) {
                    view.showMessage(jsonObject.getString("result"));
                } else {
                    view.showMessage(jsonObject.getString("errorMsg"));
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 处理网络请求获取的结果
     */
    private void handleOrderResponse(String data) throws JSONException {
        // Replies that arrive after the view is detached are dropped.
        if (view == null) return;
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.getString("errorCode").equals("0")) {
            List<DateSquareBean> tmp = new ArrayList<>();
            // totalPages is reported before the rows, so the fragment's load-more limit is already
            // current when notifyAdapter runs.
            view.showMaxPage(jsonObject.getJSONObject("result").getInt("totalPages"));//最大页数
            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject orderObject = jsonArray.getJSONObject(i);
                // A JSONException from any row stops parsing and propagates out of onSuccess, so
                // none of the page's rows are delivered.
                DateSquareBean bean = DateSquareBean.parseInstance(orderObject);

                tmp.add(bean);
            }

            view.notifyAdapter(tmp);
        } else {
            view.showMessage(jsonObject.getString("errorMsg"));
        }
    }
}
