/*
 * Drives SettingActivity for clearing the cache, logging out and deleting the account.
 * openSettings seeds a user, logs in and builds the screen. Both the logout and the deletion tests
 * finish through assertBackAtTheLogin, which checks that FirstLoginActivity was started, the
 * screen is finishing and the saved id and phone are empty. login() posts straight to the server,
 * so a test can see whether the account still logs in after the UI action.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.view.firstlogin.FirstLoginActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.setting.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: clearing the cache, logging out and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void clicks() {
        TestEnv.enableClicks();
    }

    /**
     * Every test uses its own phone number, so the users seeded by different tests do not collide.
     */
    private static SettingActivity openSettings(String phone) throws Exception {
        TestEnv.addUser(phone, "secret1", "阿明", "1");
        TestEnv.loginAs(phone, "secret1");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the raw errorCode string. These tests read "0" as a successful login.
     */
    private static String login(String phone) throws Exception {
        return TestEnv.post("app/user/login", new JSONObject().put("phone", phone).put("password", "secret1")).getString("errorCode");
    }

    /**
     * SpUtils.getString returning its "" default means the value is either removed or emptied;
     * either way the session is gone.
     */
    private static void assertBackAtTheLogin(SettingActivity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", SpUtils.getString("id", ""));
        assertEquals("", SpUtils.getString("phone", ""));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // The 4096 bytes are written before the screen opens, so the size is computed with them:
        // 4096 / 1024 shows as "4.00K", and after clearing it shows "0K".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings("13900000941");
        TextView size = settings.findViewById(R.id.setting_tv_clean);
        assertEquals("4.00K", size.getText().toString());
        Views.tap(settings.findViewById(R.id.setting_clean));
        assertEquals("0K", size.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // the size shown inside the row clears it too
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // Tapping the size label itself also clears the cache: after the file is rewritten, this
        // tap removes it.
        Views.tap(size);
        assertFalse(cached.exists());
    }

    @Test
    public void loggingOutGoesBackToTheLogin() throws Exception {
        SettingActivity settings = openSettings("13900000942");
        Store.User u = TestEnv.store().userByPhone("13900000942");
        // MainActivity is only created, not resumed, so the test can check that logging out also
        // finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Views.tap(settings.findViewById(R.id.loginout));
        Views.tapInDialog("确定");
        assertBackAtTheLogin(settings);
        assertTrue(main.isFinishing());
        // After logout the server marks the user's state as "1", yet login still returns "0", so
        // logging out does not block the account.
        TestEnv.waitUntil(() -> "1".equals(u.state));
        assertEquals("0", login("13900000942"));
    }

    @Test
    public void aDeletedAccountNoLongerLogsIn() throws Exception {
        SettingActivity settings = openSettings("13900000943");
        Views.tap(settings.findViewById(R.id.rl_cancellation));
        Views.tapInDialog("确定");
        TestEnv.waitUntil(settings::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertBackAtTheLogin(settings);
        // Once the account is deleted, the server login no longer returns "0".
        assertNotEquals("0", login("13900000943"));
    }
}
