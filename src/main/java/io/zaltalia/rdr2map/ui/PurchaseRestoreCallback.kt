/*
 * When billing is ready, loads all in-app purchases and hands the progress dialog and activity to
 * PurchaseRestoreListener, which reports the result.
 */
package io.zaltalia.rdr2map.ui

import android.app.ProgressDialog
import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout

internal class PurchaseRestoreCallback(
        private val dialog: ProgressDialog,
        private val activity: MapActivity
) : Checkout.EmptyListener() {
    override fun onReady(requests: BillingRequests) {
        requests.getAllPurchases("inapp", PurchaseRestoreListener(dialog, activity))
    }
}
