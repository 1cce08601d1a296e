/*
 * Sends the question detail requests and forwards each parsed result to the view. The question
 * info call and the paged answers call both include the current user's id. The answer post sends
 * its fields as a JSON string body. Each success callback makes one view call, except in
 * loadAnswers, which calls showMaxPage and then notifyData.
 */
package com.elletix.refinedtaste.view.questionInfo;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.QuestionAnswerBean;
import com.elletix.refinedtaste.bean.QuestionInfoBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionInfoPresenter extends BasePresenter<QuestionInfoContract.View2> implements QuestionInfoContract.Presenter {

    @Override
    public void loadQuestionInfo(HttpHelper helper, String questionId) {
        helper.get(ApiConfig.BASE_URL + "app/userQuestion/getQuestionInfo?questionId=" + questionId + "&userId=" + myId(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                view.onInfoGot(QuestionInfoBean.parseInstance(jsonObject.getString("result")));
            }
        });
    }

    @Override
    public void loadAnswers(HttpHelper helper, String questionId, int page) {
        helper.get(ApiConfig.BASE_URL + "app/userQuestion/findQuestionAllAnswer?questionId=" + questionId + "&userId=" + myId()
                + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // The page count arrives before the answers, so the activity's load-more check
                // uses the fresh maximum.
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<QuestionAnswerBean> answers = new ArrayList<>();
                // Each array element is read as a string and parsed on its own into a
                // QuestionAnswerBean.
                for (int i = 0; i < array.length(); i++) {
                    answers.add(QuestionAnswerBean.parseInstance(array.getString(i)));
                }
                view.notifyData(answers);
            }
        });
    }

    @Override
    public void answerQuestion(HttpHelper helper, String questionId, String answerContent) {
        JSONObject json = new JSONObject();
        // The body carries userId, questionId and answerContent; the content is sent exactly as
        // the activity read it, without trimming.
        try {
            json.put("userId", myId());
            json.put("questionId", questionId);
            json.put("answerContent", answerContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.postString(ApiConfig.BASE_URL + "app/userQuestion/answerQuestion", json.toString(), new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) {
                view.answerSuccess();
            }
        });
    }
}
