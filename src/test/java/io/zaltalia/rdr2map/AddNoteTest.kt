/*
 * Robolectric tests for the add-note dialog opened from the map's user panel, driven through the
 * store, the shown dialog and toasts. One test checks that a saved note reaches the store, the
 * backend's user data and the map. Another covers title validation and a save that fails while the
 * backend is stopped. A third covers cancelling and the free-tier pin limit compared with a pro
 * account.
 */
package io.zaltalia.rdr2map

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.LatLng
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.*
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.ui.fragment.AddNoteFragment
import io.zaltalia.sonsoftheforestmap.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddNoteTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own map activity.
     */
    private val map = startApp().second
    /**
     * Null once the fragment is gone, which the tests use to tell that the dialog closed.
     */
    private val f get() = map.supportFragmentManager.findFragmentByTag(AddNoteFragment.TAG) as AddNoteFragment?
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Adds n notes straight through the store, titled with the prefix and an index, e.g. n0 to n3.
     */
    private fun notes(prefix: String, n: Int) = repeat(n) { store.dispatch(StoreActions.AddNoteAction(Note("$prefix$it", "t", null, null, 0.0, 0.0, 1))) }

    private fun open(): AlertDialog {
        map.userPanel.addNoteButton.performClick()
        waitUntil { true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.save() = getButton(BUTTON_POSITIVE).performClick()

    @Test
    fun addNoteAtThePendingPosition() {
        login()
        store.dispatch(MapAction.ToggleNotes(true))
        // The long click sets the position the note is saved at, 3.0 and 4.0 as asserted below.
        map.mapView.map.longClick(LatLng(3.0, 4.0))
        val dialog = open()
        f!!.titleInput.setText("Cache")
        f!!.descriptionInput.setText("Under the rock")
        // The second swatch of the first palette row is expected to give colour c0392b.
        val palette = f!!.colorPickerView.apply { measure(0, 0) }
        (palette.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        dialog.save()
        waitUntil { toast() == "Note added!" }
        assertNull(f)
        val note = store.state.user.notes.last()
        assertEquals(Note(note.id, "Cache", "Under the rock", "c0392b", 3.0, 4.0, 1), note)
        assertTrue(note in ApiProvider.getApi().getUser().blockingGet().notes)
        assertTrue(map.mapView.map.markers.any { it.title == "Cache" })
        assertEquals("Notes (2)", map.userPanel.showNotesButton.text)
    }

    @Test
    fun blankTitleThenErrorThenRetryWithoutColour() {
        login()
        val dialog = open()
        dialog.save()
        assertEquals("You must add a title", toast())
        f!!.titleInput.setText("Tent")
        // Stopping the server makes the save fail; finally restarts it even if the wait times out,
        // so later tests have a backend.
        Backend.server.stop()
        try {
            dialog.save()
            waitUntil { toast().startsWith("Error adding note: ") }
        } finally {
            Backend.server.start()
        }
        // A failed save keeps the dialog open for a retry.
        assertTrue(dialog.isShowing)
        dialog.save()
        waitUntil { toast() == "Note added!" }
        // No colour was picked, so color stays null.
        assertEquals("Tent" to null, store.state.user.notes.last().run { title to color })
    }

    @Test
    fun pinLimitAndCancel() {
        login()
        // Cancelling has to close the fragment before the next open.
        open().getButton(BUTTON_NEGATIVE).performClick()
        waitUntil { f == null }
        // With these four notes added, the free account's open shows the limit toast instead of
        // the dialog.
        notes("n", 4)
        open()
        assertEquals(map.getString(R.string.free_tier_pin_limit), toast())
        assertNull(f)
        // After switching to the pro account, five more notes still leave the dialog able to open.
        login("pro@mail.example")
        notes("p", 5)
        assertTrue(open().isShowing)
    }
}
