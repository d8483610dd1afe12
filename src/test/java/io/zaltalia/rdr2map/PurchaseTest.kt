/*
 * Tests the PRO purchase flows: restoring from settings, backend verification of a restored
 * purchase, and consuming purchases through the checkout library. Purchase and Purchases objects
 * are built through their non-public constructors by reflection, so they can be fed straight to
 * the listeners and callbacks. BillingRequests is replaced by a dynamic proxy that answers each
 * request at once. Dialogs are read from Robolectric's latest-dialog shadow, so each check has to
 * follow the action that opened its dialog.
 */
package io.zaltalia.rdr2map

import android.app.ProgressDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import callbacks.CompletionCallback
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.ui.*
import io.zaltalia.sonsoftheforestmap.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.solovyev.android.checkout.*
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Builds a purchase from JSON with the given product id, purchase time 1 and the token
     * "t-<sku>", with an empty signature.
     */
    private fun purchase(sku: String) = Purchase::class.java.getDeclaredConstructor(String::class.java, String::class.java)
        .apply { isAccessible = true }.newInstance("""{"productId":"$sku","purchaseTime":1,"token":"t-$sku"}""", "")

    /**
     * Wraps the purchases as an "inapp" product list with no continuation token.
     */
    private fun purchases(vararg p: Purchase) = Purchases::class.java.declaredConstructors[0]
        .apply { isAccessible = true }.newInstance("inapp", p.toList(), null) as Purchases

    /**
     * The latest dialog must mention the text, and its positive button must open a mail intent to
     * support with the PRO upgrade subject. Idling the main looper lets the click's work run
     * before the started activity is read.
     */
    private fun assertMail(text: String) {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.findViewById<TextView>(android.R.id.message)!!.text.contains(text))
        d.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@mail.example", mail.dataString)
        assertEquals("Android PRO Upgrade Issue", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun restoreFromSettingsReportsBillingErrorOrNothingFound() {
        val (_, map) = startApp()
        map.findViewById<TextView>(R.id.user_panel_button_settings).performClick()
        // The first settings item is the restore entry, and it shows a progress dialog while it
        // runs.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        waitUntil { !progress.isShowing }
        // The restore ends by offering a mail with the "couldn't load" text.
        assertMail("couldn't load")
        val dialog = ProgressDialog.show(map, "", "")
        // A restore that finds only another product closes the progress dialog and offers the
        // "didn't find" mail.
        PurchaseRestoreListener(dialog, map).onSuccess(purchases(purchase("other")))
        assertFalse(dialog.isShowing)
        assertMail("didn't find")
    }

    @Test
    fun restoredProPurchaseIsRefusedByTheBackend() {
        val (_, map) = startApp()
        login()
        // A restored purchase of the PRO sku is sent to the backend, which refuses it, so a toast
        // appears and the user is not made pro.
        PurchaseRestoreListener(ProgressDialog(map), map).onSuccess(purchases(purchase(MapActivity.proSku())))
        waitUntil { ShadowToast.getTextOfLatestToast() == map.getString(R.string.purchase_not_verified) }
        assertFalse(store.state.user.user!!.isPro)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun consumeUsesTheTokenAndCompletesOnBothOutcomes() {
        val consumed = mutableListOf<String>()
        var fail = false
        // Each request's listener is argument 1. getAllPurchases returns purchases a and b, and
        // any other request succeeds or fails with code 6 depending on fail. A consume also
        // records its token, argument 0, and 0 is returned as the request id.
        val requests = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BillingRequests::class.java)) { _, m, a ->
            val l = a[1] as RequestListener<Any>
            if (m.name == "getAllPurchases") l.onSuccess(purchases(purchase("a"), purchase("b")))
            else if (fail) l.onError(6, Exception()) else l.onSuccess(0)
            if (m.name == "consume") consumed += a[0] as String
            0
        } as BillingRequests
        var completed = 0
        val callback = object : CompletionCallback { override fun onComplete() { completed++ } }
        // The completion callback runs once for the successful consume and once for the failed
        // one, which makes 2.
        ConsumePurchaseCallback(purchase("x"), callback).onReady(requests)
        fail = true
        ConsumePurchaseCallback(purchase("y"), callback).onReady(requests)
        assertEquals(2, completed)
        // fail is still set here, and LoadPurchasesCallback adds exactly one consume, with a's
        // token.
        LoadPurchasesCallback().onReady(requests)
        assertEquals(listOf("t-x", "t-y", "t-a"), consumed)
    }
}
