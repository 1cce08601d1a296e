/*
 * Drives the notice screens under Robolectric against the server reached through TestEnv. Each
 * test registers and logs in a user, opens an activity, and waits on the row count of its
 * R.id.recycle_type list. It then checks the rows' text and, after a long press or a tab switch,
 * the empty view R.id.no_data_invitation. The first test also queries the server's user-message
 * list endpoint directly, to confirm the deletion reached the server and not only the screen.
 */
package com.elletix.refinedtaste.chat;

import static com.elletix.refinedtaste.chat.ChatTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.message.MessageListActivity;
import com.elletix.refinedtaste.view.messagenotify.MessageNotifyActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() {
        // Called for its effect on TestEnv's server state before each test; the returned store is
        // not kept here.
        TestEnv.store();
    }

    /**
     * Counts the adapter's data list rather than the RecyclerView's child views, so rows not yet
     * laid out still count. The cast requires the list's adapter to be a BaseQuickAdapter, and any
     * other adapter type throws ClassCastException.
     */
    static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle_type);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void aSystemMessageIsListedAndDeletedByALongPress() throws Exception {
        String id = TestEnv.addUser("13800008101", "secret", "小紫", "2");
        TestEnv.loginAs("13800008101", "secret");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("type", "1").putExtra("label", "系统通知")).setup().get();
        // The list loads asynchronously, so the test waits for exactly one row: the greeting
        // message whose text is checked next.
        TestEnv.waitUntil(() -> rows(list) == 1);
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.titlebar_tv)).getText().toString());
        assertEquals("欢迎加入，完善资料可以让更多人认识你", row(list.getWindow().getDecorView(), R.id.recycle_type, 0, R.id.tv_content));

        RecyclerView rv = list.findViewById(R.id.recycle_type);
        // findViewHolderForAdapterPosition returns a holder only for a bound row, so this relies
        // on the wait above having let row 0 be laid out.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The empty view appearing shows the list reloaded with nothing left; the server query
        // that follows shows the type "1" message is gone for this user and not just hidden.
        TestEnv.waitUntil(() -> list.findViewById(R.id.no_data_invitation).getVisibility() == View.VISIBLE);
        JSONObject left = TestEnv.post("app/user-message/list", new JSONObject().put("userId", id).put("type", "1"));
        assertEquals(0, left.getJSONObject("result").getInt("totalResults"));
    }

    @Test
    public void theNoticesScreenShowsEachKind() throws Exception {
        TestEnv.addUser("13800008111", "secret", "小橙", "2");
        TestEnv.loginAs("13800008111", "secret");
        // The notice is added to the store before the screen opens, so the first load already has
        // it at position 0.
        TestEnv.store().addSysNotice("停机维护", "今晚零点维护一小时");
        MessageNotifyActivity notices = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
        TestEnv.waitUntil(() -> rows(notices) > 0);
        View root = notices.getWindow().getDecorView();
        assertEquals("停机维护", row(root, R.id.recycle_type, 0, R.id.tv_name));
        assertEquals("今晚零点维护一小时", row(root, R.id.recycle_type, 0, R.id.tv_content));

        TabLayout tabs = notices.findViewById(R.id.tabLayout);
        // Tab index 3 holds no messages for this user, so the list must clear and show the empty
        // view, and rows() then reads 0 from the adapter data.
        tabs.getTabAt(3).select();
        TestEnv.waitUntil(() -> notices.findViewById(R.id.no_data_invitation).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(notices));
    }
}
