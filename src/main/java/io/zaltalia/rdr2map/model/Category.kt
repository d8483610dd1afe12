package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "id") val id: Int,
    @Json(name = "key") val key: String,
    @Json(name = "title") val title: String
) {
    /**
     * Kept out of JSON: whether the map shows this category's markers.
     */
    @Transient
    var isVisible: Boolean = true
}
