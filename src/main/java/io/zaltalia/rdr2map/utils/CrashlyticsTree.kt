/*
 * Timber tree that reports only error and assert logs to Crashlytics, storing any tag as a custom
 * key.
 */
package io.zaltalia.rdr2map.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree: Timber.Tree() {
    companion object {
        const val KEY_TAG = "tag"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only errors and asserts are reported to Crashlytics.
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO ||
            priority == Log.WARN) { return }

        if (tag != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_TAG, tag)
        }
        // With a throwable, the message goes to the Crashlytics log beside it; without one, the
        // message is wrapped in a new Exception so it is still recorded.
        if (t != null) {
            FirebaseCrashlytics.getInstance().log(message)
            FirebaseCrashlytics.getInstance().recordException(t)
        } else {
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        }
    }
}
