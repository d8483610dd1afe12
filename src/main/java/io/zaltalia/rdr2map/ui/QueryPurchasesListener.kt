/*
 * Consumes the first in-app purchase returned by a purchases query, using the same BillingRequests
 * that ran the query. The consume outcome goes to ConsumeListener, and query failures are only
 * logged.
 */
package io.zaltalia.rdr2map.ui

import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Purchases
import org.solovyev.android.checkout.RequestListener
import timber.log.Timber

internal class QueryPurchasesListener(private val requests: BillingRequests) : RequestListener<Purchases> {
    override fun onError(response: Int, e: Exception) {
        Timber.e(e, "Couldn't load purchases: " + response)
    }

    override fun onSuccess(result: Purchases) {
        val purchases = result.list
        if (purchases.isNotEmpty()) {
            // Consume the first purchase found on the account
            requests.consume(purchases.first().token, ConsumeListener())
        }
    }
}
