package com.pridetec.radioapp;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services are not on the Robolectric phone: this answers the availability check as a phone with
 * them does (status SUCCESS), or with the status a test sets.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    /**
     * Tests set this, and it keeps its value until reset, as StartTest does after each test.
     */
    public static int status = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /**
     * Both overloads give the same answer, whichever one the app calls.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }
}
