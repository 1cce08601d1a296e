/*
 * Drives the chat screen against the stub server and the IM client end to end: each test creates
 * users on the server, logs in through TestEnv.loginAs, opens ChatActivity and then acts either
 * through the screen or by posting to the server's im/ paths as the other party. Results are
 * checked on both sides, in the screen's rows and in the server's Store records. The static
 * helpers (IM account creation, IM login, opening a chat, reading a row, sending) are also
 * imported by ConversationTest, so changing their behaviour affects both classes.
 */
package com.elletix.refinedtaste.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.receiver.IMService;
import com.elletix.refinedtaste.receiver.ShowMessageActivity;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.message.ChatActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Calling TestEnv.store() forces TestEnv's static initializer to run, which starts the server
     * and sets the refinedtaste.server property before any activity of the test is built.
     */
    @Before
    public void setUp() {
        TestEnv.store();
    }

    /** An app user with an IM account, as the app's login registers it; returns the IM user name. */
    static String imUser(String phone, String nickName) throws Exception {
        // The IM user name is the one the server's Store assigned to the new app user, so
        // server-side chat records and the client agree on it.
        String name = TestEnv.store().user(TestEnv.addUser(phone, "secret", nickName, "2")).jmessageUsername;
        // The IM password is fixed at 123456, and imLogin uses the same value; a user added
        // without this call has no IM account.
        TestEnv.post("im/register", new JSONObject().put("username", name).put("password", "123456").put("nickname", nickName));
        return name;
    }

    /** Logs in to the IM service as the app's login screen does. */
    static void imLogin(String name) {
        // A one-element array lets the anonymous callback write the result; -1 marks that no reply
        // has come yet.
        int[] code = {-1};
        JMessageClient.login(name, "123456", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                code[0] = responseCode;
            }
        });
        // Only a response code of 0 ends the wait, so any other code makes waitUntil time out
        // after its ten seconds and fail.
        TestEnv.waitUntil(() -> code[0] == 0);
    }

    static ChatActivity openChat(String peer, String nickname) {
        // setup() runs the activity through create, start and resume, so the chat starts its own
        // IM login from the intent's userName and nickname extras.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userName", peer).putExtra("nickname", nickname)).setup().get();
        String me = AccountManager.getInstance().user.getJmessageUsername();
        // The wait ends either when the IM client reports the app's current user as logged in, or
        // when any dialog appears, which is how the IM login failure test gets its chat back
        // without timing out.
        TestEnv.waitUntil(() -> JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getUserName().equals(me)
                || ShadowDialog.getLatestDialog() != null);
        return chat;
    }

    /** The text of a view in the row at position of the activity's list. */
    static String row(View root, int list, int position, int id) {
        return rowView(root, list, position, id).getText().toString();
    }

    static TextView rowView(View root, int list, int position, int id) {
        RecyclerView rv = root.findViewById(list);
        // Without a measure and layout pass the RecyclerView binds no view holders; an exact 1080
        // by 1920 size binds the rows that fit on screen, and a position outside them gives a null
        // holder and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_context)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        // settle gives the send's background reply and the list update time to reach the main
        // looper before the caller asserts.
        TestEnv.settle();
    }

    @Test
    public void sentTextReachesThePeerWithAReadReceipt() throws Exception {
        String a = imUser("13800008001", "阿明");
        String b = imUser("13800008002", "小蓝");
        TestEnv.loginAs("13800008001", "secret");
        ChatActivity chat = openChat(b, "小蓝");
        assertEquals("小蓝", ((TextView) chat.findViewById(R.id.titlebar_tv)).getText().toString());

        send(chat, "你好");
        TestEnv.waitUntil(() -> TestEnv.store().chat(a, b).size() == 1);
        // Store.chat(a, b) holds the messages between the two IM users as the server recorded
        // them, so this checks what was actually sent, not just what the screen shows.
        Store.ImMessage sent = TestEnv.store().chat(a, b).get(0);
        assertEquals(a, sent.from);
        assertEquals("你好", sent.text);
        assertTrue(sent.needReceipt);
        // A successful send clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_context)).getText().toString());
        assertEquals("你好", row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_content));
        // The state text is set once the send reply arrives, so the test waits for it rather than
        // reading it at once.
        TestEnv.waitUntil(() -> "未读".equals(row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_state)));

        // the peer reads it (on another device): the receipt comes back with the next poll
        TestEnv.post("im/read", new JSONObject().put("username", b).put("target", a));
        // The read receipt reaches the sender only by polling, hence the wait rather than an
        // immediate check.
        TestEnv.waitUntil(() -> "已读".equals(row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_state)));
    }

    @Test
    public void aMessageArrivingWhileLoggedInShowsInTheOpenChatAndOpensItsChat() throws Exception {
        String a = imUser("13800008011", "阿强");
        String b = imUser("13800008012", "小绿");
        TestEnv.loginAs("13800008012", "secret");
        // The controller is kept so the same chat can be paused, stopped and destroyed later in
        // the test, closing it on purpose.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userName", a).putExtra("nickname", "阿强")).setup();
        ChatActivity chat = controller.get();
        // Waiting for the IM login as b ensures the message posted next is received by a logged-in
        // client.
        TestEnv.waitUntil(() -> JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getUserName().equals(b));

        TestEnv.post("im/send", new JSONObject().put("username", a).put("target", b).put("type", "text").put("text", "在吗"));
        TestEnv.waitUntil(() -> chat.<RecyclerView>findViewById(R.id.recyc_chat).getAdapter().getItemCount() == 1);
        assertEquals("在吗", row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_content));
        // the chat is open, so the message is read at once
        TestEnv.waitUntil(() -> TestEnv.store().chat(a, b).get(0).read);
        // The local conversation with a has no unread messages because the open chat marked the
        // message read.
        assertEquals(0, JMessageClient.getSingleConversation(a).getUnReadMsgCnt());

        // the app's IM receiver opens the sender's chat for every message: this one is open, so it is not opened again
        Intent show = null;
        // Every started activity is drained from the queue; the last ShowMessageActivity intent is
        // kept, and if none was started show stays null and the next line fails.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(ShowMessageActivity.class.getName())) show = i;
        }
        assertEquals(a, show.getStringExtra("from_username"));
        ShowMessageActivity shown = Robolectric.buildActivity(ShowMessageActivity.class, show).setup().get();
        // Because a's chat is already open, ShowMessageActivity starts nothing and finishes
        // itself.
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertTrue(shown.isFinishing());

        // with the chat closed, a message is notified; a tap on the notification opens its chat
        controller.pause().stop().destroy();
        TestEnv.post("im/send", new JSONObject().put("username", a).put("target", b).put("type", "text").put("text", "回我"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With no chat open the message is posted as one notification, and the conversation's
        // unread count becomes 1.
        TestEnv.waitUntil(() -> shadowOf(manager).size() == 1);
        assertEquals(1, JMessageClient.getSingleConversation(a).getUnReadMsgCnt());
        // The queue is drained so the next started activity read below comes only from the
        // notification tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The notification's content intent is a PendingIntent; its saved intent is delivered to
        // IMService by hand, as tapping it would.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(IMService.class, tap).create().startCommand(0, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), next.getComponent().getClassName());
        // ShowMessageActivity, built from the service's intent, in turn starts the chat with a's
        // IM name and the nickname a registered with.
        Intent opened = shadowOf(Robolectric.buildActivity(ShowMessageActivity.class, next).setup().get()).getNextStartedActivity();
        assertEquals(a, opened.getStringExtra("userName"));
        assertEquals("阿强", opened.getStringExtra("nickname"));
    }

    @Test
    public void aCustomMessageOfAnUnknownKindAddsNoRow() throws Exception {
        String a = imUser("13800008041", "阿亮");
        String b = imUser("13800008042", "小紫");
        TestEnv.loginAs("13800008042", "secret");
        ChatActivity chat = openChat(a, "阿亮");
        RecyclerView list = chat.findViewById(R.id.recyc_chat);
        TestEnv.post("im/send", new JSONObject().put("username", a).put("target", b).put("type", "text").put("text", "在吗"));
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Reading row 0 binds it; this also checks that the first text message displays before the
        // custom one arrives.
        row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_content);

        // A custom message whose TYPE value is GIFT is followed by a second text; waiting for
        // exactly two items shows the custom one added no row between them.
        TestEnv.post("im/send", new JSONObject().put("username", a).put("target", b).put("type", "custom")
                .put("custom", new JSONObject().put("TYPE", "GIFT")));
        TestEnv.post("im/send", new JSONObject().put("username", a).put("target", b).put("type", "text").put("text", "还在"));
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        TestEnv.settle();
        assertEquals("在吗", row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_content));
        assertEquals("还在", row(chat.getWindow().getDecorView(), R.id.recyc_chat, 1, R.id.tv_content));
    }

    @Test
    public void emptyTextIsNotSentAndEmojiGoIntoTheText() throws Exception {
        TestEnv.addUser("13800008021", "secret", "阿华", "1");
        String me = TestEnv.store().userByPhone("13800008021").jmessageUsername;
        // This user is registered on the IM server without a nickname, unlike imUser.
        TestEnv.post("im/register", new JSONObject().put("username", me).put("password", "123456"));
        TestEnv.loginAs("13800008021", "secret");
        // customer service, as the me tab opens it
        ChatActivity chat = openChat("kefu0", "");

        // An empty text is not sent: neither the list nor the server's record gains a message.
        send(chat, "");
        TestEnv.settle();
        assertEquals(0, chat.<RecyclerView>findViewById(R.id.recyc_chat).getAdapter().getItemCount());
        assertEquals(0, TestEnv.store().chat(me, "kefu0").size());

        chat.findViewById(R.id.iv_emoji).performClick();
        TestEnv.settle();
        // Opening the emoji panel sets the frame's height to 270 dp, converted with the same
        // GridItemSize.dp2px the app uses.
        assertEquals(GridItemSize.dp2px(chat, 270), chat.findViewById(R.id.frame_layout).getLayoutParams().height);
        GridView grid = findGrid((ViewGroup) chat.findViewById(R.id.frame_layout));
        // Clicking the first grid item puts that emoji into the input box, which the next send
        // delivers as the message text.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EditText text = chat.findViewById(R.id.et_context);
        assertEquals("😀", text.getText().toString());

        chat.findViewById(R.id.tv_send).performClick();
        TestEnv.waitUntil(() -> TestEnv.store().chat(me, "kefu0").size() == 1);
        assertEquals("😀", TestEnv.store().chat(me, "kefu0").get(0).text);

        // the options panel takes the emoji panel's place
        chat.findViewById(R.id.iv_option).performClick();
        TestEnv.settle();
        ArrayList<View> notice = new ArrayList<>();
        chat.findViewById(R.id.frame_layout).findViewsWithText(notice, "聊天须知", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText fills the list with views containing the notice text; the options
        // panel being shown and no visible grid remaining proves it replaced the emoji panel.
        assertTrue(notice.get(0).isShown());
        assertTrue(findGrid((ViewGroup) chat.findViewById(R.id.frame_layout)) == null);
    }

    /**
     * Depth-first search for the first GridView that is shown; hidden grids are skipped, and null
     * is returned when none is visible.
     */
    private static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GridView && child.isShown()) return (GridView) child;
            if (child instanceof ViewGroup) {
                GridView found = findGrid((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anImLoginFailureIsShownAndClosesTheChat() throws Exception {
        // The user is added without an IM registration, so the chat's IM login fails.
        TestEnv.addUser("13800008031", "secret", "无IM", "1");
        TestEnv.loginAs("13800008031", "secret");
        ChatActivity chat = openChat("kefu0", "客服");
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The failure dialog must show the IM error code 801003 that the test expects.
        dialog.getWindow().getDecorView().findViewsWithText(found, "801003", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Confirming the dialog finishes the chat activity.
        assertTrue(chat.isFinishing());
    }
}
