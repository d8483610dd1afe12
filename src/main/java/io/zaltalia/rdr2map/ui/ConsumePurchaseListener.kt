/*
 * Finishes a consume request by completing the callback whether the consume succeeded or failed,
 * so a caller waiting on it resumes either way; failures also log the purchase's order id.
 */
package io.zaltalia.rdr2map.ui

import callbacks.CompletionCallback
import org.solovyev.android.checkout.Purchase
import org.solovyev.android.checkout.RequestListener
import timber.log.Timber

internal class ConsumePurchaseListener(
  private val callback: CompletionCallback,
  private val purchase: Purchase
) : RequestListener<Any> {

  override fun onError(response: Int, e: Exception) {
    Timber.e(e, "Error consuming purchase: ${purchase.orderId}")
    callback.onComplete()
  }

  override fun onSuccess(result: Any) {
    callback.onComplete()
    Timber.i("Purchase consumed: $result")
  }
}
