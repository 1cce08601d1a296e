/*
 * Walks the registration flows, the password reset and profile completion through their screens,
 * ending with checks on the user records the Store holds. next() follows each screen to the one it
 * starts by building that activity from its intent, so a flow is driven screen by screen.
 * pickAvatar() plays both the host screen and the EasyPhotos picker to hand a picture back, and
 * waitForAvatarUpload() holds the flow until the upload is in the store. Camera permission is
 * granted before every test, and enterCode() only fills the code boxes, leaving submission to the
 * test.
 */
package com.elletix.refinedtaste.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.forgetPassword.ForgetPasswordActivity;
import com.elletix.refinedtaste.view.login.LoginActivity;
import com.elletix.refinedtaste.view.main.MainActivity;
import com.elletix.refinedtaste.view.settinginfo.PerfectActivity;
import com.elletix.refinedtaste.view.registerFirstNew.NewRegisterActivity;
import com.elletix.refinedtaste.view.registerSecondNew.RegisterSecondActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        TestEnv.enableClicks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Follows the screen's next intent: builds the activity it starts. */
    private static Activity next(Activity from) {
        // Skips implicit intents (no component) until an explicit one names the next screen.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Builds the named class with the very intent the screen sent, so its extras carry
            // over.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestEnv.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the given row of the first ListView found in the latest dialog, passing the position
     * as the row id too.
     */
    private static void chooseInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView());
        list.performItemClick(null, position, position);
    }

    /**
     * Searches depth-first in child order; returns the first ListView met, or null when the tree
     * holds none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the avatar, picks "album", answers the system picker with a picture, and hands the result back. */
    private static void pickAvatar(Activity host, int trigger) throws Exception {
        host.findViewById(trigger).performClick();
        chooseInDialog(1);
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        // Also pops one entry off the plain started-activity queue, so later reads of that queue,
        // as in next(), start after this picker launch.
        shadowOf(host).getNextStartedActivity();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG written to the app's files directory serves as the picked image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker starts a further screen for its result; answering that one with RESULT_OK and
        // the file Uri makes the picker set its own result.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Hands the picker's result code and intent back to the host as the answer to its original
        // request.
        shadowOf(host).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void enterCode(Activity activity, String phone) {
        // Waits for the screen's send to leave a code in the store; the code needs at least as
        // many characters as there are boxes.
        TestEnv.waitUntil(() -> TestEnv.store().smsCode(phone) != null);
        String code = TestEnv.store().smsCode(phone);
        ViewGroup boxes = activity.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void firstFlowCreatesTheAccountWithTheInviterAndLogsIn() throws Exception {
        Store.User inviter = TestEnv.store().addUser("13900000201", "secret1", "邀请人", "1");
        NewRegisterActivity first = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        pickAvatar(first, R.id.iv_user_image);
        waitForAvatarUpload();
        type(first, R.id.et_nickname, "新人");
        first.findViewById(R.id.tv_age).performClick();
        // As the age assertion below shows, row 4 yields age 22.
        chooseInDialog(4);
        TestEnv.settle();
        // The girl option is stored as sex "2".
        first.findViewById(R.id.ll_sex_girl).performClick();
        TestEnv.settle();
        // Uses the inviter's own code, so the new account's inviterId must equal inviter.id.
        type(first, R.id.et_invitationCode, inviter.invitationCode);
        first.findViewById(R.id.tv_next).performClick();

        Activity second = next(first);
        type(second, R.id.et_phone, "13900000202");
        type(second, R.id.et_password, "newpass1");
        second.findViewById(R.id.tv_next).performClick();

        Activity third = next(second);
        enterCode(third, "13900000202");
        third.findViewById(R.id.tv_next).performClick();
        TestEnv.waitUntil(third::isFinishing);
        // The last screen finishes and leads to the login screen, not the main one.
        assertEquals(LoginActivity.class, next(third).getClass());

        Store.User created = TestEnv.store().userByPhone("13900000202");
        assertEquals("新人", created.nickName);
        assertEquals("2", created.sex);
        assertEquals(22, created.age);
        assertTrue(created.get("photo").startsWith("images/avatar/"));
        assertEquals(inviter.id, created.inviterId);
        // Logging in with the new password proves it was stored.
        assertEquals("新人", TestEnv.loginAs("13900000202", "newpass1").getNickName());
    }

    /**
     * Count of avatar files last seen in the store; static, so it carries over between waits and
     * tests of this class, and each wait updates it.
     */
    private static int avatars;

    /** Waits until one more avatar reached the server and the upload's reply reached the screen. */
    private static void waitForAvatarUpload() {
        int before = avatars;
        // Recounts keys with the avatar prefix on every poll and stores the count; e.g. with
        // avatars at 1 the wait ends when a poll finds 2.
        TestEnv.waitUntil(() -> (avatars = (int) TestEnv.store().fileKeys().stream().filter(k -> k.startsWith("images/avatar/")).count()) > before);
        TestEnv.settle();
    }

    @Test
    public void secondFlowGoesFromAvatarToPasswordToCode() throws Exception {
        RegisterSecondActivity avatar = Robolectric.buildActivity(RegisterSecondActivity.class, new Intent()
                .putExtra("nickname", "二号").putExtra("date", "1998-05-01").putExtra("sex", "1")).setup().get();
        pickAvatar(avatar, R.id.icon_avatar);
        waitForAvatarUpload();
        avatar.findViewById(R.id.next).performClick();

        Activity password = next(avatar);
        type(password, R.id.register_account, "13900000203");
        type(password, R.id.register_password, "pass203");
        Thread.sleep(1100); // ClickUtils drops a second tap on the same view id within a second
        password.findViewById(R.id.next).performClick();

        Activity code = next(password);
        enterCode(code, "13900000203");
        code.findViewById(R.id.next).performClick();
        // The account appearing in the store is the signal that the code step succeeded.
        TestEnv.waitUntil(() -> TestEnv.store().userByPhone("13900000203") != null);
        Store.User created = TestEnv.store().userByPhone("13900000203");
        assertEquals("二号", created.nickName);
        assertEquals("1", created.sex);
        TestEnv.loginAs("13900000203", "pass203");
    }

    @Test
    public void resettingThePasswordReplacesTheOldOne() throws Exception {
        TestEnv.addUser("13900000204", "oldpass", "忘记", "2");
        ForgetPasswordActivity first = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(first, R.id.phone, "13900000204");
        type(first, R.id.password_1, "newpass");
        type(first, R.id.password_2, "newpass");
        first.findViewById(R.id.config).performClick();

        Activity second = next(first);
        enterCode(second, "13900000204");
        second.findViewById(R.id.clear_view).performClick(); // a cleared code is not sent
        Thread.sleep(1100); // ClickUtils drops a second tap on the same id ("config") within a second of real time
        second.findViewById(R.id.config).performClick();
        // With the boxes cleared, the tap is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        enterCode(second, "13900000204");
        Thread.sleep(1100);
        second.findViewById(R.id.config).performClick();
        TestEnv.waitUntil(second::isFinishing);
        assertEquals("newpass", TestEnv.store().userByPhone("13900000204").password);
        TestEnv.loginAs("13900000204", "newpass");
    }

    @Test
    public void completingTheProfileSavesItAndOpensMain() throws Exception {
        // Empty nickname and sex, so the completion screen has to supply both.
        TestEnv.addUser("13900000206", "pass206", "", "");
        TestEnv.loginAs("13900000206", "pass206");
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        pickAvatar(perfect, R.id.iv_user_image);
        waitForAvatarUpload();
        type(perfect, R.id.et_nickname, "补全");
        perfect.findViewById(R.id.tv_age).performClick();
        // Row 2 yields age 20, as asserted below.
        chooseInDialog(2);
        TestEnv.settle();
        // The boys option is stored as sex "1".
        perfect.findViewById(R.id.ll_sex_boys).performClick();
        TestEnv.settle();
        perfect.findViewById(R.id.tv_next).performClick();
        TestEnv.waitUntil(() -> "补全".equals(TestEnv.store().userByPhone("13900000206").nickName));
        Store.User saved = TestEnv.store().userByPhone("13900000206");
        assertEquals("1", saved.sex);
        assertEquals(20, saved.age);
        assertTrue(saved.get("photo").startsWith("images/avatar/"));
        // Drains started intents, dropping any that do not name MainActivity, until one does.
        TestEnv.waitUntil(() -> {
            for (Intent i; (i = shadowOf(perfect).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        // the avatar reaches this user's IM account, after its IM login
        TestEnv.waitUntil(() -> TestEnv.store().file("im/avatar/" + saved.jmessageUsername) != null && perfect.isFinishing());
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() {
        NewRegisterActivity first = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        first.findViewById(R.id.tv_next).performClick();
        // With nothing filled in, the first refusal is the missing picture.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phone, "13900000205");
        type(forget, R.id.password_1, "abcdef");
        type(forget, R.id.password_2, "abcdeg");
        forget.findViewById(R.id.config).performClick();
        // Mismatched passwords are refused on the spot and the screen stays open.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
