package com.elletix.refinedtaste;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elletix.refinedtaste.view.firstlogin.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {

    @Test
    public void privacyPolicyShowsItsTitle() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("隐私权政策", ((TextView) activity.findViewById(R.id.titlebar_tv)).getText().toString());
    }
}
