/*
 * Exercises the date flow under Robolectric: publishing and paying for a date, listing and
 * filtering it on the square, applying, choosing an applicant, confirming the meeting, reviewing,
 * appealing, cancelling and blocking. Some helpers prepare server state directly through
 * TestEnv.post and the Store (user, publish, call). Others drive real screens (fillAndSend, pick,
 * square) and follow the Intents each screen starts, using started and open. PhotoSelection's
 * static fields are shared by the publish screen, the picker and the photo viewer, so setUp
 * empties them before every test. Assertions read back the Store's orders, payments and balances
 * to check what the screens sent.
 */
package com.elletix.refinedtaste.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.bean.ChoseBean;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.utils.photoUtil.ChosePhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoActivity;
import com.elletix.refinedtaste.utils.photoUtil.PhotoSelection;
import com.elletix.refinedtaste.view.apply.ApplyActivity;
import com.elletix.refinedtaste.view.chose.ChoseActivity;
import com.elletix.refinedtaste.view.comment.CommentActivity;
import com.elletix.refinedtaste.view.comment.CommentListFragment;
import com.elletix.refinedtaste.view.dateOrder.DateOrderActivity;
import com.elletix.refinedtaste.view.datesquare.DateSquareFragment;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.order.OrderActivity;
import com.elletix.refinedtaste.view.paysendorder.PaysendorderActivity;
import com.elletix.refinedtaste.view.sendcomment.SendCommentActivity;
import com.elletix.refinedtaste.view.sendyueorder.SendYueOrderActivity;
import com.elletix.refinedtaste.view.usercomment.UsercommentActivity;
import com.elletix.refinedtaste.view.cancelorder.CancelorderActivity;
import com.elletix.refinedtaste.view.history.HistoryActivity;
import com.elletix.refinedtaste.view.order.OrderListFragment;
import com.elletix.refinedtaste.view.yueorderstate.YueorderstateActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dates against the stand-in server: publishing, the square, applying, choosing, meeting, reviewing. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    /**
     * Server-side state for the current test, taken in setUp; tests compare its orders, payments
     * and balances with what the screens did.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestEnv.store();
        // PhotoSelection keeps its paths, bitmaps and counts in static fields that outlive a test;
        // without clearing them, a photo picked in one test would still be attached to the next
        // test's date.
        PhotoSelection.paths.clear();
        PhotoSelection.bitmaps.clear();
        PhotoSelection.loadedCount = 0;
        PhotoSelection.selectedCount = 0;
    }

    /**
     * Every user gets the password "123456", the given qq and dateRecordShow "1". Passing an empty
     * qq is how the apply test builds a user whom the apply button answers with a dialog.
     */
    private static String user(String phone, String nick, String sex, String qq) throws Exception {
        String id = TestEnv.addUser(phone, "123456", nick, sex);
        TestEnv.post("app/user/updateUser", new JSONObject().put("id", id).put("qq", qq).put("dateRecordShow", "1"));
        return id;
    }

    /** A paid date of the user, made on the server as the publish screens make it. */
    private static String publish(String userId, String place) throws Exception {
        // Funds the balance first so payByBalance can succeed. Publishing takes the 20 deposit, so
        // a balance of 100 here becomes the 80 that later tests assert.
        TestEnv.store().setBalance(userId, 100);
        JSONObject order = TestEnv.post("app/userOrder/addUserOrder", new JSONObject()
                .put("createUserInfo", new JSONObject().put("id", userId)).put("orderType", "1").put("isSameSex", "0")
                .put("orderRequire", "准时").put("position", place).put("time", "2030-1-15 02:00").put("qq", "1")
                .put("content", "#吃饭#  ")).getJSONObject("result");
        // Pays the payment named by payOrderId, which is separate from the date's own id; the
        // date's id is returned for the apply, choose and meet calls.
        TestEnv.post("app/user/payByBalance", new JSONObject().put("userId", userId).put("password", "")
                .put("orderId", order.getString("payOrderId")));
        return order.getString("id");
    }

    private static void call(String path, JSONObject body) throws Exception {
        // Fails the test at the failing setup step when the server answers with any errorCode
        // other than "0", instead of letting the failure surface later as a UI wait that never
        // ends.
        assertEquals("0", TestEnv.post(path, body).getString("errorCode"));
    }

    /** Row views of a list as its adapter builds them, with their listeners. */
    private static View row(ListView list, String text) {
        // Builds each row fresh with getView(i, null, list), so the view is detached from the
        // ListView but carries the listeners the adapter set. Returns the first row containing the
        // text, or null when none does, which tests use to assert absence.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) return row;
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        // Matches substrings, not whole text, in any TextView, which includes Button and EditText
        // since both extend TextView; ViewGroups are searched depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static ListView list(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        // Counts fragments of the given type in the fragment manager's order and returns the list
        // of the one at position index; for example, index 2 skips the first two OrderListFragment
        // instances. Throws AssertionError when fewer fragments of that type exist.
        int seen = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && seen++ == index) return f.getView().findViewById(R.id.list_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView square(MainActivity main) {
        // settle gives the square a chance to lay out before list_view is looked up across the
        // whole activity, which returns the first list_view the activity finds.
        main.findViewById(R.id.tab_square).performClick();
        TestEnv.settle();
        return main.findViewById(R.id.list_view);
    }

    /** The next screen the activity started, past the permission requests the square makes. */
    private static Intent started(Activity activity) {
        // Implicit intents have no component, so they are consumed and skipped. The result is null
        // once the queue runs out, and each call uses up what it reads, so a second call sees only
        // later starts.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the intent targets exactly this class, so a wrong next screen fails here by name
        // rather than deeper in; setup() then takes the activity through create, start and resume.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the publish screen (one tag, a date, the given place) and taps send. */
    private static SendYueOrderActivity fillAndSend(String place) throws Exception {
        return fillAndSend(Robolectric.buildActivity(SendYueOrderActivity.class).setup().get(), place);
    }

    private static SendYueOrderActivity fillAndSend(SendYueOrderActivity a, String place) throws Exception {
        GridView tags = a.findViewById(R.id.gridView);
        // The tag grid fills from the server, so clicking item 0 must wait until the adapter has
        // at least one entry.
        TestEnv.waitUntil(() -> tags.getAdapter().getCount() > 0);
        tags.performItemClick(null, 0, 0);
        ((TextView) a.findViewById(R.id.date)).setText("2030-1-15"); // as the date dialog writes it
        ((EditText) a.findViewById(R.id.address)).setText(place);
        ((EditText) a.findViewById(R.id.yaoqiu)).setText("准时到");
        // Sending waits until every entry in paths has a loaded bitmap; with no paths both sizes
        // are 0 and the wait passes at once.
        TestEnv.waitUntil(() -> PhotoSelection.bitmaps.size() == PhotoSelection.paths.size());
        Thread.sleep(1100); // the send button drops a second tap within a second
        a.findViewById(R.id.send).performClick();
        // Lets the click's work run before the screen is handed back, so callers can read toasts
        // and started intents right away.
        TestEnv.settle();
        return a;
    }

    private static Store.Order orderAt(String place) {
        return orderAt(place, null);
    }

    /** The date at that place, other than the one given. */
    private static Store.Order orderAt(String place, Store.Order other) {
        // Orders are looked up by string id from 1 to 99999, so only orders whose id is a decimal
        // number in that range can be found. The first order whose position equals place, and
        // which is not the same instance as other, is returned; null means no match.
        for (int i = 1; i < 100000; i++) {
            Store.Order o = TestEnv.store().order(String.valueOf(i));
            if (o != null && o != other && place.equals(o.position)) return o;
        }
        return null;
    }

    @Test
    public void publishedDateIsListedOnTheSquareAndFiltered() throws Exception {
        String a = user("13600000001", "小美", "2", "10001");
        user("13600000002", "小明", "1", "10002");
        store.setBalance(a, 50);
        TestEnv.loginAs("13600000001", "123456");

        // The photo path is put into PhotoSelection before the publish screen opens, as if it had
        // already been picked; its upload key later appears in the sent json and in the Store.
        PhotoSelection.paths.add(photo("date_photo.png").getPath());
        MainActivity mine = Robolectric.buildActivity(MainActivity.class).setup().get();
        square(mine);
        mine.findViewById(R.id.send_order).performClick();
        // Only checks that send_order targets the publish screen; fillAndSend then builds its own
        // SendYueOrderActivity.
        assertEquals(SendYueOrderActivity.class.getName(), started(mine).getComponent().getClassName());
        SendYueOrderActivity send = fillAndSend("人民公园");
        // A one-element array lets the lambda keep the intent it found, because started consumes
        // intents and calling it again after the wait would return the next one instead.
        Intent[] started = new Intent[1];
        TestEnv.waitUntil(() -> (started[0] = started(send)) != null); // after the photo upload
        Intent next = started[0];
        // The order reaches the pay screen as a JSON string in the "json" extra. Its time is the
        // typed date plus a time part, and its content is the clicked tag, trailing spaces kept.
        JSONObject json = new JSONObject(next.getStringExtra("json"));
        assertEquals("#吃饭#  ", json.getString("content"));
        assertTrue(json.getString("time").startsWith("2030-1-15 "));
        String photoKey = json.getJSONArray("userOrderPhoto").getJSONObject(0).getString("photoUrl");
        assertNotNull(store.file(photoKey));
        PaysendorderActivity pay = open(PaysendorderActivity.class, next);
        // Balance arithmetic: 50 before, a deposit of 20.00 shown here, and 30 after, as asserted
        // once the payment finishes.
        TestEnv.waitUntil(() -> ((TextView) pay.findViewById(R.id.price)).getText().toString().equals("保证金：20.00"));
        pay.findViewById(R.id.yue_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        TestEnv.waitUntil(pay::isFinishing);
        // showedToast searches every toast shown so far, because another toast follows this one.
        assertTrue(ShadowToast.showedToast("发布成功")); // then the base view's "支付成功"
        Store.Order order = orderAt("人民公园");
        assertTrue(order.published);
        assertEquals(photoKey, order.photos.get(0).url);
        assertEquals(30, store.user(a).money, 0.001);

        TestEnv.loginAs("13600000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = square(main);
        // The date must be on the second user's square before the filter is posted, so its later
        // disappearance is caused by the filter and not by a slow first load.
        TestEnv.waitUntil(() -> row(list, "人民公园") != null);
        // only VIP publishers, from the filter dialog's event
        ChoseBean filter = new ChoseBean();
        filter.setSex("2");
        filter.setDis("");
        filter.setMinage("");
        filter.setMaxage("");
        filter.setMember("1");
        // Posting the ChoseBean on the default EventBus reaches the square the same way the filter
        // dialog does. With member "1", the date of this publisher must leave the list.
        EventBus.getDefault().post(filter);
        TestEnv.waitUntil(() -> row(list, "人民公园") == null);
    }

    @Test
    public void aDeletedPhotoFreesItsPlaceInThePicker() throws Exception {
        user("13600000101", "小雨", "2", "10101");
        TestEnv.loginAs("13600000101", "123456");
        Uri uri = Uri.fromFile(photo("album_photo.png"));
        ActivityController<SendYueOrderActivity> screen = Robolectric.buildActivity(SendYueOrderActivity.class).setup();
        // Six picks of the same uri fill the limit of 6 the picker is given. Cycling the publish
        // screen through stop and resume, as happens on return from the picker, makes it load the
        // six bitmaps.
        pick(uri, uri, uri, uri, uri, uri);
        screen.pause().stop().restart().start().resume();
        TestEnv.waitUntil(() -> PhotoSelection.bitmaps.size() == 6);

        GridView grid = screen.get().findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        // Item 0 opens PhotoActivity; the second child of its content root is the delete button,
        // which is checked by its text before the click.
        PhotoActivity big = open(PhotoActivity.class, started(screen.get()));
        ViewGroup shown = (ViewGroup) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("删除", ((TextView) shown.getChildAt(1)).getText().toString());
        shown.getChildAt(1).performClick();
        // Deleting takes paths from 6 to 5, and one further pick brings it back to 6, which shows
        // the freed place can be filled again within the limit.
        assertEquals(5, PhotoSelection.paths.size());
        pick(uri);
        assertEquals(6, PhotoSelection.paths.size());
    }

    /** A small picture in the app's cache, as a photo on the device. */
    private static File photo(String name) throws Exception {
        // Writes an 8x8 PNG into the app's cache dir, so the returned file and its uri point to a
        // real, decodable image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The album's answer to the picker, as the system gives it. */
    private static void pick(Uri... uris) {
        // The picker starts the system chooser as soon as it opens. The test answers that request
        // with RESULT_OK and ClipData holding every uri, the form a multiple selection takes.
        // uris[0] seeds the ClipData, so an empty argument list throws
        // ArrayIndexOutOfBoundsException.
        ChosePhotoActivity picker = Robolectric.buildActivity(ChosePhotoActivity.class, new Intent().putExtra("image_counts", 6)).setup().get();
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void aDateWithAnEmptyFieldIsRefused() throws Exception {
        user("13600000011", "小红", "2", "10011");
        TestEnv.loginAs("13600000011", "123456");
        // An empty place leaves one required field blank, so the send must show the toast and
        // start no screen.
        SendYueOrderActivity a = fillAndSend("");
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
    }

    @Test
    public void theChosenDateTypeOutlastsLeavingTheScreen() throws Exception {
        user("13600000012", "小橙", "2", "10012");
        TestEnv.loginAs("13600000012", "123456");
        ActivityController<SendYueOrderActivity> screen = Robolectric.buildActivity(SendYueOrderActivity.class).setup();
        screen.get().findViewById(R.id.date_style).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 对方约我
        screen.pause().stop().restart().start().resume(); // as after the photo picker
        Intent next = started(fillAndSend(screen.get(), "滨江"));
        // Item 1 of the date_style dialog leads to orderType "2", whereas publish() sends "1";
        // finding "2" here shows the choice survived the restart.
        assertEquals("2", new JSONObject(next.getStringExtra("json")).getString("orderType"));
    }

    @Test
    public void alipayLeavesTheDateUnpaid() throws Exception {
        String a = user("13600000021", "小兰", "2", "10021");
        TestEnv.loginAs("13600000021", "123456");
        Intent intent = new Intent().putExtra("json", new JSONObject().put("createUserInfo", new JSONObject().put("id", a))
                .put("orderType", "1").put("orderRequire", "无").put("position", "西湖").put("time", "2030-2-1 02:00")
                .put("userOrderPhoto", new org.json.JSONArray()).put("content", "").toString());
        // The pay screen opens straight from a hand-built json, without the publish screen. The
        // assertions below show the order exists on the server even though the ali_pay attempt is
        // cancelled, and that it stays unpublished with an unpaid payment.
        PaysendorderActivity pay = Robolectric.buildActivity(PaysendorderActivity.class, intent).setup().get();
        pay.findViewById(R.id.ali_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        TestEnv.waitUntil(() -> "交易已取消".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = orderAt("西湖");
        assertFalse(order.published);
        assertFalse(store.payment(order.payOrderId).paid);
        assertFalse(pay.isFinishing());

        // WeChat: the served SDK finds no WeChat app, so that order stays unpaid too
        pay.findViewById(R.id.wx_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // Paying again makes a second order at the same place, so orderAt skips the first
        // instance. The wait holds until that order's payment carries payMode "2".
        TestEnv.waitUntil(() -> orderAt("西湖", order) != null && "2".equals(store.payment(orderAt("西湖", order).payOrderId).payMode));
        assertFalse(store.payment(orderAt("西湖", order).payOrderId).paid);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void balancePayAsksForThePayPasswordOnceOneIsSet() throws Exception {
        String a = user("13600000031", "小青", "2", "10031");
        store.setBalance(a, 100);
        call("app/user/resetPayPassword", new JSONObject().put("userId", a).put("payPassword", "135790"));
        TestEnv.loginAs("13600000031", "123456");
        Intent intent = new Intent().putExtra("json", new JSONObject().put("createUserInfo", new JSONObject().put("id", a))
                .put("orderType", "1").put("orderRequire", "无").put("position", "外滩").put("time", "2030-3-1 02:00")
                .put("userOrderPhoto", new org.json.JSONArray()).put("content", "").toString());
        PaysendorderActivity pay = Robolectric.buildActivity(PaysendorderActivity.class, intent).setup().get();
        pay.findViewById(R.id.yue_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // Once a pay password is set, pressing pay opens a dialog holding pay_password_input
        // instead of paying at once. The order already exists at this point and stays unpublished.
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_input) != null);
        assertFalse(orderAt("外滩").published);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.pay_password_input)).setText("135790");
        TestEnv.waitUntil(pay::isFinishing);
        assertTrue(orderAt("外滩").published);
        assertEquals(80, store.user(a).money, 0.001);
    }

    @Test
    public void applyingKeepsTheContactAndSameSexChecks() throws Exception {
        String a = user("13600000041", "小雪", "2", "10041");
        String b = user("13600000042", "小刚", "1", "10042");
        user("13600000043", "小芳", "2", "10043");
        // The fourth user has an empty qq, which the apply button answers with a dialog. The third
        // user has the publisher's sex and is refused with the opposite-sex toast, since publish
        // sends isSameSex "0".
        user("13600000044", "小强", "1", "");
        String orderId = publish(a, "中山路");

        TestEnv.loginAs("13600000043", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = square(main);
        TestEnv.waitUntil(() -> row(list, "中山路") != null);
        row(list, "中山路").findViewById(R.id.apply).performClick();
        assertEquals("对方仅支持异性报名", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        // The same MainActivity and list serve all three applicants; only the login changes, and
        // each click is judged for whoever is logged in at that moment.
        TestEnv.loginAs("13600000044", "123456");
        row(list, "中山路").findViewById(R.id.apply).performClick();
        assertNull(started(main));
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请完善您的微信号/QQ号"));

        TestEnv.loginAs("13600000042", "123456");
        row(list, "中山路").findViewById(R.id.apply).performClick();
        Intent next = started(main);
        assertEquals(orderId, next.getStringExtra("id"));
        ApplyActivity apply = open(ApplyActivity.class, next);
        // et_qq comes filled with the applicant's own qq, the 10042 that user() set.
        assertEquals("10042", ((EditText) apply.findViewById(R.id.et_qq)).getText().toString());
        apply.findViewById(R.id.apply_submit).performClick();
        TestEnv.waitUntil(apply::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(b, store.order(orderId).applies.get(0).userId);
    }

    @Test
    public void publisherChoosesTheApplicantAndConfirmsTheMeeting() throws Exception {
        String a = user("13600000051", "小丽", "2", "10051");
        String b = user("13600000052", "小军", "1", "10052");
        String orderId = publish(a, "滨江路");
        call("app/userOrder/addUserOrderApply", new JSONObject().put("orderId", orderId).put("userId", b));
        TestEnv.loginAs("13600000051", "123456");

        // tab_position 1 opens the orders screen on its second tab, and list(..., 1) takes the
        // second OrderListFragment, whose row carries choose_person.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab_position", 1)).setup().get();
        ListView open = list(orders, OrderListFragment.class, 1);
        TestEnv.waitUntil(() -> row(open, "滨江路") != null);
        row(open, "滨江路").findViewById(R.id.choose_person).performClick();
        ChoseActivity chose = open(ChoseActivity.class, shadowOf(orders).getNextStartedActivity());
        ListView applicants = chose.findViewById(R.id.list_view);
        TestEnv.waitUntil(() -> row(applicants, "小军") != null);
        row(applicants, "小军").findViewById(R.id.chose).performClick();
        TestEnv.waitUntil(chose::isFinishing);
        // The order's state in the Store moves to "4" after the choice and to "5" after the
        // meeting is confirmed.
        assertEquals("4", store.order(orderId).state);

        OrderActivity toMeet = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab_position", 2)).setup().get();
        ListView meetList = list(toMeet, OrderListFragment.class, 2);
        TestEnv.waitUntil(() -> row(meetList, "滨江路") != null);
        row(meetList, "滨江路").findViewById(R.id.confirm_date).performClick();
        YueorderstateActivity meet = open(YueorderstateActivity.class, shadowOf(toMeet).getNextStartedActivity());
        meet.findViewById(R.id.met).performClick();
        TestEnv.waitUntil(meet::isFinishing);
        assertEquals("5", store.order(orderId).state);
    }

    @Test
    public void reviewIsListedForTheOtherSideWhoMayAppealOnce() throws Exception {
        String a = user("13600000061", "小娟", "2", "10061");
        String b = user("13600000062", "小伟", "1", "10062");
        String orderId = publish(a, "解放碑");
        call("app/userOrder/addUserOrderApply", new JSONObject().put("orderId", orderId).put("userId", b));
        // Applying, choosing and meeting are done by direct server calls, to reach the reviewable
        // state without repeating the screens tested above.
        call("app/userOrder/confirmPersonInfo", new JSONObject().put("orderId", orderId)
                .put("userOrderApplyId", store.order(orderId).applies.get(0).id));
        call("app/userOrder/confirmFaceToFace", new JSONObject().put("orderId", orderId).put("userId", b).put("isMeet", "1"));
        TestEnv.loginAs("13600000061", "123456");

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab_position", 3)).setup().get();
        ListView toReview = list(orders, OrderListFragment.class, 3);
        TestEnv.waitUntil(() -> row(toReview, "解放碑") != null);
        row(toReview, "解放碑").findViewById(R.id.comment_view).performClick();
        SendCommentActivity send = open(SendCommentActivity.class, shadowOf(orders).getNextStartedActivity());
        // xx_4 is clicked before the text is typed; the submit must then set createUserIsComment
        // on the order.
        send.findViewById(R.id.xx_4).performClick();
        ((EditText) send.findViewById(R.id.comment_content)).setText("很准时");
        send.findViewById(R.id.comment_submit).performClick();
        TestEnv.waitUntil(send::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.order(orderId).createUserIsComment);

        TestEnv.loginAs("13600000062", "123456");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ListView aboutMe = list(comments, CommentListFragment.class, 0);
        TestEnv.waitUntil(() -> row(aboutMe, "很准时") != null);
        // The same review must show both in the reviewed user's own comment list and on the page
        // of his reviews opened by userId.
        UsercommentActivity hisReviews = Robolectric.buildActivity(UsercommentActivity.class,
                new Intent().putExtra("userId", b).putExtra("name", "小伟")).setup().get();
        ListView reviews = hisReviews.findViewById(R.id.list_view);
        TestEnv.waitUntil(() -> row(reviews, "很准时") != null);
        row(aboutMe, "很准时").findViewById(R.id.appeal).performClick();
        // settle lets the first appeal's reply land before the second click, which must be
        // answered with the already-appealed toast.
        TestEnv.settle();
        row(aboutMe, "很准时").findViewById(R.id.appeal).performClick();
        TestEnv.waitUntil(() -> "你已经申诉过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publisherSeesTheHistoryAndCancelsWithTheDepositBack() throws Exception {
        String a = user("13600000081", "小琳", "2", "10081");
        String orderId = publish(a, "锦里");
        assertEquals(80, store.user(a).money, 0.001);
        TestEnv.loginAs("13600000081", "123456");

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView all = list(orders, OrderListFragment.class, 0);
        TestEnv.waitUntil(() -> row(all, "锦里") != null);
        // Clicking the row as a list item opens HistoryActivity, whose history_list must contain
        // the publish entry.
        all.performItemClick(row(all, "锦里"), 0, 0);
        HistoryActivity history = open(HistoryActivity.class, shadowOf(orders).getNextStartedActivity());
        TestEnv.waitUntil(() -> contains(history.findViewById(R.id.history_list), "发布约会"));

        row(all, "锦里").findViewById(R.id.cancel_date).performClick();
        CancelorderActivity cancel = open(CancelorderActivity.class, shadowOf(orders).getNextStartedActivity());
        cancel.findViewById(R.id.cancel_submit).performClick();
        TestEnv.waitUntil(cancel::isFinishing);
        // Cancelling sets state "9" and returns the deposit, taking the balance from 80 back to
        // 100.
        assertEquals("9", store.order(orderId).state);
        assertEquals(100, store.user(a).money, 0.001);
    }

    @Test
    public void aRefusedPermissionIsNotAskedForAgain() throws Exception {
        user("13600000091", "小秋", "2", "10091");
        TestEnv.loginAs("13600000091", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        square(main);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        Fragment square = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DateSquareFragment) square = f;
        }
        // A denial for request code 104 is delivered straight to the square fragment. The last
        // requested permission stays the same object after this and after a pause and resume, so
        // no new request was made.
        square.onRequestPermissionsResult(104, new String[]{""}, new int[]{PackageManager.PERMISSION_DENIED});
        TestEnv.settle();
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        controller.pause().resume();
        TestEnv.settle();
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void blockedPublisherLeavesTheSquareAndOneUsersDatesAreListed() throws Exception {
        String a = user("13600000071", "小婷", "2", "10071");
        user("13600000072", "小亮", "1", "10072");
        String c = user("13600000073", "小燕", "2", "10073");
        publish(a, "春熙路");
        publish(c, "九眼桥");
        TestEnv.loginAs("13600000072", "123456");

        // Opened with a's id, the screen lists only a's dates, so c's date at the other place must
        // be absent.
        DateOrderActivity hers = Robolectric.buildActivity(DateOrderActivity.class, new Intent().putExtra("id", a)).setup().get();
        ListView herDates = hers.findViewById(R.id.list_view);
        TestEnv.waitUntil(() -> row(herDates, "春熙路") != null);
        assertNull(row(herDates, "九眼桥"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = square(main);
        TestEnv.waitUntil(() -> row(list, "春熙路") != null);
        row(list, "春熙路").findViewById(R.id.more).performClick();
        // The black view in the dialog from more adds the publisher to the viewer's blacklist. A
        // freshly built MainActivity must then list c's date but not a's.
        ShadowDialog.getLatestDialog().findViewById(R.id.black).performClick();
        TestEnv.waitUntil(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));

        ListView again = square(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestEnv.waitUntil(() -> row(again, "九眼桥") != null);
        assertNull(row(again, "春熙路"));

        // a user who does not share the date record: hidden from others, listed for herself
        call("app/user/updateUser", new JSONObject().put("id", c).put("dateRecordShow", "0"));
        Robolectric.buildActivity(DateOrderActivity.class, new Intent().putExtra("id", c)).setup();
        TestEnv.waitUntil(() -> "该用户不对外展示约会记录".equals(ShadowToast.getTextOfLatestToast()));
        TestEnv.loginAs("13600000073", "123456");
        DateOrderActivity mine = Robolectric.buildActivity(DateOrderActivity.class, new Intent().putExtra("id", c)).setup().get();
        ListView myDates = mine.findViewById(R.id.list_view);
        TestEnv.waitUntil(() -> row(myDates, "九眼桥") != null);
    }
}
