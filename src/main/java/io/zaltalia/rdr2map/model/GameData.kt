/*
 * The game's JSON payload: identity, URLs, maps, locations, categories and regions, which the
 * store's game load spreads into its state. GameUrls holds the base URL and the marker sprite URL.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameData(
    @Json(name = "id") val id: Int,
    @Json(name = "slug") val slug: String,
    @Json(name = "urls") val urls: GameUrls,
    @Json(name = "maps") val maps: List<GameMap>,
    @Json(name = "locations") val locations: List<Location>,
    @Json(name = "categories") val categories: List<Category>,
    @Json(name = "regions") val regions: List<Region>
)

@JsonClass(generateAdapter = true)
data class GameUrls(
    @Json(name = "base_url") val baseUrl: String,
    @Json(name = "marker_sprite") val markerSprite: String
)
