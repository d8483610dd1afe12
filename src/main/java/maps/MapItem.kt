package maps

import com.google.android.gms.maps.model.LatLng

/**
 * A map as the selectors and the map repository show it; enabled null counts as available.
 */
data class MapItem(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val minZoom: Int,
    val maxZoom: Int,
    val bounds: List<LatLng>,
    val tileSize: Int,
    val enabled: Boolean? = null
)
