/*
 * Caches one marker icon per category id in a shared companion map, so each icon file is decoded
 * into a BitmapDescriptor only once.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.zaltalia.rdr2map.MapConfig
import io.zaltalia.rdr2map.domain.LoadGameAssetsUseCase
import io.zaltalia.rdr2map.model.Category

class MarkerIconCache {

    companion object {
        var markerIconCache = mutableMapOf<Int, BitmapDescriptor>()

        /**
         * With local assets this returns the absolute path of the icon file; otherwise the path
         * comes from LoadGameAssetsUseCase.getIconPath.
         */
        fun getIconPath(category: Category) = if (MapConfig.gameConfig.hasLocalAssets()) {
            LoadGameAssetsUseCase.findCategoryIcon(category).absolutePath
        } else LoadGameAssetsUseCase.getIconPath(category)

        /**
         * The first call for an id loads the descriptor and stores it. Later calls return the
         * cached value, even if the icon file has since changed.
         */
        fun getMarkerIcon(category: Category) = if (!markerIconCache.containsKey(category.id)) {
            val descriptor = BitmapDescriptorFactory.fromPath(LoadGameAssetsUseCase.findCategoryIcon(category).absolutePath)
            markerIconCache[category.id] = descriptor
            descriptor
        } else markerIconCache[category.id]
    }
}
