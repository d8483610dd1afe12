/*
 * Each reload first runs and clears the removal callbacks in drawn, then builds a fresh
 * markerLayer and draws again from store.state. It draws markers for locations whose category is
 * visible and which are either unfound or allowed by showFound. It draws note pins from the map
 * repository when showNotes is set, and polygons whose location lies on the current map.
 * showLocations and selectLocation look markers up in the layer by location id, and can draw a
 * missing one on demand. All filtering reads the store at call time.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import io.zaltalia.rdr2map.data.store.CategorySelectors
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.PolygonData
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.Location

/**
 * Draws the current map's locations as markers, its notes as pins and the polygons.
 */
class MarkerMapManager(private val map: GoogleMap, private val polygons: PolygonData) : RepositoryHolder() {

    /** The location markers on the map, by location id. */
    class MarkerLayer {
        /**
         * The LinkedHashMap keeps markers in the order they were drawn.
         */
        val markers = LinkedHashMap<Int, Marker>()

        fun findMarker(locationId: Int): Marker? = markers[locationId]
    }

    /**
     * Null until the first reload; each reload replaces it, so earlier layers are dropped.
     */
    var markerLayer: MarkerLayer? = null
        private set

    // Removes what this manager drew; the map's tile overlay stays
    private val drawn = ArrayList<() -> Unit>()

    override fun reload() {
        // Runs every removal from the previous pass, covering markers, note pins and polygons,
        // before anything new is added.
        drawn.forEach { it() }
        drawn.clear()
        val layer = MarkerLayer()
        markerLayer = layer
        val state = store.state
        // Holds the ids already found on the current map; a missing entry counts as none found.
        val found = state.user.revealed[state.map.currentMapId] ?: emptySet()
        locationsOfMap().forEach { location ->
            val category = CategorySelectors.getCategoryById(state, location.categoryId)
            // For example, with showFound false, a location in a visible category whose id is in
            // found gets no marker.
            if (category != null && category.isVisible && (state.map.showFound || location.id !in found)) {
                addMarker(location, category)
            }
        }
        // Note pins come from the map repository, not from the store; CacheManager.invalidate is
        // what refreshes that repository's notes.
        if (state.map.showNotes) {
            RepositoryHolder.getMapRepository().notes.forEach { note ->
                map.addMarker(
                    MarkerOptions().position(LatLng(note.latitude, note.longitude)).title(note.title)
                        .snippet(note.description).icon(BitmapDescriptorFactory.fromAsset(MarkerIcons.iconFor(note)))
                ).also { drawn.add(it::remove) }.setMarkerNote(note)
            }
        }
        // Only the areas of locations on the current map
        polygons.polygons.filter { p -> p.locationId?.let { state.map.locations[it] }?.mapId == state.map.currentMapId }.forEach { polygon ->
            val shape = map.addPolygon(PolygonOptions().addAll(polygon.points))
            // Registered so the next reload removes this polygon too.
            drawn.add(shape::remove)
            // The tag lets polygonLocation resolve the shape back to its location.
            polygon.locationId?.let { shape.setPolygonLocationId(it) }
        }
    }

    private fun locationsOfMap(): List<Location> {
        val state = store.state
        val all = state.map.locations
        // Walks the collection by index with size() and valueAt, then keeps only the locations of
        // the current map.
        return (0 until all.size()).map { all.valueAt(it) }.filter { it.mapId == state.map.currentMapId }
    }

    // The category is looked up when the caller has not done so already
    private fun addMarker(
        location: Location,
        category: Category? = CategorySelectors.getCategoryById(store.state, location.categoryId)
    ): Marker? {
        // A location whose category cannot be found gets no marker.
        if (category == null) return null
        // Options are built once per location and reused on later reloads.
        if (location.markerOptions == null) location.buildMarker(category)
        val marker = map.addMarker(location.markerOptions!!)
        drawn.add(marker::remove)
        marker.setMarkerLocationId(location.id)
        // Added to the current layer so findMarker can return it.
        markerLayer?.markers?.put(location.id, marker)
        return marker
    }

    override fun setLocationsVisible(visible: Boolean) {
        // Only location markers change; note pins and polygons keep their visibility.
        markerLayer?.markers?.values?.forEach { it.isVisible = visible }
    }

    // Shows the given locations; with shouldShowAllVisible, also those whose markers were not drawn
    override fun showLocations(locations: List<Location>, shouldShowAllVisible: Boolean) {
        locations.forEach { location ->
            val marker = markerLayer?.findMarker(location.id) ?: if (shouldShowAllVisible) addMarker(location) else null
            // Undoes an earlier setLocationsVisible(false) for these markers.
            marker?.isVisible = true
        }
    }

    override fun focusLocations(locations: List<Location>) {
        // LatLngBounds.Builder.build throws when nothing was included, hence the early return.
        if (locations.isEmpty()) return
        val builder = LatLngBounds.Builder()
        locations.forEach { builder.include(LatLng(it.latitude, it.longitude)) }
        // The 100 is padding in pixels around the bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    override fun selectLocation(locationId: Int) {
        // Draws the marker even when the filters had left it out; an unknown id does nothing.
        val marker = markerLayer?.findMarker(locationId) ?: store.state.map.locations[locationId]?.let { addMarker(it) } ?: return
        marker.isVisible = true
        marker.showInfoWindow()
        map.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
    }
}
