package com.elletix.refinedtaste.traces;

import static com.elletix.refinedtaste.traces.MomentsTest.header;
import static com.elletix.refinedtaste.traces.MomentsTest.host;
import static com.elletix.refinedtaste.traces.MomentsTest.next;
import static com.elletix.refinedtaste.traces.MomentsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.view.answerInfo.AnswerInfoActivity;
import com.elletix.refinedtaste.view.askQuestion.AskQuestionActivity;
import com.elletix.refinedtaste.view.myQuestion.MyQuestionActivity;
import com.elletix.refinedtaste.view.questionInfo.QuestionInfoActivity;
import com.elletix.refinedtaste.view.sendQuestionList.SendQuestionListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions: asking a user, my questions and answers, answering, commenting on and liking an answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void setUp() {
        TestEnv.store();
    }

    @Test
    public void askingTheProfileUserAndFindingItUnderMyQuestions() throws Exception {
        String asked = TestEnv.addUser("13900072001", "pw123456", "被提问者", "2");
        String asker = TestEnv.addUser("13900072002", "pw123456", "提问者", "1");
        TestEnv.addUser("13900072005", "pw123456", "另一位", "2");
        TestEnv.loginAs("13900072002", "pw123456");
        // the profile hands over the user it shows
        UserBean profile = JSON.parseObject(TestEnv.post("app/user/getUserInfo", new JSONObject()
                .put("myUserId", asker).put("otherUserId", asked)).getString("result"), UserBean.class);
        Activity list = next(host(), a -> SendQuestionListActivity.start(a, profile));
        TestEnv.waitUntil(() -> row(list, 0) != null && row(list, 1) != null);
        assertEquals("被提问者", ((TextView) row(list, 0).findViewById(R.id.nickname)).getText().toString());
        row(list, 0).findViewById(R.id.reply).performClick();
        AskQuestionActivity askScreen = next(list);
        assertEquals("被提问者", ((TextView) askScreen.findViewById(R.id.nickname)).getText().toString());
        ((EditText) askScreen.findViewById(R.id.content_text)).setText("你喜欢什么电影？");
        askScreen.findViewById(R.id.right).performClick();
        TestEnv.waitUntil(askScreen::isFinishing);
        JSONObject question = myList("findAllMyQuestion", asker).getJSONObject(0);
        assertEquals("你喜欢什么电影？", question.getString("questionContent"));
        assertEquals(asked, TestEnv.post("app/userQuestion/getQuestionInfo", new JSONObject().put("questionId", question.getString("id")))
                .getJSONObject("result").getJSONObject("aboutUserInfo").getString("id"));

        Activity mine = next(host(), a -> MyQuestionActivity.start(a, asker));
        TestEnv.waitUntil(() -> row(mine, 0) != null);
        assertEquals("问：你喜欢什么电影？", ((TextView) row(mine, 0).findViewById(R.id.question_text)).getText().toString());
        ListView listView = mine.findViewById(R.id.list_view);
        listView.performItemClick(row(mine, 0), 0, 0);
        QuestionInfoActivity info = next(mine);
        TestEnv.waitUntil(() -> "你喜欢什么电影？".equals(((TextView) header(info).findViewById(R.id.content_text)).getText().toString()));
    }

    @Test
    public void theAskedUserAnswersAndTheAskerCommentsAndLikes() throws Exception {
        String asked = TestEnv.addUser("13900072003", "pw123456", "答主", "2");
        String asker = TestEnv.addUser("13900072004", "pw123456", "题主", "1");
        String questionId = TestEnv.post("app/userQuestion/publicQuestion", new JSONObject().put("createUserId", asker)
                .put("aboutUserId", asked).put("questionContent", "周末做什么？")).getJSONObject("result").getString("id");

        TestEnv.loginAs("13900072003", "pw123456");
        QuestionInfoActivity question = questionInfo(questionId);
        TestEnv.waitUntil(() -> question.findViewById(R.id.reply_group).getVisibility() == View.VISIBLE);
        send(question);
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.reply_edit)).setText("去看海");
        send(question);
        TestEnv.waitUntil(() -> item(question, 0) != null);
        assertEquals("去看海", ((TextView) item(question, 0).findViewById(R.id.content_text)).getText().toString());
        assertEquals("回答: (1)", ((TextView) question.findViewById(R.id.comment_count)).getText().toString());
        String answerId = myList("findAllMyAnswer", asked).getJSONObject(0).getString("answerId");

        TestEnv.loginAs("13900072004", "pw123456");
        QuestionInfoActivity asked2 = questionInfo(questionId);
        TestEnv.waitUntil(() -> item(asked2, 0) != null);
        assertEquals(View.GONE, asked2.findViewById(R.id.reply_group).getVisibility());
        ((ListView) asked2.findViewById(R.id.list_view)).performItemClick(item(asked2, 0), 1, 1);
        AnswerInfoActivity answer = next(asked2);
        TestEnv.waitUntil(() -> answer.findViewById(R.id.reply_group).getVisibility() == View.VISIBLE);
        send(answer);
        assertEquals("请输入要回复的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.reply_edit)).setText("我也想去");
        send(answer);
        TestEnv.waitUntil(() -> item(answer, 0) != null);
        assertEquals("题主(题主)", ((TextView) item(answer, 0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("我也想去", ((TextView) item(answer, 0).findViewById(R.id.content_text)).getText().toString());

        ListView list = answer.findViewById(R.id.list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.like_view).performClick();
        TestEnv.waitUntil(() -> TestEnv.post("app/userQuestion/getAnswerInfo", new JSONObject().put("answerId", answerId)
                .put("userId", asker)).getJSONObject("result").getInt("likeCount") == 1);
        JSONObject info = TestEnv.post("app/userQuestion/getAnswerInfo", new JSONObject().put("answerId", answerId)).getJSONObject("result");
        assertEquals(1, info.getInt("commentCount"));
        assertTrue(info.getString("answerContent").equals("去看海"));
    }

    private static JSONArray myList(String path, String userId) throws Exception {
        return TestEnv.post("app/userQuestion/" + path, new JSONObject().put("userId", userId)).getJSONObject("result").getJSONArray("result");
    }

    private static QuestionInfoActivity questionInfo(String questionId) throws Exception {
        return next(host(), a -> QuestionInfoActivity.start(a, questionId));
    }

    /** Row of a list without a header, as its adapter binds it, or null. */
    private static View row(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.list_view);
        return index < list.getAdapter().getCount() ? list.getAdapter().getView(index, null, list) : null;
    }

    /** Row of a list below its header, or null. */
    private static View item(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.list_view);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return index < rows.getCount() ? rows.getView(index, null, list) : null;
    }
}
