/*
 * Splash screen built on YPYSplashActivity. It inflates its view binding, gives the app-specific
 * external files directory as storage and the storage permissions as the ones to check. When
 * onStorageReady is called, it either asks for those permissions or opens MainActivity and closes
 * itself.
 */
package com.pridetec.radioapp;

import android.content.Intent;

import com.pridetec.radioapp.ypylibs.activity.YPYSplashActivity;

import java.io.File;

import unnamed.ActivitySplashBinding;
import unnamed.AppConstants;
import unnamed.NetworkUtils;

/**
 * The launcher: once the start-up checks pass and storage permission is granted, it opens the main
 * screen.
 */
public class SplashActivity extends YPYSplashActivity<ActivitySplashBinding> {

    @Override
    protected ActivitySplashBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public File getStorageDir() {
        return getExternalFilesDir(null);
    }

    @Override
    public String[] getPermissions() {
        return AppConstants.storagePermissions();
    }

    @Override
    public void onStorageReady() {
        // If any listed permission is missing, it asks for them and returns without opening the
        // main screen.
        if (!NetworkUtils.hasPermissions(this, getPermissions())) {
            requestPermissions();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }
}
