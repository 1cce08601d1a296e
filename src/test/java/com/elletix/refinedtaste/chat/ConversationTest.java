/*
 * Tests the messages tab of MainActivity: a user gets IM messages through the server's im/send
 * path before or after logging in, then the tab's list, unread badge, delete and mark-read actions
 * and the system message types are checked against both the screen and the server's Store. It
 * reuses ChatTest's account, login and row helpers, and every view lookup goes through
 * TestEnv.shown because the main screen keeps hidden tabs with the same ids.
 */
package com.elletix.refinedtaste.chat;

import static com.elletix.refinedtaste.chat.ChatTest.imLogin;
import static com.elletix.refinedtaste.chat.ChatTest.imUser;
import static com.elletix.refinedtaste.chat.ChatTest.row;
import static com.elletix.refinedtaste.chat.ChatTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.message.ChatActivity;
import com.elletix.refinedtaste.view.message.MessageListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @Before
    public void setUp() {
        TestEnv.store();
    }

    /**
     * Posts a text message from one IM user to another on the server, as if sent from the sender's
     * device.
     */
    static void say(String from, String to, String text) throws Exception {
        TestEnv.post("im/send", new JSONObject().put("username", from).put("target", to).put("type", "text").put("text", text));
    }

    /** B logged in (app and IM) with the messages tab of the main screen open. */
    static ActivityController<MainActivity> messagesTab(String phone, String imName) throws Exception {
        // App login comes first so MainActivity finds a current user, then IM login so the
        // conversation list exists when the tab is built.
        TestEnv.loginAs(phone, "secret");
        imLogin(imName);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_message).performClick();
        TestEnv.settle();
        return main;
    }

    static RecyclerView list(MainActivity main) {
        // TestEnv.shown picks the list in the visible tab, since other tabs reuse the same id.
        return TestEnv.shown(main, R.id.recycle_chat);
    }

    static void click(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // first match is clicked.
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestEnv.settle();
    }

    @Test
    public void bSeesTheMessageOfAAsOneUnreadAndReadsIt() throws Exception {
        String a = imUser("13800008201", "阿明");
        String b = imUser("13800008202", "小蓝");
        // The message is sent before b logs in, so it arrives as unread history rather than live.
        say(a, b, "你好");
        ActivityController<MainActivity> controller = messagesTab("13800008202", b);
        MainActivity main = controller.get();
        TextView badge = TestEnv.shown(main, R.id.badge_message);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        View root = main.getWindow().getDecorView();
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("阿明", row(root, R.id.recycle_chat, 0, R.id.tv_name));
        assertEquals("你好", row(root, R.id.recycle_chat, 0, R.id.tv_content));
        // The row's tv_image holds the conversation's unread count.
        assertEquals("1", row(root, R.id.recycle_chat, 0, R.id.tv_image));

        list(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(a, open.getStringExtra("userName"));
        assertEquals("阿明", open.getStringExtra("nickname"));
        // Pausing the main screen before the chat starts mimics leaving it; resuming later
        // refreshes the badge and row counts.
        controller.pause();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("你好", row(chat.getWindow().getDecorView(), R.id.recyc_chat, 0, R.id.tv_content));
        TestEnv.waitUntil(() -> TestEnv.store().chat(a, b).get(0).read);

        chat.finish();
        controller.resume();
        // Once the chat read the message, both the tab badge and the row's count are hidden.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, rowView(root, R.id.recycle_chat, 0, R.id.tv_image).getVisibility());
    }

    @Test
    public void conversationsAreDeletedOneByOneOrAllAndMarkedRead() throws Exception {
        String b = imUser("13800008211", "小黄");
        String c = imUser("13800008212", "阿青");
        String d = imUser("13800008213", "阿紫");
        String e = imUser("13800008214", "阿白");
        say(c, b, "一");
        say(d, b, "二");
        say(e, b, "三");
        MainActivity main = messagesTab("13800008211", b).get();
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals("3", ((TextView) TestEnv.shown(main, R.id.badge_message)).getText().toString());

        // long press asks first, then deletes that chat (the newest, on top)
        list(main).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        TestEnv.settle();
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertNull(JMessageClient.getSingleConversation(e));
        // The local conversation is gone, yet the server still records e's message; a fetch for b
        // from 0 returns only two messages.
        assertEquals(e, TestEnv.store().chat(e, b).get(0).from);
        JSONObject fetched = TestEnv.post("im/fetch", new JSONObject().put("username", b).put("after", 0));
        assertEquals(2, fetched.getJSONObject("result").getJSONArray("messages").length());

        click(main, "全部已读");
        assertEquals(View.GONE, TestEnv.shown(main, R.id.badge_message).getVisibility());
        // Marking all read hides the badge at once, and the server records both remaining messages
        // as read after the client reports them.
        TestEnv.waitUntil(() -> TestEnv.store().chat(c, b).get(0).read && TestEnv.store().chat(d, b).get(0).read);

        click(main, "全部删除");
        TestEnv.settle();
        assertTrue(JMessageClient.getConversationList().isEmpty());
        // After deleting all, the IM client keeps no conversation and the empty-list view is
        // shown.
        assertEquals(View.VISIBLE, TestEnv.shown(main, R.id.no_data_invitation).getVisibility());
    }

    @Test
    public void theSystemMessagesTabListsTheMessageTypes() throws Exception {
        String b = imUser("13800008221", "小灰");
        MainActivity main = messagesTab("13800008221", b).get();
        TabLayout tabs = TestEnv.shown(main, R.id.tabLayout);
        // The second tab lists system message types, loaded from the server; the wait is for
        // exactly five types.
        tabs.getTabAt(1).select();
        TestEnv.settle();
        assertEquals(View.GONE, TestEnv.shown(main, R.id.tv_one).getVisibility());
        RecyclerView types = TestEnv.shown(main, R.id.recycle_type);
        TestEnv.waitUntil(() -> types.getAdapter().getItemCount() == 5);
        View root = main.getWindow().getDecorView();
        assertEquals("系统通知", row(root, R.id.recycle_type, 0, R.id.tv_name));
        assertEquals("欢迎加入，完善资料可以让更多人认识你", row(root, R.id.recycle_type, 0, R.id.tv_content));

        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        // Opening the first type passes its type code and label to MessageListActivity.
        assertEquals("1", open.getStringExtra("type"));
        assertEquals("系统通知", open.getStringExtra("label"));
    }
}
