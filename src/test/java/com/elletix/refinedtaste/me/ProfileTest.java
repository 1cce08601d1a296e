/*
 * Exercises three profile editors: NewSettingInfoActivity for a woman, NewSettingInfoManActivity
 * for a man, and SettingInfoActivity. Each test seeds a user in the Store, logs in and builds an
 * editor. It fills fields directly and drives the pickers through the Views helpers, which tap and
 * then idle the main looper. After a save it reads the Store user record to see what the server
 * wrote. The avatar test also logs into the JMessage IM client, because the new avatar is expected
 * to reach the IM profile as well.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.net.Uri;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.elletix.refinedtaste.view.settinginfo.NewSettingInfoManActivity;
import com.elletix.refinedtaste.view.settinginfo.SettingInfoActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.settinginfo.LabelActivity;
import com.elletix.refinedtaste.view.settinginfo.NewSettingInfoActivity;
import com.elletix.refinedtaste.widgets.TagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile (a woman's editing screen), with its city, job, figure and label pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * JUnit runs this before each test, so every test starts with TestEnv.enableClicks applied.
     */
    @Before
    public void clicks() {
        TestEnv.enableClicks();
    }

    /**
     * Sets photo and wxQrcode directly on the Store record before login, so the editor loads a
     * profile that already has both. The record is returned so the test can read what a save
     * wrote.
     */
    private Store.User woman(String phone) throws Exception {
        Store.User u = TestEnv.store().user(TestEnv.addUser(phone, "secret1", "小红", "2"));
        u.profile.put("photo", "images/avatar/a.jpg");
        u.profile.put("wxQrcode", "images/avatar/q.jpg");
        TestEnv.loginAs(phone, "secret1");
        return u;
    }

    /**
     * The nickname showing "小红" marks that the profile has loaded, so each test's edits are made
     * after the loaded values are in place.
     */
    private NewSettingInfoActivity openEditor() {
        NewSettingInfoActivity editor = Robolectric.buildActivity(NewSettingInfoActivity.class).setup().get();
        EditText nickname = editor.findViewById(R.id.et_nickname);
        TestEnv.waitUntil(() -> "小红".equals(nickname.getText().toString()));
        return editor;
    }

    private static void type(NewSettingInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        Store.User u = woman("13900000901");
        NewSettingInfoActivity editor = openEditor();
        type(editor, R.id.et_nickname, "小红红");
        type(editor, R.id.et_age, "25");
        type(editor, R.id.et_wechat, "hong_2024");
        type(editor, R.id.et_height, "165");
        type(editor, R.id.et_weight, "48");
        // pickInDialog(1) chooses the second row of the figure list, which the save should store
        // as "A4腰". The dating-scope and job dialogs are accepted as they open with "确定", which
        // the save should store as "北京市" and as the job text shown.
        Views.tap(editor.findViewById(R.id.tv_body));
        Views.pickInDialog(1);
        Views.tap(editor.findViewById(R.id.tv_Scopedating));
        Views.tapInDialog("确定");
        Views.tap(editor.findViewById(R.id.tv_professional));
        Views.tapInDialog("确定");

        // Tapping the label row only records an intent, so LabelActivity is built from that
        // intent. The first tag is chosen and confirmed with titlebar_tv_right, and its text is
        // kept for the bracketed form the editor should show, such as "[" + tag + "]".
        Views.tap(editor.findViewById(R.id.tv_label));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), next.getComponent().getClassName());
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, next).setup().get();
        TagLayout tags = labels.findViewById(R.id.mTags_one);
        TestEnv.waitUntil(() -> tags.getChildCount() > 0);
        String tag = ((TextView) tags.getChildAt(0)).getText().toString();
        Views.tap(tags.getChildAt(0));
        Views.tap(labels.findViewById(R.id.titlebar_tv_right));
        TestEnv.settle();
        // Confirming finishes LabelActivity and hands the choice back, because the editor's label
        // row is expected to show the chosen tag right after settle().
        assertTrue(labels.isFinishing());
        assertEquals("[" + tag + "]", ((TextView) editor.findViewById(R.id.tv_label)).getText().toString());

        // The editor finishes only after a successful save. The typed "25" is stored as the int
        // 25, and exactly one tag is kept.
        Views.tap(editor.findViewById(R.id.tv_save));
        TestEnv.waitUntil(editor::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红红", u.nickName);
        assertEquals(25, u.age);
        assertEquals("A4腰", u.get("figure"));
        assertEquals("北京市", u.get("makeFriendsWay"));
        assertEquals(((TextView) editor.findViewById(R.id.tv_professional)).getText().toString(), u.get("jobTitle"));
        assertFalse(u.get("jobTitle").isEmpty());
        assertEquals(1, u.tags.size());
    }

    @Test
    public void anEmptyNicknameIsRefusedBeforeAnythingIsSent() throws Exception {
        Store.User u = woman("13900000902");
        NewSettingInfoActivity editor = openEditor();
        // A nickname of only spaces counts as empty: the toast asks for a nickname, the editor
        // stays open, and the stored nickname is still "小红".
        type(editor, R.id.et_nickname, "  ");
        Views.tap(editor.findViewById(R.id.tv_save));
        TestEnv.settle();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("小红", u.nickName);
    }

    @Test
    public void theBackKeyLeavesOnlyACompleteProfile() throws Exception {
        woman("13900000905");
        NewSettingInfoActivity editor = openEditor();
        // With the WeChat, height, weight and picker fields still empty, the back key keeps the
        // editor open and shows the "not complete" dialog instead.
        TestEnv.backKey(editor);
        assertFalse(editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未完善资料,请完善后进行保存") != null);

        ShadowDialog.getLatestDialog().dismiss();
        type(editor, R.id.et_wechat, "hong_2024");
        type(editor, R.id.et_height, "165");
        type(editor, R.id.et_weight, "48");
        // The four picker rows get the text "有" directly rather than through their dialogs. The
        // back key then finishes the editor, so filled text alone satisfies this check.
        for (int id : new int[]{R.id.tv_body, R.id.tv_Scopedating, R.id.tv_professional, R.id.tv_label}) {
            ((TextView) editor.findViewById(id)).setText("有");
        }
        TestEnv.backKey(editor);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewAvatarGoesThroughQiniuToTheProfileAndTheIm() throws Exception {
        // The IM account name is "rt" plus the user id. It is registered on the server first and
        // then logged into through JMessageClient, and the test waits for the callback to report
        // code 0.
        Store.User u = TestEnv.store().user(TestEnv.addUser("13900000903", "secret1", "Ming", "1"));
        u.age = 30;
        TestEnv.loginAs("13900000903", "secret1");
        String im = "rt" + u.id;
        TestEnv.post("im/register", new JSONObject().put("username", im).put("password", "123456"));
        // A one-element array holds the flag, because the anonymous callback can only capture an
        // effectively final local but still needs to write a result.
        boolean[] inIm = {false};
        JMessageClient.login(im, "123456", new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                inIm[0] = code == 0;
            }
        });
        TestEnv.waitUntil(() -> inIm[0]);

        NewSettingInfoManActivity editor = Robolectric.buildActivity(NewSettingInfoManActivity.class).setup().get();
        TestEnv.waitUntil(() -> "Ming".equals(((EditText) editor.findViewById(R.id.et_nickname)).getText().toString()));
        // Tapping the avatar and picking row 1 starts a picker for a result. The test answers it
        // with a 3-byte temp file wrapped as an EasyPhotos Photo under RESULT_PHOTOS.
        Views.tap(editor.findViewById(R.id.iv_user_image));
        Views.pickInDialog(1);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File file = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(file), file.getName(), file.getPath()));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        TestEnv.settle();

        Views.tap(editor.findViewById(R.id.tv_save));
        TestEnv.waitUntil(editor::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // After the save, the Store holds the same 3 bytes under the user's new photo path, and
        // the IM profile's avatar equals the temp file's name.
        assertEquals(3, TestEnv.store().file(u.get("photo")).length);
        JSONObject imUser = TestEnv.post("im/login", new JSONObject().put("username", im).put("password", "123456"));
        assertEquals(file.getName(), imUser.getJSONObject("result").getString("avatar"));
    }

    @Test
    public void theOlderEditorChecksItsPatternsBeforeSaving() throws Exception {
        // In this editor, saving with neither QQ nor WeChat filled is refused with a toast. Once
        // chat and height are filled, a second tap saves them as weixin and height.
        Store.User u = TestEnv.store().user(TestEnv.addUser("13900000904", "secret1", "Ming", "1"));
        TestEnv.loginAs("13900000904", "secret1");
        SettingInfoActivity editor = Robolectric.buildActivity(SettingInfoActivity.class).setup().get();
        Views.tap(editor.findViewById(R.id.right));
        assertEquals("QQ或者微信请至少填写一个", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.chat)).setText("ming_2024");
        ((EditText) editor.findViewById(R.id.height)).setText("175");
        Thread.sleep(1100); // ClickUtils drops a second tap on the same view within a second
        Views.tap(editor.findViewById(R.id.right));
        TestEnv.waitUntil(editor::isFinishing);
        assertEquals("ming_2024", u.get("weixin"));
        assertEquals("175", u.get("height"));
    }
}
