/*
 * One map of the game as read from JSON, with its zoom range, LatLng bounds and tile size.
 * toMapItem copies every field except key and url into a MapItem, which the main screen's map
 * selector lists.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import maps.MapItem

@JsonClass(generateAdapter = true)
data class GameMap(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "key") val key: String,
    @Json(name = "url") val url: String,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "min_zoom") val minZoom: Int,
    @Json(name = "max_zoom") val maxZoom: Int,
    @Json(name = "bounds") val bounds: List<LatLng>,
    @Json(name = "tile_size") val tileSize: Int
) {
    // The map as the selectors and the map repository show it
    fun toMapItem(): MapItem = MapItem(id, name, imageUrl, minZoom, maxZoom, bounds, tileSize)
}
