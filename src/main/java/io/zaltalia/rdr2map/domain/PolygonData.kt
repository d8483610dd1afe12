/*
 * JSON wrapper that holds the list of location polygons under the key polygons.
 */
package io.zaltalia.rdr2map.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.zaltalia.rdr2map.model.LocationPolygon

@JsonClass(generateAdapter = true)
data class PolygonData(@Json(name = "polygons") val polygons: List<LocationPolygon>)
