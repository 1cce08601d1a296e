/*
 * Buys VIP on the 会员中心 screen under Robolectric with each pay mode: balance, bonus with a pay
 * password, WeChat and Alipay. Each test adds and logs in a user and opens the screen with
 * openTopup. It then picks the first plan and a pay row and taps pay. Finally it checks the
 * toasts, the dialogs, whether the screen finishes, and the user's record in the Store. click
 * spaces taps on the same view id by the real clock and runs the main looper around each tap.
 * InviteTest uses click as well. Password entry goes through the latest dialog, as found by
 * ShadowDialog.
 */
package com.elletix.refinedtaste.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.invite.InviteActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    /**
     * The server's store, read to check memberType, balances and payments.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestEnv.store();
    }

    /**
     * Last click time per view id. The map is static, so it carries over between tests and between
     * classes that call click.
     */
    private static final Map<Integer, Long> lastClicks = new HashMap<>();

    /** ClickUtils lets a view take one click a second, by the real clock. */
    static void click(View v) throws InterruptedException {
        // Keyed by view id, not by view, so two screens' buttons with the same id share one timer.
        Long last = lastClicks.get(v.getId());
        // Sleeps until 1100 ms after the last tap on that id. For example, a tap 300 ms ago means
        // a wait of 800 ms, while a tap 2 s ago gives a negative wait that Math.max turns into 0.
        if (last != null) Thread.sleep(Math.max(0, last + 1100 - System.currentTimeMillis()));
        lastClicks.put(v.getId(), System.currentTimeMillis());
        // Idling the looper for two seconds first runs any work posted before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick returns true only when a click listener ran, so this also checks that the
        // view has one.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens 会员中心 and waits for the plans and the pay rows. */
    private TopupmemberActivity openTopup() {
        TopupmemberActivity a = Robolectric.buildActivity(TopupmemberActivity.class).setup().get();
        final RecyclerView plans = a.findViewById(R.id.recyclerView);
        // Waits until the plan adapter has items and the balance row re_yue is visible.
        TestEnv.waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0
                && a.findViewById(R.id.re_yue).getVisibility() == View.VISIBLE);
        // The RecyclerView is measured and laid out by hand at 1000 by 400 so that it creates view
        // holders. Without this, findViewHolderForAdapterPosition(0) would give null.
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 400);
        return a;
    }

    private void choosePlanAndMode(TopupmemberActivity a, int modeRow) throws InterruptedException {
        RecyclerView plans = a.findViewById(R.id.recyclerView);
        click(plans.findViewHolderForAdapterPosition(0).itemView);
        click(a.findViewById(modeRow));
    }

    private static boolean toastIs(String text) {
        // Compares only the latest toast, so an older toast with the same text still matches.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balancePurchaseRefusedWithoutBalanceThenMakesUserVip() throws Exception {
        String id = TestEnv.addUser("13800010001", "pw123456", "买会员", "1");
        TestEnv.loginAs("13800010001", "pw123456");
        TopupmemberActivity a = openTopup();
        // A new user's member_type reads L1.
        assertEquals("L1", ((TextView) a.findViewById(R.id.member_type)).getText().toString());

        click(a.findViewById(R.id.pay));
        assertTrue(toastIs("请先选择会员套餐"));

        choosePlanAndMode(a, R.id.re_yue);
        click(a.findViewById(R.id.pay));
        // With no balance the server refuses the purchase, memberType stays "0" and the screen
        // stays open.
        TestEnv.waitUntil(() -> toastIs("余额不足"));
        assertEquals("0", store.user(id).memberType);
        assertFalse(a.isFinishing());

        // With the balance at 1000, pay is tapped again on the same screen with the same plan and
        // pay row.
        store.setBalance(id, 1000);
        click(a.findViewById(R.id.pay));
        // Waits for the logged-in user in AccountManager to turn VIP, and then checks the server
        // record: memberType "1", an end date, and less than 1000 left.
        TestEnv.waitUntil(() -> AccountManager.getInstance().user.isVip());
        assertEquals(id, AccountManager.getInstance().user.getId());
        assertTrue(a.isFinishing());
        assertEquals("1", store.user(id).memberType);
        assertFalse(store.user(id).vipEndDate.isEmpty());
        assertTrue(store.user(id).money < 1000);

        // the VIP state opens the gates: the V badge here, the VIP task done on the invite screen
        TopupmemberActivity again = Robolectric.buildActivity(TopupmemberActivity.class).setup().get();
        // A new 会员中心 shows a member_type that starts with V.
        assertTrue(((TextView) again.findViewById(R.id.member_type)).getText().toString().startsWith("V"));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView taskVip = invite.findViewById(R.id.task_vip);
        assertEquals("已完成", taskVip.getText().toString());
        // The done task has no click listener left.
        assertFalse(taskVip.hasOnClickListeners());
    }

    @Test
    public void payPasswordIsAskedAndChecked() throws Exception {
        String id = TestEnv.addUser("13800010002", "pw123456", "有密码", "2");
        // The pay password is set on the server, and the plan is paid from a bonus of 1000.
        TestEnv.post("app/user/resetPayPassword", new JSONObject().put("userId", id).put("payPassword", "123456"));
        store.setBonus(id, 1000);
        TestEnv.loginAs("13800010002", "pw123456");
        TopupmemberActivity a = openTopup();
        choosePlanAndMode(a, R.id.bonus_pay);

        click(a.findViewById(R.id.pay));
        typePassword("000000");
        // A wrong password gives the 支付密码错误 toast and a dialog with notice_cancel.
        TestEnv.waitUntil(() -> toastIs("支付密码错误") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.notice_cancel) != null);
        assertEquals("0", store.user(id).memberType);

        // enterPassword taps retry on that notice and types the right password.
        enterPassword("123456");
        TestEnv.waitUntil(() -> AccountManager.getInstance().user.isVip());
        assertTrue(a.isFinishing());
        assertEquals("1", store.user(id).memberType);
        assertTrue(store.user(id).refereeMoney < 1000);
    }

    /** The server refused the password: 密码错误 → 重试 → the pay-password dialog. */
    private void enterPassword(String password) throws InterruptedException {
        // Requires notice_cancel so that the pay-password dialog is not taken for the notice.
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.notice_cancel) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        click(notice.findViewById(R.id.notice_cancel));
        typePassword(password);
    }

    private void typePassword(String password) throws InterruptedException {
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_input) != null);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_input);
        // No confirm button is tapped. The test relies on the dialog acting on the text it is
        // given, and idle then runs what this posted.
        field.setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        String id = TestEnv.addUser("13800010003", "pw123456", "外部支付", "1");
        TestEnv.loginAs("13800010003", "pw123456");
        TopupmemberActivity a = openTopup();
        // WeChat (the default row): the served SDK finds no WeChat app, nothing is paid
        choosePlanAndMode(a, R.id.re_wx);
        click(a.findViewById(R.id.pay));
        // orderId is a private field read by reflection. The wait lasts until it is set and the
        // stored payment has payMode "2" for the WeChat row.
        TestEnv.waitUntil(() -> {
            String orderId = ReflectionHelpers.getField(a, "orderId");
            return !orderId.isEmpty() && "2".equals(store.payment(orderId).payMode);
        });
        // Lets pending work settle before the order is checked as still unpaid.
        TestEnv.settle();
        assertFalse(store.payment(ReflectionHelpers.getField(a, "orderId")).paid);

        // Alipay: its stand-in answers "cancelled"
        click(a.findViewById(R.id.re_ali));
        click(a.findViewById(R.id.pay));
        TestEnv.waitUntil(() -> toastIs("交易已取消"));
        assertFalse(store.payment(ReflectionHelpers.getField(a, "orderId")).paid);
        // After the cancel the user is still not VIP and the screen stays open.
        assertEquals("0", store.user(id).memberType);
        assertFalse(a.isFinishing());
    }
}
