/*
 * Application that keeps itself in a static field on creation and then runs AppInitializer.
 */
package com.pridetec.radioapp;

import androidx.multidex.MultiDexApplication;

import unnamed.AppInitializer;
import unnamed.ApplicationContract;

public class RadioApplication extends MultiDexApplication implements ApplicationContract {

    private static RadioApplication instance;

    public static RadioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before initialization, so getInstance returns null until onCreate has run.
        instance = this;
        AppInitializer initializer = new AppInitializer(this);
        initializer.initialize();
    }

}
