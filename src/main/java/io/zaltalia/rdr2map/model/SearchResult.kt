/*
 * Search response that holds the matching ids as long values.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResult(@Json(name = "ids") val ids: List<Long>)
