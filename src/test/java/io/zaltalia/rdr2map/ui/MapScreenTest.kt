/*
 * Tests the map screen as startApp opens it: the tile overlay, the markers and polygon, the info
 * panel, the toggles for found locations and notes, switching maps and regions, the rules for
 * building markers, and the two selector adapters. Markers are identified by their tags, location
 * ids or Note objects, and the changes made by the toggles only show after reloadMap. The
 * marker-rule checks build options on copies of store locations, so the store itself stays
 * unchanged.
 */
package io.zaltalia.rdr2map.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import io.zaltalia.rdr2map.data.store.CategorySelectors.getCategoryById
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.LoadGameAssetsUseCase
import io.zaltalia.rdr2map.login
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.startApp
import io.zaltalia.rdr2map.ui.view.MapSelectorAdapter
import io.zaltalia.rdr2map.ui.view.RegionSelectorAdapter
import io.zaltalia.rdr2map.utils.AssetTileProvider
import io.zaltalia.rdr2map.utils.CacheManager
import io.zaltalia.rdr2map.utils.RepositoryHolder
import io.zaltalia.rdr2map.waitUntil
import maps.MapItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    @Test
    fun splashOpensTilesMarkersPolygonAndInfoPanel() {
        val a = startApp().second
        val g = a.mapView.map
        val tiles = g.tileOverlays.single().tileProvider as AssetTileProvider
        // A tile that exists is served with the bytes of the matching asset file.
        assertArrayEquals(a.assets.open("tiles/0-0_0.png").readBytes(), tiles.getTile(0, 0, 0).data)
        // A missing tile returns the provider's one shared blank tile.
        assertSame(tiles.blankTile, tiles.getTile(1, 1, 1))
        assertSame(a.getInfoWindowController(), g.infoWindowAdapter)
        // Map 1 shows locations 1 to 5 and one polygon tagged 5.
        assertEquals(listOf(1, 2, 3, 4, 5), g.markers.map { it.tag })
        assertEquals(5, g.polygons.single().tag)
        g.clickMarker(g.markers[0])
        assertEquals(View.VISIBLE, a.infoPanel.visibility)
        assertEquals("Rusty Axe" to "Leaning against a stump by the water.", a.infoTitle.text to a.infoDescription.text)
        g.clickMarker(g.markers[1])
        assertEquals("Hunting Bow", a.infoTitle.text)
        // Location 2 has no description, so that view is hidden.
        assertEquals(View.GONE, a.infoDescription.visibility)
    }

    @Test
    fun foundLocationsAndNotePinsFollowTheirToggles() {
        val a = startApp().second
        login()
        // Clears the cache before reading the note pin's icon asset.
        CacheManager.invalidate()
        val g = a.mapView.map
        assertEquals("pins/pin-668f56.png", g.markers.single { it.tag is Note }.icon.assetName)
        assertEquals(listOf(1, 2, 3, 4, 5), g.markers.map { it.tag }.filterIsInstance<Int>())
        val buttons = listOf(a.userPanel.toggleFoundLocationsButton, a.userPanel.showNotesButton)
        // Hiding found locations removes 1 and 3, and hiding notes removes the note marker.
        // Turning both back on gives 5 locations plus 1 note.
        buttons.forEach { it.performClick() }
        a.reloadMap()
        assertEquals(listOf(2, 4, 5), g.markers.map { it.tag })
        buttons.forEach { it.performClick() }
        a.reloadMap()
        assertEquals(6, g.markers.size)
    }

    @Test
    fun mapSwitchAndRegionFocus() {
        val a = startApp().second
        val g = a.mapView.map
        a.mapSpinner.setSelection(1)
        waitUntil { store.state.map.currentMapId == 2 }
        assertEquals(2, RepositoryHolder.getMapRepository().currentMap!!.id)
        // Map 2 shows locations 6 to 9 and no polygons.
        assertEquals(listOf(6, 7, 8, 9), g.markers.map { it.tag })
        assertTrue(g.polygons.isEmpty())
        // Region 1 and region 0 each move the camera to their own position.
        a.regionSpinner.setSelection(1)
        waitUntil { g.cameraPosition.target == LatLng(-9.5, 35.5) }
        a.regionSpinner.setSelection(0)
        waitUntil { g.cameraPosition.target == LatLng(5.0, 5.0) }
    }

    @Test
    fun markerRulesAndSelectorTexts() {
        val a = startApp().second
        val s = store.state
        // Location 4 under category 954 gets a bitmap label icon at z-index 99.
        val label = s.map.locations[4].copy().apply { buildMarker(getCategoryById(s, 954)!!) }.markerOptions!!
        assertNotNull(label.icon.bitmap)
        assertEquals(99f, label.zIndex)
        // Category id 3017 under the same category gets z-index 0 but still has a bitmap.
        val text = s.map.locations[4].copy(categoryId = 3017).apply { buildMarker(getCategoryById(s, 954)!!) }.markerOptions!!
        assertEquals(0f to true, text.zIndex to (text.icon.bitmap != null))
        val weapons = getCategoryById(s, 1)!!
        val icon = s.map.locations[2].copy().apply { buildMarker(weapons) }.markerOptions!!.icon
        // The weapons icon is the file that findCategoryIcon resolves, loaded as a bitmap.
        assertEquals(LoadGameAssetsUseCase.findCategoryIcon(weapons).absolutePath, icon.path)
        assertTrue(icon.path.endsWith("weapons.png") && icon.bitmap != null)
        // Category 800 gets a marker anchored at its vertical centre.
        val centred = s.map.locations[2].copy(categoryId = 800).apply { buildMarker(Category(800, "x", "X")) }.markerOptions!!
        assertEquals(0.5f, centred.anchorV)

        val p = FrameLayout(a)
        fun t(v: View) = (v as TextView).text.toString()
        val maps = MapSelectorAdapter(a, listOf(MapItem(1, "World Map", "", 0, 3, listOf(), 256), MapItem(2, "Caves", "", 0, 3, listOf(), 256, false)))
        // The closed view is upper case with " MAP" after the first word of the name, while the
        // dropdown adds " [WIP]" to a map whose last flag is false. That map is drawn at 0.4 alpha
        // and can't be chosen.
        assertEquals(listOf("WORLD MAP", "CAVES MAP"), (0..1).map { t(maps.getView(it, null, p)) })
        assertEquals(listOf("World", "Caves [WIP]"), (0..1).map { t(maps.getDropDownView(it, null, p)) })
        assertEquals(0.4f, maps.getDropDownView(1, null, p).alpha)
        assertFalse(maps.isEnabled(1))
        val regions = RegionSelectorAdapter(a, s.map.regions)
        // A region nested under another is indented with "    - ", and the closed view always
        // reads REGIONS.
        assertEquals(listOf("Lakeside", "    - Eastern Shore"), (0..1).map { t(regions.getDropDownView(it, null, p)) })
        assertEquals("REGIONS", t(regions.getView(1, null, p)))
    }
}
