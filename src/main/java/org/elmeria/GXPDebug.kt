/*
 * Writes warning-level log lines unless the debug switch is off, which forceDisplay overrides.
 */
package org.elmeria

import android.util.Log

class GXPDebug {
    companion object {
        private const val TAG = "GXPDebug"
        private var debug : Boolean = true

        @JvmStatic
        fun LogFW(tag : String, param : String, forceDisplay : Boolean) {
            // Returns early only when both flags are false; debug starts true, so calls log.
            if (!forceDisplay && !debug) {
                return
            }

            Log.w(tag, param)
        }

        @JvmStatic
        fun LogW(tag : String, param : String) {
            LogFW(tag, param, false)
        }
    }
}
