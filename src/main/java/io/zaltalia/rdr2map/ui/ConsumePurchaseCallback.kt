/*
 * Once the billing connection is ready, consumes the given purchase by its token and hands the
 * outcome to a ConsumePurchaseListener, which completes the callback.
 */
package io.zaltalia.rdr2map.ui

import callbacks.CompletionCallback
import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Purchase

internal class ConsumePurchaseCallback(
        private val purchase: Purchase,
        private val callback: CompletionCallback
) : Checkout.EmptyListener() {

  override fun onReady(requests: BillingRequests) {
    requests.consume(purchase.token, ConsumePurchaseListener(callback, purchase))
  }
}
