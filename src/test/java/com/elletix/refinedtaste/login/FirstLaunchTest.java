/*
 * Exercises the first-launch screen, FirstLoginActivity: the privacy dialog it shows, and what
 * agreeing or refusing stores under the "sp_privacy" preference. It also covers the permission
 * request made once the user agrees, the warning on a first back press and the two links at the
 * bottom. launch() builds and sets up a fresh activity and lets pending work settle, so a test can
 * inspect the latest dialog right away. Clicks are enabled before every test.
 */
package com.elletix.refinedtaste.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.utils.PreferenceUtils;
import com.elletix.refinedtaste.view.firstlogin.FirstLoginActivity;
import com.elletix.refinedtaste.view.firstlogin.PrivacyPolicyActivity;
import com.elletix.refinedtaste.view.firstlogin.TermsActivity;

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
public class FirstLaunchTest {

    @Before
    public void setUp() {
        TestEnv.enableClicks();
    }

    private FirstLoginActivity launch() {
        FirstLoginActivity activity = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        // Lets work posted during setup finish, so the dialog exists when getLatestDialog is
        // called.
        TestEnv.settle();
        return activity;
    }

    @Test
    public void agreeingStoresConsentAndTheDialogDoesNotShowAgain() {
        FirstLoginActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        assertTrue(tips.getText().toString().contains("《隐私政策》"));

        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());
        // The default passed is false, so reading true proves that agreeing wrote the flag.
        assertEquals(true, PreferenceUtils.get(first, "sp_privacy", false));

        // Clears the recorded dialogs, so a null latest dialog after the second launch means that
        // launch showed none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreeingOpensTheOneTapLoginOnceItsPermissionIsGranted() {
        FirstLoginActivity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        TestEnv.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        // Answers the recorded request as if it were granted, passing one grant result.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestEnv.settle();
        // One-tap login is not available in this environment, so the granted path ends in the
        // fallback toast.
        assertEquals("本机无法使用一键登录，请使用其他方式登录", ShadowToast.getTextOfLatestToast());

        // on a later launch the permission is held, and the page opens without asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Resetting toasts means the next assertion can only see a toast raised by the later
        // launch.
        ShadowToast.reset();
        FirstLoginActivity later = launch();
        // No request is recorded because the permission is already held.
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertEquals("本机无法使用一键登录，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingClosesTheApp() {
        FirstLoginActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        // The default here is true, so reading false proves that refusing wrote the flag.
        assertEquals(false, PreferenceUtils.get(activity, "sp_privacy", true));
    }

    @Test
    public void theFirstBackKeyOnlyWarnsBeforeLeaving() {
        FirstLoginActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        TestEnv.backKey(activity);
        // The first back press only toasts; the activity keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bottomLinksOpenTheirPages() {
        FirstLoginActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        activity.findViewById(R.id.tv_bottom_one).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Moves the main looper's clock forward two seconds between the two link taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.tv_bottom_two).performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
