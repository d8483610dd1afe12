/*
 * An id and title pair read from JSON.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Preset(@Json(name = "id") val id: Int, @Json(name = "title") val title: String)
