/*
 * Runs the certification screens as a logged-in user. From CertificationCenterActivity, a tap
 * leads to FaceActivity, where a photo is picked from the gallery, and the test confirms that the
 * user's certification state is left at 0. A second test checks that
 * CertificationCenterMenActivity asks for a permission once and, after a refusal, does not ask
 * again, either on the answer or on resume. The screens are driven through Views taps, with
 * TestEnv.settle letting pending work run before each check.
 */
package com.elletix.refinedtaste.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.view.me.CertificationCenterActivity;
import com.elletix.refinedtaste.view.me.CertificationCenterMenActivity;
import com.elletix.refinedtaste.view.me.FaceActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Real-person certification: the photo is picked, the face service is asked, and it refuses. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void clicks() {
        TestEnv.enableClicks();
    }

    @Test
    public void theFaceCheckRunsItsFailurePathAndNobodyIsCertified() throws Exception {
        // Keeps the store's user so its certificationState can be read once the flow has run.
        Store.User u = TestEnv.store().user(TestEnv.addUser("13900000921", "secret1", "小红", "2"));
        TestEnv.loginAs("13900000921", "secret1");
        CertificationCenterActivity center = Robolectric.buildActivity(CertificationCenterActivity.class).setup().get();
        TestEnv.settle();
        // Tapping ll_one must start FaceActivity, and the test then builds that screen from the
        // same intent.
        Views.tap(center.findViewById(R.id.ll_one));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), next.getComponent().getClassName());

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, next).setup().get();
        Views.tap(face.findViewById(R.id.iv_test));
        // The option chosen in the dialog must lead to a gallery pick, which the ACTION_PICK check
        // confirms.
        Views.pickInDialog(1);
        ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The photo is handed back as the data Uri of the pick result.
        shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The face service's keys are hidden in the code, so FaceActivity cannot sign the check
        // request; the photo step is as far as it goes, and nobody becomes certified.
        TestEnv.settle();
        assertEquals(0, u.certificationState);
        // The submit button keeps the label it had before, so the screen has not moved past the
        // photo step.
        assertEquals("开始认证", ((TextView) face.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void aRefusedPermissionIsNotAskedForAgain() throws Exception {
        TestEnv.addUser("13900000922", "secret1", "小刚", "1");
        TestEnv.loginAs("13900000922", "secret1");
        ActivityController<CertificationCenterMenActivity> controller = Robolectric.buildActivity(CertificationCenterMenActivity.class).setup();
        CertificationCenterMenActivity center = controller.get();
        TestEnv.settle();
        // Setup makes the screen ask for a permission, and that request object is kept for
        // comparison.
        ShadowActivity.PermissionsRequest asked = shadowOf(center).getLastRequestedPermission();
        // A single denial answers that request.
        center.onRequestPermissionsResult(asked.requestCode, new String[]{""}, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame holds only while no new request is made, because a new request would be
        // recorded as a different object. It is checked first after the denial and again after
        // pause and resume.
        assertSame(asked, shadowOf(center).getLastRequestedPermission());
        controller.pause().resume();
        assertSame(asked, shadowOf(center).getLastRequestedPermission());
    }
}
