/*
 * Collects the actions started from the map screen: website pages opened through WebsiteUtils, a
 * settings dialog that starts billing flows, and a hint dialog.
 */
package io.zaltalia.rdr2map.utils

import android.app.ProgressDialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import io.zaltalia.rdr2map.ui.LoadPurchasesCallback
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.PurchaseRestoreCallback
import io.zaltalia.sonsoftheforestmap.R
import org.solovyev.android.checkout.Checkout

object Navigator {
    /**
     * The path is appended to the website URL from resources.
     */
    fun openRegister(context: Context) = WebsiteUtils.openWebsite(context, "/register")

    fun openAccount(context: Context) = WebsiteUtils.openWebsite(context, "/account")

    fun openWebsite(context: Context) = WebsiteUtils.openWebsite(context)

    // The purchase actions: restore the PRO upgrade, or consume the account's purchases
    fun openSettings(context: Context) {
        // The cast throws ClassCastException for any context that is not a MapActivity.
        val activity = context as MapActivity
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_title)
            .setItems(R.array.settings_actions) { _, which ->
                val checkout = Checkout.forActivity(activity, MapActivity.billing)
                // Item 0 shows a progress dialog and passes it to PurchaseRestoreCallback; every
                // other item starts LoadPurchasesCallback without one.
                if (which == 0) {
                    val dialog = ProgressDialog.show(activity, "", activity.getString(R.string.settings_restoring), true)
                    checkout.start(PurchaseRestoreCallback(dialog, activity))
                } else {
                    checkout.start(LoadPurchasesCallback())
                }
            }
            .show()
    }

    /**
     * A message with an OK button that only closes it.
     */
    fun showFoundHint(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.found_hint)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
