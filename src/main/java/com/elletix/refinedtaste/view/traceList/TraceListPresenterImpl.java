/*
 * Sends the trace list's three requests through the given HttpHelper and turns each reply into a
 * View2 call. Loading is a paged GET with a page size of 10, liking posts a JSON body, and
 * deleting is a GET. Each reply is handled in onResult of a ResultCallback, and view and myId()
 * come from BasePresenter.
 */
package com.elletix.refinedtaste.view.traceList;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceListPresenterImpl extends BasePresenter<TraceListContract.View2> implements TraceListContract.Presenter {

    @Override
    public void loadTraces(HttpHelper helper, String creatorId, String sex, String member, int page) {
        // Parameters are joined straight into the query. An empty creatorId, sex or member becomes
        // an empty value: page 2 for all users yields creatorId=&...&pageIndex=2&pageSize=10.
        helper.get(ApiConfig.BASE_URL + "app/userTrace/findAllUserTrace?userId=" + myId() + "&creatorId=" + creatorId
                + "&sex=" + sex + "&member=" + member + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // The page count is sent before the items, so the view already knows the limit
                // when the list arrives.
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<TraceListBean> traces = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read back as a JSON string and parsed by TraceListBean.
                    traces.add(TraceListBean.parseInstance(array.getString(i)));
                }
                view.notifyAdapter(traces);
            }
        });
    }

    @Override
    public void likeTrace(HttpHelper helper, String traceId, int status) {
        JSONObject json = new JSONObject();
        // If a put fails, the error is only logged and the request still goes out with whatever
        // fields were set.
        try {
            json.put("createUserId", myId());
            json.put("traceId", traceId);
            json.put("likeState", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userTrace/likeThisTrace", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // isLiked arrives as a number, and any value above zero counts as liked.
                view.showLikedCount(result.getInt("likedCount"), result.getInt("isLiked") > 0);
            }
        });
    }

    @Override
    public void deleteTrace(HttpHelper helper, String traceId) {
        helper.get(ApiConfig.BASE_URL + "app/userTrace/deleteMyTrace?traceId=" + traceId + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) {
                view.showToast("动态已删除");
                view.deleteSuccess();
            }
        });
    }
}
