/*
 * Presenter behind a trace's detail screen. It loads the trace, its like state and pages of
 * comments, posts replies and likes, and deletes the trace, each as the current user from myId().
 * Each call is one HTTP request whose ResultCallback hands the parsed reply to onResult, which
 * reports to the view. Replies and likes pass the server's new counts to the view, so the screen
 * shows those numbers rather than counting locally.
 */
package com.elletix.refinedtaste.view.traceInfo;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.TraceCommentItemsBean;
import com.elletix.refinedtaste.bean.TraceListBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceInfoPresenterImpl extends BasePresenter<TraceInfoContract.TraceInfoView> implements TraceInfoContract.TraceInfoPresenter {

    @Override
    public void sendComment(HttpHelper helper, String replyToUserId, String traceId, String replyContent) {
        // A JSONException from put is only printed, and whatever fields were set are still posted.
        JSONObject json = new JSONObject();
        try {
            json.put("createUserId", myId());
            json.put("traceId", traceId);
            json.put("replyToUserId", replyToUserId);
            json.put("replyContent", replyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userTrace/reply", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                // The comment count shown comes from the reply's result object.
                view.showCommentedCount(jsonObject.getJSONObject("result").getInt("commentCount"), true);
            }
        });
    }

    @Override
    public void loadComments(HttpHelper helper, String traceId, int page) {
        // Pages of 10 comments. The total page count reaches the view before that page's comments.
        helper.get(ApiConfig.BASE_URL + "app/userTrace/findTraceAllComment?traceId=" + traceId
                + "&userId=" + myId() + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<TraceCommentItemsBean> comments = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is parsed from its string form. An empty array passes an
                    // empty list to notifyData.
                    comments.add(TraceCommentItemsBean.parseInstance(array.getString(i)));
                }
                view.notifyData(comments);
            }
        });
    }

    @Override
    public void loadLikeState(HttpHelper helper, String traceId) {
        // Same endpoint as loadTraceInfo, but only likedCount and isLiked are passed on.
        helper.get(ApiConfig.BASE_URL + "app/userTrace/getTraceInfo?traceId=" + traceId + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                TraceListBean trace = TraceListBean.parseInstance(jsonObject.getString("result"));
                view.showLikedCount(trace.getLikedCount(), trace.getIsLiked());
            }
        });
    }

    @Override
    public void likeTrace(HttpHelper helper, String traceId, int isLike) {
        JSONObject json = new JSONObject();
        try {
            json.put("createUserId", myId());
            json.put("traceId", traceId);
            // isLike is sent unchanged as likeState. The reply's isLiked becomes a boolean, where
            // any value above 0 means liked.
            json.put("likeState", isLike);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userTrace/likeThisTrace", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showLikedCount(result.getInt("likedCount"), result.getInt("isLiked") > 0);
            }
        });
    }

    @Override
    public void loadTraceInfo(HttpHelper helper, String traceId) {
        helper.get(ApiConfig.BASE_URL + "app/userTrace/getTraceInfo?traceId=" + traceId + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                view.onInfoGot(TraceListBean.parseInstance(jsonObject.getString("result")));
            }
        });
    }

    @Override
    public void deleteTrace(HttpHelper helper, String id) {
        // Deletion is a GET with the trace id and user id in the query. The response body is not
        // read; showDelete runs once onResult is called.
        helper.get(ApiConfig.BASE_URL + "app/userTrace/deleteMyTrace?traceId=" + id + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) {
                view.showDelete();
            }
        });
    }
}
