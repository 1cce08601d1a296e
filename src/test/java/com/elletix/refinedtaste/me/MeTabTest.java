/*
 * Drives the Me tab of MainActivity under Robolectric. Each test first seeds users and their data
 * through TestEnv.post calls to the app's server endpoints, then logs in and opens the tab with
 * openMeTab. Because results arrive asynchronously, it waits on the shown views with
 * TestEnv.waitUntil before asserting. The first test checks the follow counts and a badge raised
 * by an EventBus event. The second reorders, charges and restores the album and reads the effect
 * back from the server or the Store user record.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.model.DatedItem;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.me.PhotoListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab of MainActivity: my counts, my album (order, charging, burned photos) and its badge. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * JUnit runs this before each test, so every test starts with TestEnv.enableClicks applied.
     */
    @Before
    public void clicks() {
        TestEnv.enableClicks();
    }

    /**
     * setup() takes the activity through create, start and resume. Views.tap then idles the main
     * looper, so the tab switch has run before the activity is returned.
     */
    private static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Views.tap(TestEnv.shown(main, R.id.tab_me));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) TestEnv.shown(main, id)).getText().toString();
    }

    /**
     * The album sits two levels deep, at result.result. The reorder check compares its first
     * element's id with the one captured before the drag.
     */
    private static JSONArray album(String userId) throws Exception {
        return TestEnv.post("app/user/getUserPhotoInfo", new JSONObject().put("userId", userId)).getJSONObject("result").getJSONArray("result");
    }

    @Test
    public void showsMyCountsAndTheVisitorBadge() throws Exception {
        // The user "me" follows a and b, and only a follows back, so the tab should show 2 in
        // attention_num and 1 in fensi_num.
        String me = TestEnv.addUser("13900000931", "secret1", "阿明", "1");
        String a = TestEnv.addUser("13900000932", "secret1", "阿花", "2");
        String b = TestEnv.addUser("13900000933", "secret1", "阿丽", "2");
        TestEnv.post("app/user/addFollowUser", new JSONObject().put("myUserId", me).put("otherUserId", a));
        TestEnv.post("app/user/addFollowUser", new JSONObject().put("myUserId", me).put("otherUserId", b));
        TestEnv.post("app/user/addFollowUser", new JSONObject().put("myUserId", a).put("otherUserId", me));
        TestEnv.loginAs("13900000931", "secret1");

        MainActivity main = openMeTab();
        // Both the nickname and the photo section must be in place before the counts are read,
        // because the profile loads asynchronously.
        TestEnv.waitUntil(() -> "阿明".equals(text(main, R.id.user_nickname))
                && TestEnv.shown(main, R.id.ln_photo).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.attention_num));
        assertEquals("1", text(main, R.id.fensi_num));

        // The test expects a DatedItem with these position and status values, posted on the
        // default EventBus, to show the visitor red dot and a Me badge reading "2".
        DatedItem visitors = new DatedItem();
        visitors.setPosition(19);
        visitors.setStatus(2);
        EventBus.getDefault().post(visitors);
        assertEquals(View.VISIBLE, TestEnv.shown(main, R.id.visitor_red).getVisibility());
        assertEquals("2", text(main, R.id.badge_me));
    }

    @Test
    public void reordersChargesAndRestoresMyAlbum() throws Exception {
        // The owner gets two photos, and the viewer saves a preview of the first one, so the look
        // count on the tab starts with "1".
        Store.User u = TestEnv.store().user(TestEnv.addUser("13900000934", "secret1", "小红", "2"));
        String viewer = TestEnv.addUser("13900000935", "secret1", "阿明", "1");
        TestEnv.post("app/user/updateUserPhoto", new JSONObject().put("userId", u.id).put("photoUrls", new JSONArray().put("p/1.jpg").put("p/2.jpg")));
        JSONArray before = album(u.id);
        TestEnv.post("app/user/photo-preview/save", new JSONObject().put("userId", viewer).put("photoId", before.getJSONObject(0).getString("id")));
        TestEnv.loginAs("13900000934", "secret1");
        MainActivity main = openMeTab();
        RecyclerView photos = TestEnv.shown(main, R.id.recycler);
        // This waits until both rows are bound, because findViewHolderForAdapterPosition below
        // returns null for a position that has no bound view.
        TestEnv.waitUntil(() -> photos.getChildCount() == 2);
        TestEnv.waitUntil(() -> text(main, R.id.tv_look_num).startsWith("1"));

        // 拖动第一张到第二张之后
        BaseDraggableModule drag = ((PhotoListAdapter) photos.getAdapter()).getDraggableModule();
        // The draggable module's callbacks are called directly in a real drag's order: start,
        // moving onto position 1, end. The wait passes once the server lists the former second
        // photo first.
        RecyclerView.ViewHolder first = photos.findViewHolderForAdapterPosition(0);
        drag.onItemDragStart(first);
        drag.onItemDragMoving(first, photos.findViewHolderForAdapterPosition(1));
        drag.onItemDragEnd(first);
        TestEnv.waitUntil(() -> album(u.id).getJSONObject(0).getString("id").equals(before.getJSONObject(1).getString("id")));

        // 收费：空价格不发送，填了价格才保存
        Views.tap(TestEnv.shown(main, R.id.huadong));
        // The first tap on config leaves the price empty. settle() then runs pending work, so the
        // next check can show that nothing was saved.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.config));
        TestEnv.settle();
        // assertFalse on "1".equals holds whether photoCharge is missing or has any other value,
        // so it only proves that no charge was switched on.
        assertFalse("1".equals(u.get("photoCharge")));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.price)).setText("20");
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.config));
        // With 20 entered, the save reaches the server: photoCharge becomes "1" and the price is
        // stored as the string "20".
        TestEnv.waitUntil(() -> "1".equals(u.get("photoCharge")));
        assertEquals("20", u.get("photoPrice"));

        // 恢复焚毁的照片
        Views.tap(TestEnv.shown(main, R.id.tv_restore));
        // The restore is confirmed with me_save. The look count drops back to a leading "0", the
        // dialog is closed and the Me tab stays selected.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.me_save));
        TestEnv.waitUntil(() -> text(main, R.id.tv_look_num).startsWith("0"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestEnv.shown(main, R.id.tab_me).isSelected());
    }
}
