/*
 * Initializes FirebaseApp only when Google Play services report success, and exposes that
 * availability check to other callers such as the text recognizer.
 */
package com.dorvarex.recognize_lib

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp

object FirebaseAppInit {

    fun initializeApp(context: Context) {
        // Without Play services this returns silently, so FirebaseApp stays uninitialized.
        if (!isGooglePlayServicesAvailable(context)) return

        FirebaseApp.initializeApp(context)
    }


    // 0 is the status code for available services
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
