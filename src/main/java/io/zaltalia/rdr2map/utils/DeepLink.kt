/*
 * Models parsed links as a sealed hierarchy of location, region and map targets, where the Other
 * variants add a map key, plus two types that keep the raw URI.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri

sealed class DeepLink

data class LocationDeepLink(val locationId: Int) : DeepLink()

data class OtherMapLocationDeepLink(val locationId: Int, val mapKey: String) : DeepLink()

data class RegionDeepLink(val regionId: Int) : DeepLink()

data class OtherMapRegionDeepLink(val regionId: Int, val mapKey: String) : DeepLink()

data class MapDeepLink(val mapKey: String) : DeepLink()

data class NwdbLink(val uri: Uri) : DeepLink()

data class UnknownDeepLink(val uri: Uri) : DeepLink()
