/*
 * A user's map note read from JSON, placed by latitude, longitude and map id; description and
 * color may be null.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Note(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "color") val color: String?,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "map_id") val mapId: Int
) {
    // Pin images are bundled as assets/pins/pin-<color>.png
    val fileName: String get() = "pin-$color.png"

    /**
     * A null color yields pins/pin-null.png, since the string template prints null.
     */
    val iconPath: String get() = "pins/$fileName"
}
