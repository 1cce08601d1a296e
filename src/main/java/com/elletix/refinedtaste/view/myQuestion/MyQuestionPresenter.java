/*
 * Loads one page of the user's questions, answers or question notices and turns it into list items
 * for the view. The three public loaders differ only in the endpoint path. The shared load method
 * checks that same path again inside its callback to decide how each array element is parsed, so
 * every list reaches the view as QuestionMinBean items. Each response calls showMaxPage before
 * notifyAdapter.
 */
package com.elletix.refinedtaste.view.myQuestion;

import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.bean.AnswerBean;
import com.elletix.refinedtaste.bean.QuestinBean;
import com.elletix.refinedtaste.bean.QuestionInteractiveBean;
import com.elletix.refinedtaste.bean.QuestionMinBean;
import com.elletix.refinedtaste.mvp.BasePresenter;
import com.elletix.refinedtaste.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionPresenter extends BasePresenter<MyQuestionContract.View2> implements MyQuestionContract.Presenter {

    @Override
    public void loadQuestions(HttpHelper helper, String userId, int page) {
        load(helper, ApiConfig.FIND_ALL_MY_QUESTION, userId, page);
    }

    @Override
    public void loadAnswers(HttpHelper helper, String userId, int page) {
        load(helper, ApiConfig.FIND_ALL_MY_ANSWER, userId, page);
    }

    @Override
    public void loadAskedQuestions(HttpHelper helper, String userId, int page) {
        load(helper, ApiConfig.FIND_ALL_QUESTION_NOTIFY, userId, page);
    }

    /**
     * 提问读成 QuestinBean，回答读成 AnswerBean，问答通知读成 QuestionInteractiveBean，都转成列表显示用的 QuestionMinBean
     */
    private void load(HttpHelper helper, final String path, String userId, int page) {
        // The page size is fixed at 10 here, and userId and page are appended to the query string
        // exactly as passed in.
        helper.get(ApiConfig.BASE_URL + path + "?userId=" + userId + "&pageIndex=" + page + "&pageSize=10", new ResultCallback() {
            @Override
            protected void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // The page count is sent before the items, so a view that checks its page counter
                // against the maximum already has the new value when notifyAdapter runs.
                view.showMaxPage(result.getInt("totalPages"));
                JSONArray array = result.getJSONArray("result");
                List<QuestionMinBean> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    QuestionMinBean item = new QuestionMinBean();
                    // path is compared by value with the ApiConfig constants. Any path that is
                    // neither the notice path nor the question path falls to the last branch,
                    // which for the three loaders here means the answer path.
                    if (path.equals(ApiConfig.FIND_ALL_QUESTION_NOTIFY)) {
                        QuestionInteractiveBean notice = QuestionInteractiveBean.parseInstance(array.getString(i));
                        // 只列向我提问的通知（eventType 1），回答、评论、点赞的通知不列
                        if (!"1".equals(notice.getEventType())) continue;
                        item.setQuestionId(notice.getQuestionId());
                        // The list text is the sender's nickname joined directly to the notice
                        // text, with no separator between them.
                        item.setQuestionContent(notice.getFromUserInfo().getNickName() + notice.getNotifyContent());
                        item.setTime(notice.getCreateTime());
                    } else if (path.equals(ApiConfig.FIND_ALL_MY_QUESTION)) {
                        QuestinBean question = QuestinBean.parseInstance(array.getString(i));
                        item.setQuestionId(question.getId());
                        item.setQuestionContent(question.getQuestionContent());
                        item.setTime(question.getCreateTime());
                    } else {
                        AnswerBean answer = AnswerBean.parseInstance(array.getString(i));
                        item.setQuestionId(answer.getQuestionId());
                        item.setQuestionContent(answer.getQuestionContent());
                        // Only answer items carry an answer id and answer text; question and
                        // notice items leave those fields unset.
                        item.setAnswerId(answer.getAnswerId());
                        item.setAnswerContent(answer.getAnswerContent());
                        item.setTime(answer.getCreateTime());
                    }
                    items.add(item);
                }
                // This runs even when the array was empty or every notice was skipped, so the view
                // then receives an empty list.
                view.notifyAdapter(items);
            }
        });
    }
}
