/*
 * Holds a user's account data as decoded from JSON by Moshi, mapping snake_case keys such as
 * api_token onto the properties.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time; every property is non-null without a default, so a
 * missing key or null value fails decoding.
 */
@JsonClass(generateAdapter = true)
class User(
    @Json(name = "id") val id: Int,
    @Json(name = "email") val email: String,
    @Json(name = "api_token") val authToken: String,
    @Json(name = "locations") val locations: Set<Int>,
    @Json(name = "is_pro") val isPro: Boolean,
    @Json(name = "is_member") val isMember: Boolean,
    @Json(name = "has_ign_plus") val hasIgnPlus: Boolean,
    @Json(name = "tracked_category_ids") val trackedCategoryIds: Set<Int>,
    @Json(name = "presets") val presets: List<Preset>,
    @Json(name = "notes") val notes: List<Note>
)
