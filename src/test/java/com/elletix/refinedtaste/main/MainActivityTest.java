/*
 * Drives MainActivity under Robolectric as one logged-in user and checks the tabs, the Me badge,
 * the update prompt and location reporting. Each test builds the screen, then lets TestEnv settle
 * or poll until asynchronous work lands, and then checks either views and dialogs or the fields
 * TestEnv.store() holds for the user. The update tests overwrite version fields on the store,
 * which tearDown puts back, and updateDialog finds the prompt among the dialogs shown. The
 * location tests seed a last known fix or permissions before building the screen, because the
 * screen reads them as it starts.
 */
package com.elletix.refinedtaste.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.TestEnv;
import com.elletix.refinedtaste.model.DatedItem;
import com.elletix.refinedtaste.view.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every test runs as the user with phone 13900000101, and the location tests read the reported
     * coordinates back from that same user.
     */
    @Before
    public void setUp() throws Exception {
        TestEnv.enableClicks();
        TestEnv.addUser("13900000101", "secret1", "小美", "2");
        TestEnv.loginAs("13900000101", "secret1");
    }

    /**
     * Restores the version, the necessary-update flag and the APK key that the update tests
     * overwrite, so a later test does not meet their values.
     */
    @After
    public void tearDown() {
        TestEnv.store().appVersion = "1.0.0";
        TestEnv.store().appUpdateNecessary = 0;
        TestEnv.store().apkKey = "apk/refinedtaste.apk";
    }

    @Test
    public void opensWithItsTabsAndTheMeBadge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        // The home tab is already selected right after setup, before any click.
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        activity.findViewById(R.id.tab_me).performClick();
        assertTrue(activity.findViewById(R.id.tab_me).isSelected());

        // The badge shows the item's status, not its position: with position 17 and status 3, the
        // badge must read "3".
        DatedItem item = new DatedItem();
        item.setPosition(17);
        item.setStatus(3);
        // The activity picks the item up from the default EventBus, so no click or refresh is
        // needed for the badge to change.
        EventBus.getDefault().post(item);
        TextView badge = activity.findViewById(R.id.badge_me);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsOneOfEachTabAndShowsOne() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        screen.get().findViewById(R.id.tab_me).performClick();
        TestEnv.settle();
        screen.recreate();
        TestEnv.settle();
        // Only fragments placed in main_container count as tabs. After recreation there must be
        // exactly two, so restored tabs are not added a second time, and exactly one may be
        // visible.
        int tabs = 0, shown = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() != R.id.main_container) continue;
            tabs++;
            if (!f.isHidden()) shown++;
        }
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }

    @Test
    public void reportsANewerVersion() {
        // A store version of 2.1.0 is meant to count as newer than the installed app, so the
        // prompt appears on start and shows the update log as its message.
        TestEnv.store().appVersion = "2.1.0";
        TestEnv.store().appUpdateLog = "修复问题";
        Robolectric.buildActivity(MainActivity.class).setup();
        // The update check finishes asynchronously, so the test polls until an AlertDialog has
        // been shown.
        TestEnv.waitUntil(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aFailedDownloadIsSaidAndTheUpdateIsOfferedAgain() {
        TestEnv.store().appVersion = "2.1.0";
        // The update is marked necessary and the APK key no longer names the default file, so
        // tapping the positive button starts a download that the test expects to fail.
        TestEnv.store().appUpdateNecessary = 1;
        TestEnv.store().apkKey = "apk/gone.apk";
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.waitUntil(() -> updateDialog() != null);
        AlertDialog offer = updateDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitUntil(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Any progress dialog the download opened must be closed again once the failure toast has
        // appeared.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) assertFalse(d.isShowing());
        }
        // A new AlertDialog, not the first offer, must end up showing, which means the update is
        // offered again after the failure.
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the first AlertDialog among all dialogs shown so far, or null if there is none. In
     * the failure test this is the original offer, because later dialogs are shown after it.
     */
    private static AlertDialog updateDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void reportsTheLocation() {
        // Fine location is granted and a GPS fix is seeded before the screen is built, so a last
        // known location is there when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.12);
        here.setLongitude(113.25);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The store keeps coordinates as strings, so 23.12 and 113.25 are compared as "23.12" and
        // "113.25".
        TestEnv.waitUntil(() -> "23.12".equals(TestEnv.store().userByPhone("13900000101").lat));
        assertEquals("113.25", TestEnv.store().userByPhone("13900000101").lng);
    }

    @Test
    public void theApproximateLocationAloneIsEnoughToReportIt() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the screen with no permission granted makes it ask for one. Its request code is
        // reused so that the answer below matches that request.
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Fine location is denied and coarse location is granted. The network fix of 22.54 must
        // still reach the store.
        activity.onRequestPermissionsResult(request, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        TestEnv.waitUntil(() -> "22.54".equals(TestEnv.store().userByPhone("13900000101").lat));
    }

    @Test
    public void aFixThatHasNotComeIsNoLongerAwaitedOnceTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // While the screen is alive, it keeps exactly one location listener waiting for a fix, and
        // destroying the screen must remove that listener.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
