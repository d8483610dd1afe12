/*
 * Tests the user panel on the map screen: logging in from its form, its links and settings dialog,
 * and its note and found toggles with their counts and category progress rows. The panel belongs
 * to the map screen that startApp creates for each test instance. Toasts, dialogs and started
 * activities are read after each action through Robolectric shadows.
 */
package io.zaltalia.rdr2map

import android.app.ProgressDialog
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.sonsoftheforestmap.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserPanelTest {
    private val map = startApp().second
    private val p = map.userPanel

    @Test
    fun loginBadThenGoodByImeGo() {
        // A wrong password shows a progress dialog, then a failure toast, then closes the dialog
        // and leaves the logged-out view visible.
        p.emailInput.setText("pro@mail.example")
        p.passwordInput.setText("wrong")
        p.loginButton.performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Login failed" }
        assertFalse(progress.isShowing)
        assertEquals(VISIBLE, p.loggedOutView.visibility)
        p.passwordInput.setText("secret")
        // The IME Go action on the password field logs in just as the button does.
        p.passwordInput.onEditorAction(EditorInfo.IME_ACTION_GO)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Logged in as pro@mail.example" }
        // The pro account shows the logged-in view and the pro title.
        assertEquals(listOf(GONE, VISIBLE, VISIBLE), listOf(p.loggedOutView, p.loggedInView, p.proTitleView).map { it.visibility })
    }

    @Test
    fun linksSettingsAndFoundHint() {
        val site = map.getString(R.string.website_url)
        fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
        // When logged out, a long press on the title opens nothing; after login it opens the
        // account page.
        p.titleView.performLongClick()
        assertNull(opened())
        p.registerButton.performClick()
        assertEquals("$site/register", opened())
        p.visitWebsiteButton.performClick()
        assertEquals(site, opened())
        login()
        p.titleView.performLongClick()
        assertEquals("$site/account", opened())
        p.settingsButton.performClick()
        // The first settings item is the PRO restore used in PurchaseTest.
        assertEquals("Restore PRO purchase", dialog().listView.adapter.getItem(0))
        // A long press on the found button explains it in a dialog.
        p.toggleFoundLocationsButton.performLongClick()
        assertEquals(map.getString(R.string.found_hint), dialog().findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun togglesCountsAndProgressRows() {
        login()
        // A regular user has no pro title.
        assertEquals(GONE, p.proTitleView.visibility)
        assertEquals("Notes (1) Found (2)", "${p.showNotesButton.text} ${p.toggleFoundLocationsButton.text}")
        // Revealing location 6 on map 2 adds a Supplies row beside Weapons, followed by the
        // footer.
        store.dispatch(MapAction.RevealLocation(2, 6, true))
        assertEquals(listOf("Weapons 1", "Supplies 1", map.getString(R.string.category_progress_footer)), p.progressRows())
        // Two rounds turn each toggle off and then back on. A shown layer has alpha 1 and a hidden
        // one has alpha 0.3.
        repeat(2) {
            val show = !store.state.map.showNotes to !store.state.map.showFound
            p.showNotesButton.performClick()
            p.toggleFoundLocationsButton.performClick()
            assertEquals(show, store.state.map.showNotes to store.state.map.showFound)
            fun alpha(on: Boolean) = if (on) 1f else .3f
            assertEquals(alpha(show.first) to alpha(show.second), p.showNotesButton.alpha to p.toggleFoundLocationsButton.alpha)
        }
        // The notes count follows the current map, and map 2 has none.
        store.dispatch(MapAction.SelectMap(2))
        assertEquals("Notes (0)", "${p.showNotesButton.text}")
    }
}
