/*
 * Covers finding another user and opening her profile. It searches by nickname on
 * SearchPeopleActivity and checks the newer NewHomeUserInfoActivity: its fields, follow button,
 * contact gate and certification badge. It also checks the refusal a same-sex viewer meets on an
 * opposite-sex-only profile and the notice once the daily view quota is used up. Each test seeds
 * users and fields through TestEnv, logs in, opens screens through open(), and waits on rendered
 * text, toasts or dialogs because the screens load asynchronously. Every controller open() builds
 * is kept in opened so tearDown closes them all, and texts() flattens a dialog's text for
 * contains-checks.
 */
package com.elletix.refinedtaste.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.homeuserinfo.NewHomeUserInfoActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.searchPeople.SearchPeopleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 搜索用户、打开他人资料（查看额度、仅限异性）、关注 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Collects every controller so tearDown destroys each screen a test opened, not only the last
     * one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.store();
        HomeTabTest.dropLeftoverSubscribers();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The controller is registered right after setup(), so it is torn down even if the test
        // fails later.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Depth-first concatenation of the text of every TextView under v, each followed by "|"; a
     * tree whose TextViews read "A" then "B" yields "A|B|". Views that are neither a TextView nor
     * a ViewGroup add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** 搜索按钮按控件 id 防连点（以真实时间计 1 秒） */
    private static void search(SearchPeopleActivity activity, String keyword) throws InterruptedException {
        // Sleeping before the taps, including on the first call, keeps each call more than a
        // second after the previous one, with 100 ms to spare.
        Thread.sleep(1100);
        activity.findViewById(R.id.search_view).performClick();
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.right).performClick();
    }

    @Test
    public void searchChecksTheKeywordAndOpensAHit() throws Exception {
        TestEnv.addUser("13771000001", "pw1234", "搜索者", "1");
        String her = TestEnv.addUser("13771000002", "pw1234", "独一无二的昵称", "2");
        String him = TestEnv.addUser("13771000003", "pw1234", "同性独一无二", "1");
        TestEnv.post("app/user/updateUser", new JSONObject().put("id", him).put("isSameSex", "0"));
        TestEnv.loginAs("13771000001", "pw1234");
        SearchPeopleActivity activity = open(SearchPeopleActivity.class, null);

        // A keyword made only of spaces is refused with the empty-keyword toast.
        search(activity, "   ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(activity, "查无此人");
        // The no-result toast only comes after the server answers, hence the wait.
        TestEnv.waitUntil(() -> "什么都没有找到。。".equals(ShadowToast.getTextOfLatestToast()));

        search(activity, "独一无二");
        ListView list = activity.findViewById(R.id.home_list_view);
        // Both seeded strangers' nicknames contain the keyword and the searcher's does not, so
        // exactly two rows are expected, in an order the test does not rely on.
        TestEnv.waitUntil(() -> list.getAdapter().getCount() == 2);
        // Finds the row of the opposite-sex user: if row 0 carries her nickname, hit is 0 and the
        // same-sex user sits at 1 - hit = 1; otherwise the other way round.
        int hit = "独一无二的昵称".equals(((com.elletix.refinedtaste.bean.HomeBean) list.getAdapter().getItem(0)).getNickname()) ? 0 : 1;

        // 同性：对方仅限异性查看
        list.performItemClick(null, 1 - hit, 0);
        TestEnv.waitUntil(() -> "对方仅限异性查看个人资料".equals(ShadowToast.getTextOfLatestToast()));
        // The refused row must not start any profile screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, hit, 0);
        // Peeks rather than gets, so the wait leaves in place the intent the next line consumes.
        TestEnv.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHomeUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her, profile.getStringExtra("id"));
    }

    @Test
    public void profileShowsTheUserAndFollows() throws Exception {
        String me = TestEnv.addUser("13771000101", "pw1234", "看资料的人", "1");
        String her = TestEnv.addUser("13771000102", "pw1234", "被看的人", "2");
        // Fills the fields the profile's views are checked against below.
        TestEnv.post("app/user/updateUser", new JSONObject().put("id", her).put("height", "165").put("weixin", "wx_her")
                .put("personalizedSignature", "喜欢旅行").put("jobTitle", "设计师"));
        TestEnv.loginAs("13771000101", "pw1234");
        // Zeroes the viewer's free contact views so the later WeChat tap can only end in the
        // dialog checked at the end.
        TestEnv.store().user(me).freeContactTimes = 0;

        NewHomeUserInfoActivity activity = open(NewHomeUserInfoActivity.class,
                new Intent().putExtra("id", her).setClassName("com.elletix.refinedtaste", NewHomeUserInfoActivity.class.getName()));
        TextView name = activity.findViewById(R.id.tv_user_name);
        TestEnv.waitUntil(() -> "被看的人".equals(name.getText().toString()));
        // The stored "165" is shown with a "CM" suffix.
        assertEquals("165CM", ((TextView) activity.findViewById(R.id.tv_height)).getText().toString());
        assertEquals("喜欢旅行", ((TextView) activity.findViewById(R.id.tv_introduce)).getText().toString());
        assertEquals("设计师", ((TextView) activity.findViewById(R.id.tv_privacy)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_weixin).getVisibility());
        TextView follow = activity.findViewById(R.id.tv_attention);
        // Label before following; it must turn into "已关注" once the follow request returns.
        assertEquals("点击关注", follow.getText().toString());

        activity.findViewById(R.id.ll_attention).performClick();
        TestEnv.waitUntil(() -> "已关注".equals(follow.getText().toString()));
        JSONObject seen = TestEnv.post("app/user/getUserInfo", new JSONObject().put("myUserId", me).put("otherUserId", her));
        assertEquals("1", seen.getJSONObject("result").getString("isFollow"));

        // 非会员、没有免费次数：看微信先要开通VIP
        activity.findViewById(R.id.tv_weixin).performClick();
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Searches the whole decor view for the message, so the dialog's layout ids are not
        // needed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开通VIP会员后可免费查看联系方式"));
    }

    @Test
    public void theBadgeShowsOnlyForACertifiedUser() throws Exception {
        TestEnv.addUser("13900140071", "pw1234", "看认证", "1");
        String her = TestEnv.addUser("13900140072", "pw1234", "未认证女", "2");
        TestEnv.loginAs("13900140071", "pw1234");
        NewHomeUserInfoActivity activity = open(NewHomeUserInfoActivity.class, new Intent().putExtra("id", her));
        TestEnv.waitUntil(() -> "未认证女".equals(((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString()));
        // The badge starts hidden for a user who is not certified.
        assertEquals(View.GONE, activity.findViewById(R.id.certification_icon).getVisibility());

        // Edits the stored user directly, then cycles pause and resume on this test's only
        // controller; the badge is expected to appear once the screen reloads.
        TestEnv.store().user(her).certificationState = 2;
        opened.get(opened.size() - 1).pause().resume();
        TestEnv.waitUntil(() -> activity.findViewById(R.id.certification_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactTapsOnARefusedProfileDoNothing() throws Exception {
        TestEnv.addUser("13900140081", "pw1234", "同性访客", "1");
        String him = TestEnv.addUser("13900140082", "pw1234", "仅限异性", "1");
        TestEnv.post("app/user/updateUser", new JSONObject().put("id", him).put("isSameSex", "0"));
        TestEnv.loginAs("13900140081", "pw1234");
        NewHomeUserInfoActivity activity = open(NewHomeUserInfoActivity.class, new Intent().putExtra("id", him));
        // The same-sex viewer is refused with a toast as the screen loads, and the badge stays
        // hidden.
        TestEnv.waitUntil(() -> "对方仅允许异性查看资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.certification_icon).getVisibility());
        // Clicks are enabled right before the chat tap and settle runs after it, so the checks
        // that no activity started and no dialog appeared follow the handled tap.
        TestEnv.enableClicks();
        activity.findViewById(R.id.tv_chat).performClick();
        TestEnv.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void usedUpDailyViewsShowTheQuotaNotice() throws Exception {
        String me = TestEnv.addUser("13771000201", "pw1234", "额度用完", "1");
        // Puts the two users 0.0001 apart in the first coordinate, so she is among those the main
        // screen's list shows.
        TestEnv.store().setLocation(me, 30.0, 30.0);
        String her = TestEnv.addUser("13771000202", "pw1234", "额度女", "2");
        TestEnv.store().setLocation(her, 30.0001, 30.0);
        TestEnv.loginAs("13771000201", "pw1234");
        // The quota lives on the shared store; the old value is kept and put back in finally, so a
        // failed assertion cannot leave it at zero.
        int quota = TestEnv.store().dailyProfileViews;
        TestEnv.store().dailyProfileViews = 0;
        try {
            MainActivity main = open(MainActivity.class, null);
            TestEnv.waitUntil(() -> HomeTabTest.names(HomeTabTest.currentList(main)).contains("额度女"));
            RecyclerView list = HomeTabTest.currentList(main);
            // Taps her row by its index among the names HomeTabTest reads from the visible list.
            list.getChildAt(HomeTabTest.names(list).indexOf("额度女")).performClick();
            TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(texts(notice.getWindow().getDecorView()).contains("今日可查看他人资料的次数已用完，次日自动恢复查看额度"));
            // Drains every started intent: implicit ones (no component) pass, but none may target
            // the profile screen.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(NewHomeUserInfoActivity.class.getName()));
            }
        } finally {
            TestEnv.store().dailyProfileViews = quota;
        }
    }
}
