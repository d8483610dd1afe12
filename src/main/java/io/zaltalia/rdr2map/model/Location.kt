/*
 * Reads a map location from JSON through a generated Moshi adapter and turns it into Google Maps
 * marker options. A caller passes the matching Category to buildMarker, which stores the result in
 * markerOptions and may set hasCircle. Both of these fields are transient, so they are left out of
 * JSON. Locations whose own categoryId is in one of the listed groups get their title drawn as a
 * text-label icon, and all others use the cached category icon.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.google.maps.android.ui.IconGenerator as BubbleIconGenerator
import features.Feature
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.utils.IconGenerator
import io.zaltalia.rdr2map.utils.MarkerIconCache
import io.zaltalia.sonsoftheforestmap.R
import kotlin.jvm.Transient
import androidx.core.graphics.ColorUtils

@JsonClass(generateAdapter = true)
data class Location(
    @Json(name = "id") val id: Int,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "region_id") val regionId: Int?,
    @Json(name = "map_id") val mapId: Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "media") val media: List<MediaItem>,
    @Json(name = "tags") val tags: Set<Int>,
    @Json(name = "features") val features: List<Feature>?
) {

    /**
     * Stays null until buildMarker runs, and each call replaces it with a new options object.
     */
    @Transient
    var markerOptions: MarkerOptions? = null

    /**
     * Becomes true only when the passed category's id is 214, and nothing resets it, so a later
     * call with another category leaves it true.
     */
    @Transient
    var hasCircle = false

    /**
     * The label branches choose by this location's categoryId, while the circle flag and the
     * centered anchor depend on the passed category's id, and the two ids need not match.
     */
    fun buildMarker(category: Category) {

        if (category.id == 214) {
            hasCircle = true
        }

        // Every branch keeps the title, snippet and position set here, and only the icon, z-index
        // and anchor differ below.
        val options = MarkerOptions()
            .title(title)
            .snippet(description)
            .position(LatLng(latitude, longitude))

        // Some categories are drawn as text labels instead of icons
        when (categoryId) {
            954, 978 -> {
                // The bubble background is colorBackground with alpha 150 out of 255, about 59%
                // opaque, behind the title text.
                with(
                    BubbleIconGenerator(App.instance).apply {
                        setColor(
                            ColorUtils.setAlphaComponent(
                                App.instance.resources.getColor(R.color.colorBackground), 150
                            )
                        )
                        setTextAppearance(R.style.AppTheme_TextMarker_Default)
                    }
                ) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(makeIcon(options.title)))
                    // A z-index of 99 draws these labels above markers left at 0.
                    options.zIndex(99.0f)
                }
            }
            3584, 4154 -> {
                val app = App.instance
                with(
                    IconGenerator(app).apply {
                        setAppearanceRes(R.style.AppTheme_TextMarker_Default)
                        applyFont(app)
                    }
                ) {
                    // The title is uppercased before drawing, so a title of "camp" shows as
                    // "CAMP".
                    options.icon(BitmapDescriptorFactory.fromBitmap(makeIcon(options.title!!.toUpperCase())))
                    options.zIndex(0.0f)
                }
            }
            3017, 4937, 5402 -> {
                val app = App.instance
                with(
                    IconGenerator(app).apply {
                        setAppearanceRes(R.style.AppTheme_TextMarker_Default)
                        applyFont(app)
                    }
                ) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(makeIcon(options.title)))
                    options.zIndex(0.0f)
                }
            }
            5741, 4634, 2200, 1896, 1450 -> {
                val app = App.instance
                with(
                    IconGenerator(app).apply {
                        setAppearanceRes(R.style.AppTheme_TextMarker_Default)
                        applyFont(app)
                        // makeIcon runs inside apply here, on the generator after its appearance
                        // and font are set, so the icon is built the same way as in the branches
                        // above.
                        options.icon(BitmapDescriptorFactory.fromBitmap(makeIcon(options.title)))
                    }
                ) {
                    options.zIndex(99.0f)
                }
            }
            else -> {
                // The icon comes from a per-category cache, so many markers of one category can
                // share one descriptor.
                options.icon(MarkerIconCache.getMarkerIcon(category))

                when (category.id) {
                    800,
                    804,
                    806,
                    807,
                    798 -> {
                        // Centers the icon on the position instead of the default bottom-center
                        // anchor at (0.5, 1.0).
                        options.anchor(0.5f, 0.5f)
                    }
                }
            }
        }

        markerOptions = options
    }

}
