/*
 * Drives a question round trip through the app's screens under Robolectric: one user opens another
 * user's profile and asks a question, the asked user logs in and answers it from 我的问答, and then
 * the asker opens the answer, likes it and comments on it. Each step gets the next screen from
 * MomentsTest.next and uses TestEnv.waitUntil until the server's data is bound. The like and
 * comment counts are then read straight from the server with TestEnv.post. A fresh answer screen
 * checks that a repeated like is not counted twice. The row and item helpers build list rows
 * straight from the adapters, and item first unwraps a list that has a header.
 */
package com.elletix.refinedtaste.traces;

import static com.elletix.refinedtaste.traces.MomentsTest.host;
import static com.elletix.refinedtaste.traces.MomentsTest.next;
import static com.elletix.refinedtaste.traces.MomentsTest.send;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.answerInfo.AnswerInfoActivity;
import com.elletix.refinedtaste.view.askQuestion.AskQuestionActivity;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.myQuestion.MyQuestionActivity;
import com.elletix.refinedtaste.view.questionInfo.QuestionInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions: asking from a profile, answering from 我的问答, then the asker likes and comments on the answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void setUp() {
        TestEnv.store();
        TestEnv.enableClicks();
    }

    @Test
    public void askedFromTheProfileAnsweredFromMyQuestions() throws Exception {
        // addUser returns the new user's id. Both users share one password so that loginAs can
        // switch between them.
        String asked = TestEnv.addUser("13900150001", "pw123456", "答主", "2");
        String asker = TestEnv.addUser("13900150002", "pw123456", "题主", "1");
        TestEnv.loginAs("13900150002", "pw123456");
        // The profile is started from the host with the asked user's id as the "id" extra, and
        // next gives back the activity that this start launched.
        NewHomeUserInfoActivity profile = next(host(), a -> a.startActivity(new Intent(a, NewHomeUserInfoActivity.class).putExtra("id", asked)));
        // Waiting for the user name shows the profile has loaded before its question button is
        // tapped.
        TestEnv.waitUntil(() -> "答主".equals(((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString()));
        profile.findViewById(R.id.question).performClick();
        Activity list = next(profile);
        // row returns null until the list has a first row, so this waits for the list to load.
        TestEnv.waitUntil(() -> row(list, 0) != null);
        row(list, 0).findViewById(R.id.reply).performClick();
        AskQuestionActivity ask = next(list);
        // The first tap is made with an empty field. The screen must refuse it with the 请输入问题内容
        // toast and stay open.
        ask.findViewById(R.id.right).performClick();
        TestEnv.waitUntil(() -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ask.findViewById(R.id.content_text)).setText("周末做什么？");
        ask.findViewById(R.id.right).performClick();
        // A successful submit finishes the ask screen, and that is the sign that the question was
        // sent.
        TestEnv.waitUntil(ask::isFinishing);

        TestEnv.loginAs("13900150001", "pw123456");
        // The asked user finds the question under tab_asked. There its row reads 问：题主向你提了一个问题
        // rather than the question text.
        QuestionInfoActivity question = fromMyQuestions(asked, R.id.tab_asked, "问：题主向你提了一个问题");
        TestEnv.waitUntil(() -> question.findViewById(R.id.reply_group).getVisibility() == View.VISIBLE);
        // An empty reply must give its toast at once, since the assert follows with no wait.
        send(question);
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.reply_edit)).setText("去看海");
        send(question);
        // item skips the question header, so its first row is the new answer.
        TestEnv.waitUntil(() -> item(question, 0) != null);

        TestEnv.loginAs("13900150002", "pw123456");
        // The asker finds the same question under tab_question, listed by its own text.
        QuestionInfoActivity mine = fromMyQuestions(asker, R.id.tab_question, "问：周末做什么？");
        TestEnv.waitUntil(() -> item(mine, 0) != null);
        assertEquals("去看海", ((TextView) item(mine, 0).findViewById(R.id.content_text)).getText().toString());
        ((ListView) mine.findViewById(R.id.list_view)).performItemClick(item(mine, 0), 1, 1);
        AnswerInfoActivity answer = next(mine);
        TestEnv.waitUntil(() -> answer.findViewById(R.id.reply_group).getVisibility() == View.VISIBLE);
        ListView comments = answer.findViewById(R.id.list_view);
        // Position 0 of the answer screen's own adapter is the header, so this taps the like_view
        // on the answer itself, not on a comment.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.like_view).performClick();
        ((EditText) answer.findViewById(R.id.reply_edit)).setText("我也想去");
        send(answer);
        // Waits for both the comment row and the 评论: (1) count before reading either.
        TestEnv.waitUntil(() -> item(answer, 0) != null
                && "评论: (1)".equals(((TextView) answer.findViewById(R.id.comment_count)).getText().toString()));
        assertEquals("我也想去", ((TextView) item(answer, 0).findViewById(R.id.content_text)).getText().toString());
        // The question id comes from the intent of the question screen. The server's first answer
        // must show exactly one like and one comment.
        JSONObject info = TestEnv.post("app/userQuestion/findQuestionAllAnswer", new JSONObject().put("questionId", question.getIntent()
                .getStringExtra("question_id"))).getJSONObject("result").getJSONArray("result").getJSONObject(0);
        assertEquals(1, info.getInt("likeCount"));
        assertEquals(1, info.getInt("commentCount"));

        // liking the answer again once it shows as liked counts no second time
        AnswerInfoActivity again = Robolectric.buildActivity(AnswerInfoActivity.class, answer.getIntent()).setup().get();
        // again is a new screen on the same answer, built from the same intent. Its header
        // like_view must first show the stored count of 1.
        ListView header = again.findViewById(R.id.list_view);
        TextView like = header.getAdapter().getView(0, null, header).findViewById(R.id.like_view);
        TestEnv.waitUntil(() -> "1".equals(like.getText().toString()));
        Thread.sleep(1100); // ClickUtils drops a second tap on like_view within a second
        like.performClick();
        assertEquals("1", like.getText().toString());
    }

    /** Me → 我的问答, that tab, then its row with that text opens the question. */
    private static QuestionInfoActivity fromMyQuestions(String userId, int tab, String text) throws Exception {
        MyQuestionActivity mine = next(host(), a -> MyQuestionActivity.start(a, userId));
        mine.findViewById(tab).performClick();
        // Waits until the first row shows the expected text, so that an empty or stale list is not
        // clicked.
        TestEnv.waitUntil(() -> row(mine, 0) != null && text.equals(((TextView) row(mine, 0).findViewById(R.id.question_text)).getText().toString()));
        ((ListView) mine.findViewById(R.id.list_view)).performItemClick(row(mine, 0), 0, 0);
        // Returns the activity that the row click started, typed as QuestionInfoActivity by the
        // return type.
        return next(mine);
    }

    /** Row of a list without a header, as its adapter binds it, or null. */
    private static View row(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.list_view);
        // getView with a null convertView inflates a new row on each call, bound by the adapter,
        // not the row shown on screen. An index at or past getCount gives null.
        return index < list.getAdapter().getCount() ? list.getAdapter().getView(index, null, list) : null;
    }

    /** Row of a list below its header, or null. */
    private static View item(Activity activity, int index) {
        ListView list = activity.findViewById(R.id.list_view);
        // The cast assumes the list view carries a header, so that getAdapter is a
        // HeaderViewListAdapter. Otherwise it throws ClassCastException.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Counting on the wrapped adapter makes index 0 the first row below the header.
        return index < rows.getCount() ? rows.getView(index, null, list) : null;
    }
}
