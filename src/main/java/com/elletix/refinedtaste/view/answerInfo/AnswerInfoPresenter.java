package com.elletix.refinedtaste.view.answerInfo;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AnswerCommentBean;
import com.elletix.refinedtaste.bean.AnswerInfoBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerInfoPresenter extends BasePresenter<AnswerInfoContract.View2> implements AnswerInfoContract.Presenter {

    @Override
    public void loadAnswerInfo(HttpHelper helper, String answerId) {
        helper.get(ApiConfig.BASE_URL + "app/userQuestion/getAnswerInfo?answerId=" + answerId + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                view.onInfoGot(AnswerInfoBean.parseInstance(jsonObject.getString("result")));
            }
        });
    }

    /**
     * 页面未提供删除回答，后台也没有对应接口
     */
    @Override
    public void deleteAnswer(HttpHelper helper, String questionId) {
    }

    @Override
    public void likeAnswer(HttpHelper helper, String questionId, String answerId, int type) {
        like(helper, questionId, answerId, "", type);
    }

    /**
     * 页面未提供举报回答，后台也没有对应接口
     */
    @Override
    public void reportAnswer(HttpHelper helper, String questionId) {
    }

    @Override
    public void loadComments(HttpHelper helper, String answerId, int page) {
        helper.get(ApiConfig.BASE_URL + "app/userQuestion/findAnswerAllComment?answerId=" + answerId + "&userId=" + myId()
                + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<AnswerCommentBean> comments = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    comments.add(AnswerCommentBean.parseInstance(array.getString(i)));
                }
                view.notifyData(comments);
            }
        });
    }

    @Override
    public void likeComment(HttpHelper helper, String questionId, String answerId, String commentId, int type) {
        like(helper, questionId, answerId, commentId, type);
    }

    /**
     * commentId 为空时赞回答，否则赞这条评论
     */
    private void like(HttpHelper helper, String questionId, String answerId, String commentId, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", myId());
            json.put("questionId", questionId);
            json.put("answerId", answerId);
            json.put("commentId", commentId);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userQuestion/likeAnswer", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                view.showLikedCount(result.getInt("likeCount"), result.getInt("isLiked") > 0);
            }
        });
    }

    @Override
    public void sendComment(HttpHelper helper, String questionId, String answerId, String replyToCommentId, String commentContent) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", myId());
            json.put("questionId", questionId);
            json.put("answerId", answerId);
            json.put("replyToCommentId", replyToCommentId);
            json.put("commentContent", commentContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userQuestion/commentAnswer", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) {
                view.showCommentedCount();
            }
        });
    }
}
