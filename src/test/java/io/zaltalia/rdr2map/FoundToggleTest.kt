/*
 * Checks the marker-info toggle that marks a location as found or not found, both in the local
 * store and on the backend, and the free-tier caps on found counts. Each test gets a map screen
 * from startApp and then logs in through the shared helpers. reveal changes only the local store,
 * so the backend's set shows what the toggle actually sent. The toggle's work finishes on the main
 * looper, so each check waits until the store changes.
 */
package io.zaltalia.rdr2map

import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.FreeTierLimits.Companion.isBelowLimit
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.utils.MarkerMapManager
import io.zaltalia.sonsoftheforestmap.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FoundToggleTest {
    private val map = startApp().second
    /**
     * The found set the server holds for the user.
     */
    private fun backend() = ApiProvider.getApi().getUser().blockingGet().locations
    /**
     * The local found set for map 1.
     */
    private fun found() = store.state.user.revealed[1]!!

    private fun toggle() {
        // Opens location 2's info panel by clicking its marker, then presses the found toggle.
        map.mapView.map.clickMarker((MapActivity.mapManager(map) as MarkerMapManager).markerLayer!!.findMarker(2)!!)
        map.foundToggle.performClick()
    }

    /**
     * Adds n ids that no real location uses, each 10000 * mapId plus the current set size, so
     * every new id is unique. For example, map 1 holding {1, 3} gets 10002 and then 10003.
     */
    private fun reveal(mapId: Int, n: Int) = repeat(n) { store.dispatch(MapAction.RevealLocation(mapId, 10000 * mapId + store.state.user.revealed[mapId]!!.size, true)) }

    @Test
    fun markFoundThenNotFound() {
        login()
        toggle()
        waitUntil { 2 in found() }
        assertEquals(setOf(1, 2, 3), backend())
        // Marking location 2 takes the user from {1, 3} to three found, and the Weapons row counts
        // 2.
        assertEquals("Found (3)", map.userPanel.toggleFoundLocationsButton.text)
        assertEquals("Weapons 2", map.userPanel.progressRows()[0])
        // The toggle's label flips to the not-found action.
        assertEquals(map.getString(R.string.info_mark_not_found), map.foundToggle.text)
        map.foundToggle.performClick()
        waitUntil { 2 !in found() }
        assertEquals(setOf(1, 3), backend())
        assertEquals("Weapons 1", map.userPanel.progressRows()[0])
    }

    @Test
    fun loggedOutAndFreeTierLimits() {
        toggle()
        // When logged out, the toggle shows a login prompt and marks nothing.
        assertEquals(map.getString(R.string.info_login_to_track), ShadowToast.getTextOfLatestToast())
        login()
        reveal(2, 97) // 99 found in all
        // Map 2 passes until one more reveal, while map 1 still passes at that point.
        assertTrue(isBelowLimit(2))
        reveal(2, 1)
        assertFalse(isBelowLimit(2))
        assertTrue(isBelowLimit(1))
        reveal(1, 197)
        assertTrue(isBelowLimit(1))
        reveal(1, 1) // 200 on map 1
        assertFalse(isBelowLimit(1))
        // At the limit, the toggle shows the free-tier message and leaves the backend at {1, 3}.
        toggle()
        assertEquals(map.getString(R.string.free_tier_found_limit), ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(1, 3), backend())
        // The pro account has no limit, even with 200 and 100 more found.
        login("pro@mail.example")
        reveal(1, 200)
        reveal(2, 100)
        assertTrue(isBelowLimit(1) && isBelowLimit(2))
    }
}
