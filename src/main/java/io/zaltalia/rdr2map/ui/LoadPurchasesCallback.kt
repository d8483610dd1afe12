/*
 * When billing is ready, queries all in-app purchases and lets QueryPurchasesListener consume the
 * first one found.
 */
package io.zaltalia.rdr2map.ui

import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout

internal class LoadPurchasesCallback : Checkout.EmptyListener() {
    override fun onReady(requests: BillingRequests) {
        requests.getAllPurchases("inapp", QueryPurchasesListener(requests))
    }
}
