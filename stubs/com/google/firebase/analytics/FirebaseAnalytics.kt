// Stand-in for Firebase Analytics' FirebaseAnalytics: events go to android.util.Log (tag "FirebaseAnalytics"),
// message "Logging event: <name> {key=value, ...}", nothing is sent anywhere (see README).
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    fun logEvent(name: String, params: Bundle) {
        @Suppress("DEPRECATION")
        val values = params.keySet().sorted().joinToString(", ", "{", "}") { "$it=${params.get(it)}" }
        Log.i(TAG, "Logging event: $name $values")
    }

    private companion object {
        const val TAG = "FirebaseAnalytics"
    }
}
