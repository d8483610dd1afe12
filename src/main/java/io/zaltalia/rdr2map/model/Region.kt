/*
 * Holds a region read from JSON and derives its map geometry on demand. getBounds and
 * getCenterLatLng compute their result once and store it in the transient fields; getCenterLatLng
 * may call getBounds and so fill both caches.
 */
package io.zaltalia.rdr2map.model

import features.Feature
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Region(
    @Json(name = "id")
    val id: Int,
    @Json(name = "parent_region_id")
    val parentRegionId: Int?,
    @Json(name = "title")
    val title: String,
    @Json(name = "polygon")
    val polygon: LocationPolygon?,
    @Json(name = "center_x")
    val centerX: Double?,
    @Json(name = "center_y")
    val centerY: Double?,
    @Json(name = "features")
    val features: List<Feature>?
) {
    /**
     * Transient caches stay out of JSON; null means not yet computed or not computable.
     */
    @Transient
    var cachedCenterLatLng: LatLng? = null
    @Transient
    var cachedLatLngBounds: LatLngBounds? = null

    fun getBounds(): LatLngBounds? {
        if (cachedLatLngBounds != null) return cachedLatLngBounds
        if (polygon != null) {
            val regionBuilder = LatLngBounds.Builder()
            // Every polygon point widens the builder; build() throws if the point list is empty.
            polygon.points.forEach(regionBuilder::include)
            cachedLatLngBounds = regionBuilder.build()
        }
        return cachedLatLngBounds
    }

    // Uses the explicit center if both coordinates are set, otherwise the center of the polygon's bounds.
    fun getCenterLatLng(): LatLng? {
        if (cachedCenterLatLng != null) return cachedCenterLatLng
        if (centerX != null && centerY != null) {
            // LatLng takes latitude first, so centerY is latitude and centerX longitude.
            cachedCenterLatLng = LatLng(centerY, centerX)
        } else if (polygon != null) {
            cachedCenterLatLng = getBounds()?.center
        }
        return cachedCenterLatLng
    }
}
