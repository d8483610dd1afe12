/*
 * Moshi adapter methods that map a LatLng to and from a lat/lng object. Reading throws if either
 * key is missing, since getValue requires both.
 */
package io.zaltalia.rdr2map.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Reads and writes a LatLng as {"lat": .., "lng": ..}.
 */
class LatLngJsonAdapter {
    @FromJson
    fun fromJson(json: Map<String, Double>): LatLng = LatLng(json.getValue("lat"), json.getValue("lng"))

    @ToJson
    fun toJson(latLng: LatLng): Map<String, Double> = mapOf("lat" to latLng.latitude, "lng" to latLng.longitude)
}
