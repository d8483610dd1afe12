package features

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import geo.GeoPoint

/**
 * A shape drawn for a location or region: its type and its points.
 */
@JsonClass(generateAdapter = true)
data class Feature(@Json(name = "type") val type: String, @Json(name = "points") val points: List<GeoPoint>)
