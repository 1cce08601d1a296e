/*
 * Checks the invitation features. A user registered with another user's invitation code must show
 * up in the inviter's friend, member and income lists after she buys VIP from her balance. The
 * invite screen must show its rewards and open its linked pages. Set-up goes straight to the
 * server through TestEnv.post and the store. The screens are then built with Robolectric and read
 * once their lists fill. Clicks go through VipPurchaseTest.click, and the local next reads the
 * intent each click started, so most targets are checked by class name without being run. The two
 * web pages are the exception: they are built from those intents.
 */
package com.elletix.refinedtaste.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.adapter.MyInvitationAdapter;
import com.elletix.refinedtaste.utils.WebCommuntityActivity;
import com.elletix.refinedtaste.view.invite.InviteActivity;
import com.elletix.refinedtaste.view.invitememberlist.InviteMemberListActivity;
import com.elletix.refinedtaste.view.invitemoneylist.InviteMoneylistActivity;
import com.elletix.refinedtaste.view.share.ShareActivity;
import com.elletix.refinedtaste.view.topupmember.TopupmemberActivity;
import com.elletix.refinedtaste.view.yuedetail.YuedetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() {
        TestEnv.store();
    }

    /** Registers a user on the server the way the sign-up screens do, with an invitation code. */
    private static String register(String phone, String nickName, String invitationCode) throws Exception {
        // sendMsg makes the server issue a code for the phone. smsCode then reads that code back
        // from the store, so register gets a valid codeRandom.
        TestEnv.post("app/user/sendMsg", new JSONObject().put("phone", phone));
        JSONObject answer = TestEnv.post("app/user/register", new JSONObject().put("phone", phone).put("password", "pw123456")
                .put("codeRandom", TestEnv.store().smsCode(phone)).put("nickName", nickName).put("sex", "2")
                .put("invitationCode", invitationCode));
        // errorCode "0" is success, and the whole answer is the failure message.
        assertEquals(answer.toString(), "0", answer.getString("errorCode"));
        return answer.getJSONObject("result").getString("id");
    }

    @Test
    public void invitedUserShowsInTheInvitersListsAndEarnsHimCommission() throws Exception {
        String inviter = TestEnv.addUser("13800020001", "pw123456", "邀请人", "1");
        // The invitee registers with the inviter's invitationCode, taken from the store, which
        // links her to him.
        String invitee = register("13800020002", "小花", TestEnv.store().user(inviter).invitationCode);
        // the invitee buys VIP from her balance (server side); the inviter gets his commission
        TestEnv.store().setBalance(invitee, 500);
        // The order uses payMode 3 and the first VIP product. payByBalance then pays the returned
        // payOrderId from her balance of 500 with an empty password.
        JSONObject order = TestEnv.post("app/userOrder/addUserNewVipOrder", new JSONObject().put("userId", invitee)
                .put("payMode", 3).put("productId", firstProduct()));
        TestEnv.post("app/user/payByBalance", new JSONObject().put("userId", invitee).put("password", "")
                .put("orderId", order.getJSONObject("result").getString("payOrderId")));
        // Only now does the inviter log in, so the screens below load his data.
        TestEnv.loginAs("13800020001", "pw123456");

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        RecyclerView friends = share.findViewById(R.id.recyclerView);
        // Waits for both the adapter data and the 已邀请 1 人 label, which each must show the one
        // invitee.
        TestEnv.waitUntil(() -> ((MyInvitationAdapter) friends.getAdapter()).getData().size() == 1
                && "已邀请 1 人".equals(((TextView) share.findViewById(R.id.invite_count)).getText().toString()));
        assertEquals("小花", ((MyInvitationAdapter) friends.getAdapter()).getData().get(0).getNickName());

        InviteMemberListActivity members = Robolectric.buildActivity(InviteMemberListActivity.class).setup().get();
        ListView list = members.findViewById(R.id.listview);
        TestEnv.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小花", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        String earned = ((TextView) row.findViewById(R.id.money)).getText().toString();
        // The money text must start with + and must not be +0.00, so the invitee's purchase earned
        // a positive commission.
        assertTrue(earned, earned.startsWith("+") && !earned.equals("+0.00"));

        YuedetailActivity details = Robolectric.buildActivity(YuedetailActivity.class).setup().get();
        ListView records = details.findViewById(R.id.listview);
        // Exactly one balance record is expected, the commission, typed 佣金结算-直推.
        TestEnv.waitUntil(() -> records.getAdapter().getCount() == 1);
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("佣金结算-直推", ((TextView) record.findViewById(R.id.type)).getText().toString());
    }

    private static String firstProduct() throws Exception {
        // Takes the id of the first entry in productVipInfos, so the server must list at least one
        // product.
        return TestEnv.post("app/user/getVipProducts", new JSONObject()).getJSONObject("result")
                .getJSONArray("productVipInfos").getJSONObject(0).getString("id");
    }

    @Test
    public void inviteScreenShowsTheRewardsAndLeadsToItsPages() throws Exception {
        // This user has bought nothing, so the VIP task below is still open.
        String id = TestEnv.addUser("13800020003", "pw123456", "普通用户", "1");
        TestEnv.loginAs("13800020003", "pw123456");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Tapping right must start InviteActivity. InviteActivity is then built afresh below
        // rather than from that intent.
        VipPurchaseTest.click(share.findViewById(R.id.right));
        assertEquals(InviteActivity.class.getName(), next(share).getComponent().getClassName());

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // reward_group turns visible once the rewards have loaded.
        TestEnv.waitUntil(() -> invite.findViewById(R.id.reward_group).getVisibility() == View.VISIBLE);
        assertEquals("邀请好友注册", ((TextView) invite.findViewById(R.id.reward_title_1)).getText().toString());
        // not VIP: the VIP task is open and leads to 会员中心
        TextView taskVip = invite.findViewById(R.id.task_vip);
        assertEquals("待完成", taskVip.getText().toString());
        VipPurchaseTest.click(taskVip);
        assertEquals(TopupmemberActivity.class.getName(), next(invite).getComponent().getClassName());
        VipPurchaseTest.click(invite.findViewById(R.id.member_list));
        assertEquals(InviteMemberListActivity.class.getName(), next(invite).getComponent().getClassName());
        VipPurchaseTest.click(invite.findViewById(R.id.tv_invite));
        assertEquals(InviteMoneylistActivity.class.getName(), next(invite).getComponent().getClassName());

        // Tapping link copies the invite link to the clipboard. The link must end with inviterId=
        // and the user's id.
        VipPurchaseTest.click(invite.findViewById(R.id.link));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("inviterId=" + id));

        // the poster keeps the title bar, the rules page hides it
        VipPurchaseTest.click(invite.findViewById(R.id.code));
        // The web screen is built from the intent the code tap started, so that intent's extras
        // set its title and URL.
        Activity poster = Robolectric.buildActivity(WebCommuntityActivity.class, next(invite)).setup().get();
        assertEquals("邀请海报", ((TextView) poster.findViewById(R.id.titlebar_tv)).getText().toString());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.title_bar).getVisibility());
        // shadowOf on the WebView gives the last URL it was asked to load. The poster URL must
        // carry the inviter's id.
        assertTrue(shadowOf((android.webkit.WebView) poster.findViewById(R.id.webview)).getLastLoadedUrl().contains("haibao.php?inviterId=" + id));
        VipPurchaseTest.click(invite.findViewById(R.id.right));
        Activity rules = Robolectric.buildActivity(WebCommuntityActivity.class, next(invite)).setup().get();
        // The rules page is built the same way from the right tap's intent and must hide its title
        // bar.
        assertEquals(View.GONE, rules.findViewById(R.id.title_bar).getVisibility());
    }

    private static Intent next(Activity from) {
        // Takes the most recently started intent off the shadow's list, so a later call does not
        // see it again. It gives null if nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }
}
