/*
 * Sends named events to Firebase Analytics, which onCreate must set up before any trackEvent call.
 */
package org.elmeria

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class GXPAnalytics {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun onCreate(activity: Activity) {
        try {
            firebaseAnalytics = Firebase.analytics
        }

        catch (err : Throwable) {
            // Analytics unavailable; failure is ignored here.
        }
    }

    fun trackEvent(id : String) {
        val bundle = Bundle()
        // If onCreate never ran or its lookup threw, reading the lateinit field here throws
        // UninitializedPropertyAccessException.
        firebaseAnalytics.logEvent(id, bundle)
    }


    companion object {
        private const val TAG = "GXPAnalytics"
    }
}
