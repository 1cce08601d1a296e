/*
 * Covers password login, SMS-code login and their refusals, and the IM login that follows a
 * password login, against the backend set up through TestEnv. started() reads which screen a login
 * opened. passwordLogin() fills and submits the form, with an overload for a controller the test
 * already holds. codeLogin() opens the code screen and waits until a code is issued, and
 * enterCode() types it one character per box, ticks the terms and submits. Success is judged by
 * the activity finishing and the next explicit intent naming MainActivity or PerfectActivity.
 */
package com.elletix.refinedtaste.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.im.android.api.JMessageClient;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.api.ApiConfig;
import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.view.firstlogin.NewLoginCodeTwoActivity;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.settinginfo.PerfectActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestEnv.enableClicks();
    }

    /**
     * Each call consumes intents from the queue: implicit ones (no component) are dropped until an
     * explicit one is found and its class name returned, or null once the queue is empty.
     */
    private static String started(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private LoginActivity passwordLogin(String phone, String password, boolean agree) {
        return passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup(), phone, password, agree);
    }

    /**
     * agree sets the terms checkbox; unticked, the form is refused before any request.
     */
    private static LoginActivity passwordLogin(ActivityController<LoginActivity> screen, String phone, String password, boolean agree) {
        LoginActivity activity = screen.get();
        ((CheckBox) activity.findViewById(R.id.cb_one)).setChecked(agree);
        ((EditText) activity.findViewById(R.id.login_accout)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginOpensMainWithTheUser() {
        String id = TestEnv.addUser("13900000001", "secret1", "小红", "2");
        LoginActivity activity = passwordLogin("13900000001", "secret1", true);
        TestEnv.waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertEquals(id, AccountManager.getInstance().user.getId());
        assertEquals("小红", AccountManager.getInstance().user.getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // No stored preference value may equal the plain password.
        assertFalse(SpUtils.getAll2(activity).containsValue("secret1"));
    }

    @Test
    public void aLoginScreenClosedBeforeTheChatLoginAnswersIsLeftAlone() throws Exception {
        String name = TestEnv.store().user(TestEnv.addUser("13900020201", "secret8", "小青", "2")).jmessageUsername;
        // Registers the IM account under the user's jmessageUsername, so the IM login that follows
        // the password login has an account to use.
        TestEnv.post("im/register", new JSONObject().put("username", name).put("password", "123456").put("nickname", "小青"));
        // Clears any user left by an earlier test, so the wait below only passes once this login
        // sets one.
        AccountManager.getInstance().user = null;
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        passwordLogin(screen, "13900020201", "secret8", true);
        TestEnv.waitUntil(() -> AccountManager.getInstance().user != null);
        // Destroys the login screen after the app user is set but before checking the IM login.
        screen.pause().stop().destroy();
        // The IM login must still complete, under the user's IM name, after the screen is gone.
        TestEnv.waitUntil(() -> JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getUserName().equals(name));
    }

    @Test
    public void passwordLoginChecks() {
        TestEnv.addUser("13900000002", "secret2", "小明", "1");
        LoginActivity unticked = passwordLogin("13900000002", "secret2", false);
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());

        LoginActivity empty = passwordLogin("13900000002", "", true);
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());

        LoginActivity wrong = passwordLogin("13900000002", "nope12", true);
        // The wrong-password reply arrives later; until then the empty-field toast is still the
        // latest, so the wait skips it.
        TestEnv.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !"请输入账号密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts may open a screen.
        assertNull(started(wrong));
        assertNull(started(unticked));
        assertNull(started(empty));
    }

    private NewLoginCodeTwoActivity codeLogin(String phone) {
        NewLoginCodeTwoActivity activity = Robolectric.buildActivity(NewLoginCodeTwoActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        // Waits for the screen's own send to leave a code in the store, then settles so the screen
        // has handled the reply.
        TestEnv.waitUntil(() -> TestEnv.store().smsCode(phone) != null);
        TestEnv.settle();
        return activity;
    }

    private static void enterCode(Activity activity, String code) {
        LinearLayout boxes = activity.findViewById(R.id.verificationCodeInput);
        // Needs the code to be at least as long as the number of boxes; a shorter code throws in
        // charAt.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        ((CheckBox) activity.findViewById(R.id.cb_one)).setChecked(true);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void smsCodeLoginOpensMain() {
        TestEnv.addUser("13900000003", "secret3", "小兰", "2");
        NewLoginCodeTwoActivity activity = codeLogin("13900000003");
        enterCode(activity, TestEnv.store().smsCode("13900000003"));
        TestEnv.waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void smsCodeLoginOfANewNumberCompletesTheProfile() {
        // No user exists for this number, so a valid code leads to profile completion instead of
        // the main screen.
        NewLoginCodeTwoActivity activity = codeLogin("13900000004");
        enterCode(activity, TestEnv.store().smsCode("13900000004"));
        TestEnv.waitUntil(() -> activity.isFinishing());
        assertEquals(PerfectActivity.class.getName(), started(activity));
    }

    @Test
    public void aCodeThatCouldNotBeSentIsSaid() throws Exception {
        String server = ApiConfig.BASE_URL;
        int closed;
        // Binding port 0 gets a free port from the system and closing it at once leaves nothing
        // listening there, so the send request fails.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ApiConfig.BASE_URL = "http://localhost:" + closed + "/";
        try {
            Robolectric.buildActivity(NewLoginCodeTwoActivity.class, new Intent().putExtra("phone", "13900000006")).setup();
            TestEnv.waitUntil(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally because BASE_URL is static and later tests rely on it.
            ApiConfig.BASE_URL = server;
        }
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        TestEnv.addUser("13900000005", "secret5", "小芳", "2");
        NewLoginCodeTwoActivity activity = codeLogin("13900000005");
        String right = TestEnv.store().smsCode("13900000005");
        // Picks a code that surely differs: "111111" if the real one is "000000", otherwise
        // "000000".
        enterCode(activity, right.equals("000000") ? "111111" : "000000");
        // The send-success toast from opening the screen stays latest until the refusal arrives,
        // so the wait skips it.
        TestEnv.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !"短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));

        // the refusal shows 重新获取验证码, which sends a new code that logs in
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_get).getVisibility());
        activity.findViewById(R.id.tv_get).performClick();
        // A fresh code is sent and read back from the store below; the first one is not reused.
        TestEnv.waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        enterCode(activity, TestEnv.store().smsCode("13900000005"));
        TestEnv.waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
    }
}
