/*
 * Reports whether the app seems to run on an emulator by matching android.os.Build identity
 * strings against known emulator markers; it keeps no state and reads Build afresh on each call.
 */
package io.zaltalia.rdr2map.domain

import android.os.Build

class EmulatorDetector {

    companion object {
        const val RECAPTCHA_SITE_KEY = "RECAPTCHA_SITE_KEY_PLACEHOLDER"
    }

    fun isEmulator(): Boolean {
        // Any single match returns true, and the brand test needs both brand and device to start
        // with "generic" because && binds tighter than ||; any product name containing "sdk"
        // matches as well.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.PRODUCT.contains(
            "sdk_google"
        )
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("sdk_gphone64_arm64")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator"))
    }
}
