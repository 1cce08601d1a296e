package com.elletix.refinedtaste.view.traceList;

import com.elletix.refinedtaste.account.AccountManager;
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

    /**
     * 请求的公共回调：errorCode 为 "0" 时交给 onResult，否则提示 errorMsg
     */
    private abstract class Callback extends HttpHelper.HttpCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(String errorMsg) {
            if (view != null) view.showToast("网络异常，请稍后再试");
        }

        @Override
        public void onSuccess(String json) throws JSONException {
            if (view == null) return;
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("errorCode").equals("0")) {
                onResult(jsonObject);
            } else {
                view.showToast(jsonObject.getString("errorMsg"));
            }
        }

        abstract void onResult(JSONObject jsonObject) throws JSONException;
    }

    private static String myId() {
        return AccountManager.getInstance().user.getId();
    }

    @Override
    public void loadTraces(HttpHelper helper, String creatorId, String sex, String member, int page) {
        helper.get(ApiConfig.BASE_URL + "app/userTrace/findAllUserTrace?userId=" + myId() + "&creatorId=" + creatorId
                + "&sex=" + sex + "&member=" + member + "&pageIndex=" + page + "&pageSize=10", new Callback() {
            @Override
            void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<TraceListBean> traces = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    traces.add(TraceListBean.parseInstance(array.getString(i)));
                }
                view.notifyAdapter(traces);
            }
        });
    }

    @Override
    public void likeTrace(HttpHelper helper, String traceId, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("createUserId", myId());
            json.put("traceId", traceId);
            json.put("likeState", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userTrace/likeThisTrace", json.toString(), new Callback() {
            @Override
            void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showLikedCount(result.getInt("likedCount"), result.getInt("isLiked") > 0);
            }
        });
    }

    @Override
    public void deleteTrace(HttpHelper helper, String traceId) {
        helper.get(ApiConfig.BASE_URL + "app/userTrace/deleteMyTrace?traceId=" + traceId + "&userId=" + myId(), new Callback() {
            @Override
            void onResult(JSONObject jsonObject) {
                view.showToast("动态已删除");
                view.deleteSuccess();
            }
        });
    }
}
