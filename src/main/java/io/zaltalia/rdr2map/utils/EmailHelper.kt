/*
 * Opens a mail composer addressed to the support address from resources.
 */
package io.zaltalia.rdr2map.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.zaltalia.sonsoftheforestmap.R

object EmailHelper {
    // Opens a mail to support with the given subject
    fun sendEmail(activity: Activity, subject: String) {
        // ACTION_SENDTO with a mailto URI narrows the handlers to email apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        // Throws ActivityNotFoundException when no app can handle the intent.
        activity.startActivity(intent)
    }
}
