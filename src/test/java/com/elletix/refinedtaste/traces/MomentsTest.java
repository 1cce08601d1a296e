/*
 * Tests moments end to end: publishing in TracePublicActivity, the list in the MainActivity
 * moments tab and in TraceListActivity, and the TraceInfoActivity detail with its likes, comments,
 * replies and deleting. It also covers the filter dialog with its age slider and the real-person
 * certification gate. Data is seeded and checked straight through the userTrace endpoints with
 * publish, traces and info. The UI is reached through helpers: next builds whatever activity a
 * screen started from its recorded intent, screen finds the list fragment's view, and row, header
 * and commentRow build list rows from the adapters with getView instead of reading laid-out
 * children. Taps here call performClick directly rather than going through Views.tap.
 */
package com.elletix.refinedtaste.traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.utils.SingleSeekBar;
import com.elletix.refinedtaste.utils.photoUtil.ChosePhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoSelection;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.me.FaceActivity;
import com.elletix.refinedtaste.view.traceInfo.TraceInfoActivity;
import com.elletix.refinedtaste.view.traceList.TraceListActivity;
import com.elletix.refinedtaste.view.traceList.TraceListFragment2;
import com.elletix.refinedtaste.view.tracePublic.TracePublicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moments: publishing, the list and its filters, likes, comments and replies, deleting, the certification gate. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * Calls TestEnv.store() before each test, ahead of any addUser or post call.
     */
    @Before
    public void setUp() {
        TestEnv.store();
    }

    // ---- jobs ----

    @Test
    public void publishedMomentWithPhotoIsListedOnTheMomentsTab() throws Exception {
        // The publisher is both creator and viewer when traces() reads back the published moment.
        String me = TestEnv.addUser("13900071001", "pw123456", "山行者", "1");
        TestEnv.loginAs("13900071001", "pw123456");
        ActivityController<TracePublicActivity> c = Robolectric.buildActivity(TracePublicActivity.class).setup();
        TracePublicActivity publish = c.get();
        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // the add cell opens the picker for up to six photos; the picker leaves its choice in PhotoSelection
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(ChosePhotoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(6, picker.getIntExtra("image_counts", 0));
        // The picker is never run. Instead a PNG path goes straight into PhotoSelection.paths, and
        // pause/resume makes the screen re-read it, so one chosen photo brings the grid's count to
        // 2.
        PhotoSelection.paths.add(png());
        c.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.content_text)).setText("周末去爬山");
        // The right title button publishes, and the screen finishes once the server has accepted
        // the moment.
        publish.findViewById(R.id.right).performClick();
        TestEnv.waitUntil(publish::isFinishing);

        JSONObject trace = traces(me, me).getJSONObject(0);
        assertEquals("周末去爬山", trace.getString("contentText"));
        // The server keeps the uploaded photo under images/trace/. In the moments tab, the row's
        // grid6 photo grid is then visible.
        assertTrue(trace.getJSONArray("userTracePhotos").getJSONObject(0).getString("photoUrl").startsWith("images/trace/"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_trace).performClick();
        TestEnv.waitUntil(() -> row(main, "周末去爬山") != null);
        assertEquals(View.VISIBLE, row(main, "周末去爬山").findViewById(R.id.grid6).getVisibility());
    }

    @Test
    public void anotherUserLikesInTheListAndUnlikesInTheDetail() throws Exception {
        String owner = TestEnv.addUser("13900071002", "pw123456", "小满", "2");
        String traceId = publish(owner, "今天的晚霞");
        String viewer = TestEnv.addUser("13900071003", "pw123456", "阿树", "1");
        TestEnv.loginAs("13900071003", "pw123456");

        // The list is opened from a bare host through TraceListActivity.start. The "userInfo" mode
        // gives the title "TA的动态", while the empty mode used later gives "我的动态".
        Activity list = next(host(), a -> TraceListActivity.start(a, owner, "userInfo"));
        assertEquals("TA的动态", ((TextView) list.findViewById(R.id.title)).getText().toString());
        TestEnv.waitUntil(() -> row(list, "今天的晚霞") != null);
        View row = row(list, "今天的晚霞");
        // The viewer is not the owner, so the row hides its delete button.
        assertEquals(View.GONE, row.findViewById(R.id.delete_trace).getVisibility());
        TextView like = row.findViewById(R.id.like_view);
        like.performClick();
        // The like text changes to "1" at once, before the server has it. The wait then polls the
        // server's likedCount as the viewer sees it.
        assertEquals("1", like.getText().toString());
        TestEnv.waitUntil(() -> info(traceId, viewer).getInt("likedCount") == 1);
        assertEquals(1, info(traceId, viewer).getInt("isLiked"));
        // a second tap undoes the like, and a third likes again
        like.performClick();
        assertEquals("0", like.getText().toString());
        TestEnv.waitUntil(() -> info(traceId, viewer).getInt("likedCount") == 0);
        like.performClick();
        assertEquals("1", like.getText().toString());
        TestEnv.waitUntil(() -> info(traceId, viewer).getInt("likedCount") == 1);

        // Tapping the row's parent_view starts TraceInfoActivity. Its header loads the server's
        // count of 1, and one tap there unlikes, back to 0.
        row.findViewById(R.id.parent_view).performClick();
        TraceInfoActivity detail = next(list);
        TextView detailLike = header(detail).findViewById(R.id.like_view);
        TestEnv.waitUntil(() -> "1".equals(detailLike.getText().toString()));
        detailLike.performClick();
        TestEnv.waitUntil(() -> "0".equals(detailLike.getText().toString()));
        assertEquals(0, info(traceId, viewer).getInt("likedCount"));
    }

    @Test
    public void commentWithEmptyCheckAndTheOwnerReplies() throws Exception {
        String owner = TestEnv.addUser("13900071004", "pw123456", "楼主", "2");
        String traceId = publish(owner, "新买的花");
        Thread.sleep(1100); // so the comment's time differs from the moment's
        TestEnv.addUser("13900071005", "pw123456", "路人甲", "1");
        TestEnv.loginAs("13900071005", "pw123456");
        TraceInfoActivity detail = detail(traceId);
        // For a visitor the reply bar shows once the detail has loaded. Sending it empty only
        // raises a toast.
        TestEnv.waitUntil(() -> detail.findViewById(R.id.reply_group).getVisibility() == View.VISIBLE);
        send(detail);
        assertEquals("请输入要回复的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.reply_edit)).setText("真好看");
        send(detail);
        TextView comments = header(detail).findViewById(R.id.comment_view);
        // The comment has arrived when the header's comment count is "1" and the first comment row
        // exists.
        TestEnv.waitUntil(() -> "1".equals(comments.getText().toString()) && commentRow(detail, 0) != null);

        TestEnv.loginAs("13900071004", "pw123456");
        TraceInfoActivity mine = detail(traceId);
        TestEnv.waitUntil(() -> commentRow(mine, 0) != null);
        // The owner's header shows the moment's createTime exactly as the server returns it.
        assertEquals(info(traceId, owner).getString("createTime"),
                ((TextView) header(mine).findViewById(R.id.date_create_time)).getText().toString());
        // For the owner the reply bar starts hidden. Tapping reply on a comment row shows it, with
        // a hint naming that comment's author.
        assertEquals(View.GONE, mine.findViewById(R.id.reply_group).getVisibility());
        commentRow(mine, 0).findViewById(R.id.reply).performClick();
        EditText edit = mine.findViewById(R.id.reply_edit);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.reply_group).getVisibility());
        assertEquals("回复 路人甲 :", edit.getHint().toString());
        edit.setText("谢谢");
        send(mine);
        TestEnv.waitUntil(() -> commentRow(mine, 1) != null);
        // The reply is listed as the second comment row with the text "回复路人甲: 谢谢", and the server
        // counts it as a comment too, giving 2.
        assertEquals("回复路人甲: 谢谢", ((TextView) commentRow(mine, 1).findViewById(R.id.content_text)).getText().toString());
        assertEquals(2, info(traceId, owner).getInt("commentCount"));
    }

    @Test
    public void deletingMyMomentFromTheListAndFromTheDetail() throws Exception {
        String me = TestEnv.addUser("13900071006", "pw123456", "删除者", "1");
        // Two moments are published so that one can be deleted from the list and the other from
        // the detail. After each deletion the server's count falls, from 2 to 1 and then to 0.
        publish(me, "第一条");
        String second = publish(me, "第二条");
        TestEnv.loginAs("13900071006", "pw123456");
        Activity list = next(host(), a -> TraceListActivity.start(a, me, ""));
        assertEquals("我的动态", ((TextView) list.findViewById(R.id.title)).getText().toString());
        TestEnv.waitUntil(() -> row(list, "第一条") != null);
        row(list, "第一条").findViewById(R.id.delete_trace).performClick();
        confirm();
        TestEnv.waitUntil(() -> row(list, "第一条") == null && row(list, "第二条") != null);
        assertEquals(1, traces(me, me).length());

        // The header's delete button only shows once the detail knows the viewer is the owner, so
        // the test waits for it before tapping.
        TraceInfoActivity detail = detail(second);
        View delete = header(detail).findViewById(R.id.delete_trace);
        TestEnv.waitUntil(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        confirm();
        TestEnv.waitUntil(detail::isFinishing);
        assertEquals(0, traces(me, me).length());
    }

    @Test
    public void sexAndVipFiltersNarrowTheList() throws Exception {
        // One woman and one man who is made a VIP each publish a moment, and a third user views
        // the tab. sex_woman hides the man's moment, and sex_all with member shows only the VIP's.
        String woman = TestEnv.addUser("13900071007", "pw123456", "筛选她", "2");
        String vipMan = TestEnv.addUser("13900071008", "pw123456", "筛选他", "1");
        publish(woman, "她的动态");
        publish(vipMan, "他的动态");
        makeVip(vipMan);
        TestEnv.addUser("13900071009", "pw123456", "看客", "1");
        TestEnv.loginAs("13900071009", "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_trace).performClick();
        TestEnv.waitUntil(() -> row(main, "她的动态") != null && row(main, "他的动态") != null);

        screen(main).findViewById(R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.sex_woman).performClick();
        filter.findViewById(R.id.config).performClick();
        TestEnv.waitUntil(() -> row(main, "他的动态") == null && row(main, "她的动态") != null);

        screen(main).findViewById(R.id.filter).performClick();
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.sex_all).performClick();
        filter.findViewById(R.id.member).performClick();
        filter.findViewById(R.id.config).performClick();
        TestEnv.waitUntil(() -> row(main, "他的动态") != null && row(main, "她的动态") == null);
    }

    @Test
    public void theFiltersAgeThumbsFollowTheFingerAndKeepTheirOrder() throws Exception {
        TestEnv.addUser("13900071020", "pw123456", "拖动", "1");
        TestEnv.loginAs("13900071020", "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_trace).performClick();
        TestEnv.settle();
        screen(main).findViewById(R.id.filter).performClick();
        TestEnv.settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        // A positive x position shows the bar sits inside the dialog's window, and the drags below
        // are offset from that position.
        SingleSeekBar bar = filter.findViewById(R.id.singleSeebar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(at[0] > 0);
        // the right thumb (at 40px, the bar's start) to the middle of the bar: age 50
        drag(filter, at, 40, bar.getWidth() / 2);
        // The age is allowed to differ by 1 from 50, because the age comes from a pixel position.
        assertEquals(50, bar.getAge()[1], 1);
        // and back past the left thumb: it stops beside it
        drag(filter, at, bar.getWidth() / 2, 0);
        assertTrue(bar.getAge()[1] >= bar.getAge()[0]);
    }

    /**
     * Sends down, move and up 10 ms apart at one y, 20 px below the bar's top. The x values are
     * offsets from the bar's left edge. The events go to the decor view, so they reach the bar the
     * way a real touch would.
     */
    private static void drag(Dialog dialog, int[] bar, int fromX, int toX) {
        View decor = dialog.getWindow().getDecorView();
        int y = bar[1] + 20;
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar[0] + fromX, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, bar[0] + toX, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, bar[0] + toX, y, 0));
    }

    // ---- the certification gate ----

    @Test
    public void publishingNeedsRealPersonCertificationForWomenOnly() throws Exception {
        // For an uncertified woman, ll_release opens the gate dialog instead of
        // TracePublicActivity.
        String woman = TestEnv.addUser("13900071010", "pw123456", "未认证", "2");
        TestEnv.loginAs("13900071010", "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_trace).performClick();
        TestEnv.settle();
        screen(main).findViewById(R.id.ll_release).performClick();
        assertFalse(started(main, TracePublicActivity.class));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // closing the gate leaves the filter button its own dialog
        gate.findViewById(R.id.tv_delete).performClick();
        screen(main).findViewById(R.id.filter).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sex_all));
        Thread.sleep(1100); // ClickUtils drops a second tap on ll_release within a second
        screen(main).findViewById(R.id.ll_release).performClick();
        gate = ShadowDialog.getLatestDialog();
        // The gate's me_save starts FaceActivity.
        gate.findViewById(R.id.me_save).performClick();
        assertTrue(started(main, FaceActivity.class));

        // After certify, a fresh MainActivity lets her publish. A man, who is not certified, can
        // publish too.
        TestEnv.store().certify(woman);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.tab_trace).performClick();
        TestEnv.settle();
        screen(again).findViewById(R.id.ll_release).performClick();
        assertTrue(started(again, TracePublicActivity.class));

        TestEnv.addUser("13900071011", "pw123456", "男士", "1");
        TestEnv.loginAs("13900071011", "pw123456");
        MainActivity man = Robolectric.buildActivity(MainActivity.class).setup().get();
        man.findViewById(R.id.tab_trace).performClick();
        TestEnv.settle();
        screen(man).findViewById(R.id.ll_release).performClick();
        assertTrue(started(man, TracePublicActivity.class));
    }

    // ---- helpers ----

    static String png() throws Exception {
        // An 8 by 8 ARGB bitmap is compressed to a real PNG file, so the upload and the image code
        // get a decodable image. The file's path is returned.
        File file = File.createTempFile("moment", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Publishes without the UI and returns the new moment's id from result.id.
     */
    static String publish(String userId, String text) throws Exception {
        return TestEnv.post("app/userTrace/publicTrace", new JSONObject().put("createUserId", userId).put("contentText", text))
                .getJSONObject("result").getString("id");
    }

    /**
     * Buys the first VIP product for the user: an order with payMode "3", a balance of 10000, then
     * payment from the balance with an empty password, which must return errorCode "0".
     */
    private static void makeVip(String userId) throws Exception {
        String product = TestEnv.post("app/user/getVipProducts", new JSONObject()).getJSONObject("result")
                .getJSONArray("productVipInfos").getJSONObject(0).getString("id");
        String order = TestEnv.post("app/userOrder/addUserNewVipOrder", new JSONObject().put("userId", userId)
                .put("productId", product).put("payMode", "3")).getJSONObject("result").getString("payOrderId");
        TestEnv.store().setBalance(userId, 10000);
        assertEquals("0", TestEnv.post("app/user/payByBalance", new JSONObject().put("userId", userId)
                .put("password", "").put("orderId", order)).getString("errorCode"));
    }

    /**
     * Lists the creator's moments as the viewer sees them, from the array at result.result.
     */
    static JSONArray traces(String creatorId, String viewerId) throws Exception {
        return TestEnv.post("app/userTrace/findAllUserTrace", new JSONObject().put("creatorId", creatorId)
                .put("userId", viewerId)).getJSONObject("result").getJSONArray("result");
    }

    /**
     * Returns the detail object as this viewer sees it, with fields such as likedCount, isLiked,
     * commentCount and createTime.
     */
    static JSONObject info(String traceId, String viewerId) throws Exception {
        return TestEnv.post("app/userTrace/getTraceInfo", new JSONObject().put("traceId", traceId)
                .put("userId", viewerId)).getJSONObject("result");
    }

    /**
     * A plain Activity serves only as the context that the screens' static start methods are
     * called with.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs a caller's start(...) from the host, then opens the screen it asked for. */
    static <T extends Activity> T next(Activity host, Consumer<Activity> caller) throws Exception {
        caller.accept(host);
        return next(host);
    }

    /** Opens the screen this one has just started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // The class is named by the recorded intent's component, so T must match it. If nothing
        // was started, the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static TraceInfoActivity detail(String traceId) {
        return Robolectric.buildActivity(TraceInfoActivity.class, new Intent().putExtra("trace_id", traceId)).setup().get();
    }

    /** The moments list's own view where a screen hosts it, else the screen. */
    static View screen(Activity activity) {
        // A TraceListFragment2 whose view is not yet created is skipped. Without such a fragment,
        // the whole window is searched.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof TraceListFragment2 && f.getView() != null) return f.getView();
        }
        return activity.getWindow().getDecorView();
    }

    /** The list row (as the adapter binds it) whose text is this, or null. */
    static View row(Activity activity, String text) {
        // Each row is built fresh with a null convertView, so matching needs no layout. Returning
        // null while the list or its adapter is missing lets waitUntil keep polling.
        ListView list = screen(activity).findViewById(R.id.list_view);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.content_text)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * Position 0 of the detail list is its header, which holds the like, comment, date and delete
     * views.
     */
    static View header(Activity detail) {
        ListView list = detail.findViewById(R.id.list_view);
        return list.getAdapter().getView(0, null, list);
    }

    static View commentRow(Activity detail, int index) {
        ListView list = detail.findViewById(R.id.list_view);
        // Comments come from the adapter wrapped inside HeaderViewListAdapter, so index 0 is the
        // first comment, not the header. An index past the count gives null.
        Adapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return index < comments.getCount() ? comments.getView(index, null, list) : null;
    }

    /** The reply bar's send button (comment rows have their own reply buttons). */
    static void send(Activity detail) {
        // The lookup is scoped to reply_group, because each comment row also has a view with the
        // id reply.
        detail.findViewById(R.id.reply_group).findViewById(R.id.reply).performClick();
    }

    /** Whether the screen has started that activity (other intents, such as permission requests, are passed over). */
    static boolean started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call consumes one recorded intent. The loop stops at the
        // first match, so a later call only sees what comes after it.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    /**
     * Presses the positive button of the latest AlertDialog, as the delete confirmations need.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
