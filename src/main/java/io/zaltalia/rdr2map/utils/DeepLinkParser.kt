/*
 * Sorts an incoming URI by reading the store's state. Links under the selected source's base URL
 * resolve to a map and then to a location, a region or the map itself, each as a current-map or
 * other-map deep link. Links starting with the nwdb prefix become NwdbLink, and everything else
 * becomes UnknownDeepLink. Any exception while parsing, such as a missing selection or a
 * non-numeric id, is logged and gives null.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri
import io.zaltalia.rdr2map.data.store.MapSelector
import io.zaltalia.rdr2map.data.store.store
import timber.log.Timber

class DeepLinkParser {
    fun parse(uri: Uri): DeepLink? {
        return try {
            val uriString = uri.toString()
            val state = store.state

            when {
                // A null selection throws here, and the catch turns it into a null result.
                uriString.startsWith(state.mapSelector.selected!!.urls.baseUrl) -> {
                    val map = MapSelector.mapInfoFor(state)

                    // The current map wins when its url prefixes the link; otherwise the first
                    // listed map whose url does is used.
                    val selectedMap = if (uriString.startsWith(map.url)) {
                        map
                    } else {
                        state.mapSelector.maps.firstOrNull { uriString.startsWith(it.url) }
                    }

                    if (selectedMap == null) {
                        Timber.w("Couldn't find map for deep link: $uriString")
                        return null
                    }

                    when {
                        // Location ids are checked before regions, so a link carrying both gives a
                        // location link.
                        uri.getQueryParameter("locationIds") != null -> {
                            // Only the first of the comma-separated ids is used, so
                            // locationIds=12,40 gives 12.
                            val locationId = uri.getQueryParameter("locationIds")
                                ?.split(",")
                                ?.map { it.toInt() }
                                ?.firstOrNull()
                                ?: return null

                            // The identity check holds only when the current map itself was picked
                            // above, so any other matching map gives an other-map link.
                            if (map === selectedMap) {
                                LocationDeepLink(locationId)
                            } else {
                                OtherMapLocationDeepLink(locationId, selectedMap.key)
                            }
                        }

                        uri.getQueryParameter("regions") != null -> {
                            val regionId = uri.getQueryParameter("regions")
                                ?.split(",")
                                ?.map { it.toInt() }
                                ?.firstOrNull()
                                ?: return null

                            if (map === selectedMap) {
                                RegionDeepLink(regionId)
                            } else {
                                OtherMapRegionDeepLink(regionId, selectedMap.key)
                            }
                        }

                        else -> {
                            MapDeepLink(selectedMap.key)
                        }
                    }
                }

                uriString.startsWith("https://nwdb") -> {
                    NwdbLink(uri)
                }
                else -> {
                    UnknownDeepLink(uri)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }
}
