/*
 * Turns the result of an all-purchases query into a pro restore. The progress dialog is dismissed
 * on both the error and success paths. Then either the first purchase matching the pro SKU goes to
 * the activity, or an alert offers to open a support email. Both a failed load and a query with no
 * match end in such an alert.
 */
package io.zaltalia.rdr2map.ui

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.zaltalia.rdr2map.utils.EmailHelper
import org.solovyev.android.checkout.Purchases
import org.solovyev.android.checkout.RequestListener
import timber.log.Timber

class PurchaseRestoreListener(
  private val dialog: ProgressDialog,
  private val activity: MapActivity
) : RequestListener<Purchases> {
  /**
   * The progress dialog is dismissed before the alert is built, so only the alert stays on screen.
   */
  override fun onError(response: Int, e: Exception) {
    Timber.e(e, "Couldn't load purchases: $response")
    dialog.dismiss()

    AlertDialog.Builder(activity)
            .setTitle("Something went wrong")
            .setMessage("We couldn't load your Play Store account purchases - which is very strange :/ Please email support@mail.example and we'll get you sorted ASAP!")
            .setPositiveButton("Send Email", { di, i -> onUpgradeIssueEmailClick(activity, di, i) })
            .show()
  }

  override fun onSuccess(result: Purchases) {
    // Only purchases whose sku equals MapActivity.proSku() count. With two matches only the first
    // is restored, and with none the alert below is shown.
    val proPurchases = result.list.filter { it.sku == MapActivity.proSku() }
    dialog.dismiss()
    if (proPurchases.isNotEmpty()) {
      activity.restoreProPurchase(proPurchases.first())
    } else {
      AlertDialog.Builder(activity)
              .setTitle("Something went wrong")
              .setMessage("We didn't find any purchases on your account - which is very strange :/ Please email support@mail.example and we'll get you sorted ASAP!")
              .setPositiveButton("Send Email", { di, i -> onNoPurchaseEmailClick(activity, di, i) })
              .show()
    }
  }

  /**
   * Both handlers open an email through EmailHelper with the same subject line.
   */
  companion object {
    fun onUpgradeIssueEmailClick(activity: MapActivity, di: DialogInterface, i: Int) {
      EmailHelper.sendEmail(activity, "Android PRO Upgrade Issue")
    }

    fun onNoPurchaseEmailClick(activity: MapActivity, di: DialogInterface, i: Int) {
      EmailHelper.sendEmail(activity, "Android PRO Upgrade Issue")
    }
  }
}
