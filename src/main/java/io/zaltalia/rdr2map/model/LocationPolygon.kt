package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A region's outline, or a location's area in polygons.json (then with its location id).
 */
@JsonClass(generateAdapter = true)
data class LocationPolygon(
    @Json(name = "points") val points: List<LatLng>,
    @Json(name = "location_id") val locationId: Int? = null
)
