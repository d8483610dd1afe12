/*
 * A media entry read from JSON that holds only its URL.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaItem(@Json(name = "url") val url: String)
