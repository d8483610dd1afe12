/*
 * Robolectric tests of the map screen's search box. Each test starts the app, submits a query as
 * the keyboard's search action, then checks which markers stay visible (by tag), where the camera
 * ends up, and what the info panel, toast or category list show.
 */
package io.zaltalia.rdr2map.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.gms.maps.model.LatLng
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.startApp
import io.zaltalia.rdr2map.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun search(a: MapActivity, query: String) {
        a.searchBox.queryInput.setText(query)
        a.searchBox.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The assertions run only after waitUntil sees that the latest dialog is no longer
        // showing, so they check the map once the search has finished.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    private fun shown(a: MapActivity) = a.mapView.map.markers.filter { it.isVisible }.map { it.tag }

    @Test
    fun severalResultsShowOnlyThemAndNoneToasts() {
        val a = startApp().second
        search(a, "u")
        assertEquals(listOf(1, 2, 3), shown(a))
        assertEquals(LatLng(-1.125, 7.125), a.mapView.map.cameraPosition.target)
        assertEquals(View.GONE, a.infoPanel.visibility)
        search(a, "zzz")
        assertEquals("No results found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun oneResultOpensItsInfoAndDismissRestoresTheCategories() {
        val a = startApp().second
        // Category 1 is hidden and the map is reloaded first, so the final check shows that
        // dismissing the search keeps that choice: 954, 2, 3 and 4 come back as visible, but 1
        // does not.
        store.state.map.categories.first { it.id == 1 }.isVisible = false
        a.reloadMap()
        search(a, "Axe")
        assertEquals(listOf(1), shown(a))
        assertEquals("Rusty Axe", a.infoTitle.text)
        assertTrue(a.mapView.map.markers.single { it.tag == 1 }.isInfoWindowShown)
        assertEquals(LatLng(10.5, -20.25), a.mapView.map.cameraPosition.target)
        a.searchBox.findViewById<View>(io.zaltalia.sonsoftheforestmap.R.id.search_dismiss).performClick()
        assertEquals(listOf(954, 2, 3, 4), store.state.map.categories.filter { it.isVisible }.map { it.id })
        assertEquals(listOf(3, 4, 5), shown(a))
    }
}
