/*
 * Drives the launch through the splash screen: the Play services check, the storage permission
 * prompt, then the hand-off to the main screen. Each test starts the splash from the package's
 * launcher intent and answers the prompt itself by calling onRequestPermissionsResult with request
 * code 1001, as AppStart does. PlayServicesShadow.status is static and shared by every test, so it
 * is put back to SUCCESS after each one.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bloopbytes.estonia.R;
import com.google.android.gms.common.ConnectionResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    private SplashActivity startSplash() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @After
    public void playServicesBack() {
        PlayServicesShadow.status = ConnectionResult.SUCCESS;
    }

    @Test
    public void launcherAsksStorageThenOpensMainScreenWithLiveTab() throws Exception {
        SplashActivity splash = startSplash();
        String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Robolectric records the permission prompt as a started activity, so this read proves
        // nothing else was started first and takes it off the queue for the read below.
        assertEquals("no main screen before the permission", "android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Granting in the app shadow keeps later permission checks in line with the granted result
        // passed next.
        shadowOf(app()).grantPermissions(permissions);
        splash.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.title_tab_live), main.getTitle().toString());
    }

    @Test
    public void deniedPermissionEndsTheSplash() {
        SplashActivity splash = startSplash();
        String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        splash.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPlayServicesShowsTheirDialogInsteadOfStarting() {
        // Set before the splash is built, since its check runs while it starts.
        PlayServicesShadow.status = ConnectionResult.SERVICE_MISSING;
        SplashActivity splash = startSplash();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Null means the prompt was never shown, so the launch stopped at the dialog.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
