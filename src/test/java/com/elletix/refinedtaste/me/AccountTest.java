/*
 * Exercises the Me-area screens of a logged-in user against server state seeded and read through
 * TestEnv: follows and fans, the blacklist, push switches, privacy switches, the SMS password
 * change, visitors and the wallet. Each test adds its own users with distinct phone numbers, sets
 * up relations with TestEnv.post calls, logs in, and opens a screen through open. It then polls
 * with TestEnv.waitUntil until the screen or the server shows the expected change. Rows are found
 * by their text through Views once rows has waited for the list to load. Small helpers wrap the
 * server calls that read push settings or try a login.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.blacklist.BlacklistActivity;
import com.elletix.refinedtaste.view.fance.FanceActivity;
import com.elletix.refinedtaste.view.me.PushSettingsActivity;
import com.elletix.refinedtaste.view.money.MoneyActivity;
import com.elletix.refinedtaste.view.myattention.MyattentionActivity;
import com.elletix.refinedtaste.view.privacy.PrivacyActivity;
import com.elletix.refinedtaste.view.setloginpassword.SetloginpasswordActivity;
import com.elletix.refinedtaste.view.visitMe.VisitMeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Follows, the blacklist, push settings, privacy and the login password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void clicks() {
        TestEnv.enableClicks();
    }

    /**
     * Builds the activity, takes it through create, start and resume with setup, and returns the
     * live instance whose views the tests read.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The list screen's rows once loaded. */
    private static RecyclerView rows(Activity screen, int count) {
        // Waits until the adapter holds exactly count items and at least that many row views are
        // laid out, because a row must exist as a view before its text can be found.
        RecyclerView list = screen.findViewById(R.id.recycler);
        TestEnv.waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() >= count);
        return list;
    }

    @Test
    public void aFollowShowsUnderMyFollowsAndTheirFans() throws Exception {
        String me = TestEnv.addUser("13900000911", "secret1", "阿明", "1");
        String her = TestEnv.addUser("13900000912", "secret1", "阿花", "2");
        // The follow is made on the server directly, so the test checks only that both lists read
        // it back: her under my follows, and me under her fans.
        TestEnv.post("app/user/addFollowUser", new JSONObject().put("myUserId", me).put("otherUserId", her));

        TestEnv.loginAs("13900000911", "secret1");
        assertNotNull(Views.withText(rows(open(MyattentionActivity.class), 1), "阿花"));
        TestEnv.loginAs("13900000912", "secret1");
        assertNotNull(Views.withText(rows(open(FanceActivity.class), 1), "阿明"));
    }

    @Test
    public void aBlockedUserCanBeTakenOffTheBlacklist() throws Exception {
        String me = TestEnv.addUser("13900000913", "secret1", "阿明", "1");
        String him = TestEnv.addUser("13900000914", "secret1", "阿强", "1");
        // The block is seeded on the server. The screen then has to list him and drop him when the
        // button in his row is tapped.
        TestEnv.post("app/user/addBlacklist", new JSONObject().put("myUserId", me).put("otherUserId", him));
        TestEnv.loginAs("13900000913", "secret1");

        BlacklistActivity blacklist = open(BlacklistActivity.class);
        RecyclerView list = rows(blacklist, 1);
        assertNotNull(Views.withText(list, "阿强"));
        Views.tap(Views.withText(list, "移出"));
        // Once the only row is gone, the empty view shows, and the server must then report zero
        // blacklist entries.
        TestEnv.waitUntil(() -> blacklist.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        JSONObject page = TestEnv.post("app/user/getBlacklistList", new JSONObject().put("myUserId", me)).getJSONObject("result");
        assertEquals(0, page.getInt("totalResults"));
    }

    @Test
    public void aPushSwitchIsKeptByTheServer() throws Exception {
        String me = TestEnv.addUser("13900000915", "secret1", "阿明", "1");
        TestEnv.loginAs("13900000915", "secret1");
        PushSettingsActivity settings = open(PushSettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recycle_type);
        TestEnv.waitUntil(() -> list.getChildCount() > 0);
        // The first setting's server state is read before the tap, so the test can tell that it
        // flipped, whatever value it started with.
        JSONObject first = settings(me).getJSONObject(0);
        boolean before = first.getBoolean("enabled");

        Views.tap(list.getChildAt(0).findViewById(R.id.switchbutton_one));
        TestEnv.waitUntil(() -> settings(me).getJSONObject(0).getBoolean("enabled") != before);
        // The id check makes sure the first entry is still the same setting, so a reordering
        // cannot pass as a flip.
        assertEquals(first.getString("id"), settings(me).getJSONObject(0).getString("id"));

        // bound again, as when the row scrolls back, the switch shows the choice, so a second tap turns it back
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        // The second tap must flip the same setting back to its starting value on the server.
        Views.tap(list.getChildAt(0).findViewById(R.id.switchbutton_one));
        TestEnv.waitUntil(() -> settings(me).getJSONObject(0).getBoolean("enabled") == before);
    }

    /**
     * Reads the user's push settings list from the server, in the order the server returns it.
     */
    private static JSONArray settings(String userId) throws Exception {
        return TestEnv.post("app/user-message/settings-list", new JSONObject().put("userId", userId)).getJSONArray("result");
    }

    @Test
    public void privacySwitchesAreSavedOnTheServer() throws Exception {
        // The profile starts with dateRecordShow at "0", so the first tap on re_show must store
        // "1" and the second must store "0" again.
        Store.User u = TestEnv.store().user(TestEnv.addUser("13900000916", "secret1", "阿明", "1"));
        u.profile.put("dateRecordShow", "0");
        TestEnv.loginAs("13900000916", "secret1");
        PrivacyActivity privacy = open(PrivacyActivity.class);
        Views.tap(privacy.findViewById(R.id.re_show));
        TestEnv.waitUntil(() -> "1".equals(u.get("dateRecordShow")));
        TestEnv.settle(); // the screen reads the reply before the second tap
        Views.tap(privacy.findViewById(R.id.re_show));
        TestEnv.waitUntil(() -> "0".equals(u.get("dateRecordShow")));
        // the switch allows same-sex viewers: turning it off keeps them out
        assertNotNull(Views.withText(privacy.findViewById(R.id.re_sex), "允许同性查看我的资料"));
        Views.tap(privacy.findViewById(R.id.re_sex));
        // isSameSex is not seeded here, so the test checks only the value stored after the tap.
        TestEnv.waitUntil(() -> "0".equals(u.get("isSameSex")));
    }

    @Test
    public void theLoginPasswordIsChangedWithAnSmsCode() throws Exception {
        String phone = "13900000917";
        TestEnv.addUser(phone, "secret1", "阿明", "1");
        TestEnv.loginAs(phone, "secret1");
        SetloginpasswordActivity screen = open(SetloginpasswordActivity.class);
        // The send-code toast must appear before the code can be read from the store for this
        // phone.
        Views.tap(screen.findViewById(R.id.tv_get_code));
        TestEnv.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(TestEnv.store().smsCode(phone));
        ((EditText) screen.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.et_password_again)).setText("newpass2");
        // The two passwords differ, so the screen must refuse with a toast and stay open.
        Views.tap(screen.findViewById(R.id.tv_submit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_password_again)).setText("newpass1");
        Views.tap(screen.findViewById(R.id.tv_submit));
        // With matching passwords, the screen closes once the change is accepted.
        TestEnv.waitUntil(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password must return errorCode "0", and logging in with the old
        // one must not.
        assertEquals("0", login(phone, "newpass1"));
        assertFalse("0".equals(login(phone, "secret1")));
    }

    /**
     * Returns the errorCode of the login reply. The test treats "0" as a successful login.
     */
    private static String login(String phone, String password) throws Exception {
        return TestEnv.post("app/user/login", new JSONObject().put("phone", phone).put("password", password)).getString("errorCode");
    }

    @Test
    public void visitorsAndTheWalletShowWhatTheServerHolds() throws Exception {
        String me = TestEnv.addUser("13900000918", "secret1", "阿明", "1");
        String her = TestEnv.addUser("13900000919", "secret1", "阿花", "2");
        // The test relies on her fetching my profile to record her as my visitor, so my visitor
        // list must then hold her name.
        TestEnv.post("app/user/getUserInfo", new JSONObject().put("myUserId", her).put("otherUserId", me));
        // A balance of 100 shows as "100.00". Withdrawing 30 leaves 70, shown as "70.00", and adds
        // one record to the wallet's list.
        TestEnv.store().setBalance(me, 100);
        TestEnv.loginAs("13900000918", "secret1");
        assertNotNull(Views.withText(rows(open(VisitMeActivity.class), 1), "阿花"));

        MoneyActivity wallet = open(MoneyActivity.class);
        TextView money = wallet.findViewById(R.id.tv_money);
        TestEnv.waitUntil(() -> "100.00".equals(money.getText().toString()));
        ((EditText) wallet.findViewById(R.id.et_amount)).setText("30");
        Views.tap(wallet.findViewById(R.id.tv_withdraw));
        TestEnv.waitUntil(() -> "70.00".equals(money.getText().toString()));
        assertNotNull(Views.withText(rows(wallet, 1), "余额提现"));
    }
}
