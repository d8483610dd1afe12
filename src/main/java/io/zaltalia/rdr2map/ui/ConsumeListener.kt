/*
 * Logs the outcome of a consume request: failures with the response code and exception, successes
 * with the result.
 */
package io.zaltalia.rdr2map.ui

import org.solovyev.android.checkout.RequestListener
import timber.log.Timber

internal class ConsumeListener : RequestListener<Any> {
    override fun onError(response: Int, e: Exception) {
        Timber.e(e, "Couldn't consume purchase: " + response)
    }

    override fun onSuccess(result: Any) {
        Timber.d("onSuccess: $result")
    }
}
