/*
 * Drives the older profile screen, HomeUserInfoActivity, under Robolectric against the backend
 * reached through TestEnv. The single test creates two users, logs in as the first and opens the
 * screen with the second user's id. It waits for her nickname and the "未认证" certification text to
 * render, taps follow, and then asks the server directly whether the follow was recorded. The
 * controller is kept in a field so tearDown can take the screen through pause, stop and destroy.
 */
package com.elletix.refinedtaste.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.view.homeuserinfo.HomeUserInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 旧版他人资料页：显示资料、关注 */
@RunWith(RobolectricTestRunner.class)
public class HomeUserInfoTest {

    /**
     * Stays null until open() runs; tearDown skips the lifecycle calls in that case.
     */
    private ActivityController<HomeUserInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestEnv.store();
        HomeTabTest.dropLeftoverSubscribers();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private HomeUserInfoActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        controller = Robolectric.buildActivity(HomeUserInfoActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theOlderProfileScreenShowsTheUserAndFollows() throws Exception {
        String me = TestEnv.addUser("13771000301", "pw1234", "老资料页", "1");
        String her = TestEnv.addUser("13771000302", "pw1234", "老资料女", "2");
        TestEnv.loginAs("13771000301", "pw1234");
        HomeUserInfoActivity activity = open(new Intent().putExtra("id", her).setClassName("com.elletix.refinedtaste", HomeUserInfoActivity.class.getName()));
        TextView name = activity.findViewById(R.id.nick_name);
        // The profile loads asynchronously, so the test waits on the rendered text instead of
        // asserting at once.
        TestEnv.waitUntil(() -> "老资料女".equals(name.getText().toString()));
        TextView certified = activity.findViewById(R.id.renzheng);
        TestEnv.waitUntil(() -> "未认证".equals(certified.getText().toString()));

        activity.findViewById(R.id.attention).performClick();
        TestEnv.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads isFollow from the server as the viewer, so the check covers the stored relation
        // and not only the toast; "1" is the value expected after following.
        JSONObject seen = TestEnv.post("app/user/getUserInfo", new JSONObject().put("myUserId", me).put("otherUserId", her));
        assertEquals("1", seen.getJSONObject("result").getString("isFollow"));
    }
}
