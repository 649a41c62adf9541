package com.pridetec.radioapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The start command (mvn -q test -Dtest=AppStart): starts the stub server, then the app on the
 * Robolectric phone from the manifest's launcher activity, answers the Play services check and the
 * permission prompt as a phone with a granting user does, waits for the Live tab's radios, saves a
 * screenshot of each screen under target/screens/ and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stub server runs on fixed port 8765 for the whole run.
        StubServer server = StubServer.start(8765);
        try {
            // The launcher activity is looked up from the manifest of package
            // com.bloopbytes.estonia rather than named here. The package name must match the
            // app's.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bloopbytes.estonia");
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(splash, "1-splash");
            String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            // Every requested permission is answered as granted, however many the splash asked
            // for.
            int[] granted = new int[permissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(1001, permissions, granted);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // Reads the list of whichever tab is selected, which should be Live on start.
            RecyclerView live = main.tabManager.getSelectedTab().requireView().findViewById(R.id.recycler_view);
            // Waits for the adapter and at least two items in the list, and fails after about ten
            // seconds.
            AppDriver.waitFor(() -> live.getAdapter() != null && live.getAdapter().getItemCount() > 1);
            show(main, "2-live");
        } finally {
            // Stopping in finally frees the port even when a step fails, so the next run can bind
            // it again.
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Prints the screenshot's path, then every visible non-empty text on the screen.
        System.out.println("== " + AppDriver.screenshot(activity, name) + "\n" + AppDriver.texts(activity.getWindow().getDecorView()));
    }
}
