/*
 * Latitude and longitude read from the JSON keys lat and lng, and also exposed as functions.
 */
package geo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoPoint(@Json(name = "lat") val lat: Double, @Json(name = "lng") val lng: Double) {
    fun lat(): Double = lat

    fun lng(): Double = lng
}
