package com.pridetec.radioapp.ypylibs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.bloopbytes.estonia.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;

import unnamed.NetworkUtils;
import unnamed.SdkVersion;
import androidx.viewbinding.ViewBinding;

/**
 * Part of YPYLibs.
 */

@SuppressLint("CustomSplashScreen")
public abstract class YPYSplashActivity<T extends ViewBinding> extends YPYFragmentActivity {

    /**
     * Whether the startup checks run on resume.
     */

    public boolean checkOnResume = true;

    /**
     * The binding element.
     */

    protected T binding;

    /**
     * Guards against running the startup checks twice; it is cleared whenever the flow leaves for
     * a dialog or settings screen so the next onResume starts over.
     */
    private boolean checkStarted;

    /**
     * Startup step one: Play services must report success before the storage check runs; a
     * resolvable problem shows the system dialog, any other ends the activity.
     */
    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        try {
            //Check status
            int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
            if (status == ConnectionResult.SUCCESS) {
                checkSdCard();
            } else {
                if (googleApiAvailability.isUserResolvableError(status)) {
                    // Cleared before the dialog so returning to this activity reruns the whole
                    // check.
                    checkStarted = false;
                    googleApiAvailability.showErrorDialogFragment(this, status, 1000);
                } else {
                    showToast(googleApiAvailability.getErrorString(status));
                    onExit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open the settings dedicated to the sd card.
     */

    private void openMemoryCardSettings() {
        // Cleared so that coming back from the settings screen retries the check in onResume.
        checkStarted = false;
        startActivityForResult(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS), 0);
    }

    /**
     * A null storage dir offers the settings screen or exit; otherwise the subclass is told
     * storage is ready.
     */
    private void checkSdCard() {

        if (getStorageDir() == null) {
            createDialog(-1, R.string.title_info, R.string.title_settings, R.string.title_cancel, getString(R.string.info_error_sdcard), this::openMemoryCardSettings, this::onExit).show();
        } else {
            onStorageReady();
        }

    }

    /**
     * Gets the storage dir where the app will store any
     * relevant data.
     *
     * @return Returns the storage dir.
     */

    public abstract File getStorageDir();

    @Override
    public boolean onExit() {
        // Cleanup runs before finish so nothing is left behind once the activity closes.
        cleanUp();
        finish();
        return true;
    }

    /**
     * Gets the permissions needed for the app to work.
     *
     * @return Returns the requested permissions
     * by the app.
     */

    public abstract String[] getPermissions();

    /**
     * Action to be taken when required permissions weren't granted.
     * Automatically called.
     */

    public void onPermissionDenied() {
        showToast(R.string.info_permission_denied);
        onExit();
    }

    /**
     * Checks for the sd card and initialize if everything is ok.
     * The permissions should have been granted previously.
     */

    public void retryCheck() {
        checkSdCard();
    }

    /**
     * Request any needed permissions.
     */

    public void requestPermissions() {
        // On versions without runtime permissions nothing is requested and no result callback
        // follows.
        if (SdkVersion.supportsRuntimePermissions()) {
            if (!NetworkUtils.hasPermissions(this, getPermissions())) {
                ActivityCompat.requestPermissions(this, getPermissions(), 1001);
            }
        }
    }

    /**
     * Create the activity binding.
     *
     * @return Returns the binding
     * corresponding to the activity layout.
     */

    protected abstract T createBinding();

    /**
     * Code that will execute when
     * everything is ok with the
     * activity.
     */

    public abstract void onStorageReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
        setContentView(binding.getRoot());
        setUpLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the splash cannot be left while the checks are in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the request made with code 1001 are handled here.
        if (requestCode == 1001) {
            try {
                if (NetworkUtils.isAllGranted(grantResults)) {
                    retryCheck();
                } else {
                    onPermissionDenied();
                }
            } catch (Exception e) {
                // A failure while checking the results counts as a denial, so the app still exits.
                e.printStackTrace();
                onPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per start; later resumes do nothing until checkStarted is cleared again.
        if (!checkStarted && checkOnResume) {
            checkStarted = true;
            checkPlayServices();
        }
    }

}
