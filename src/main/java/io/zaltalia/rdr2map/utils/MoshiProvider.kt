/*
 * Gives a Moshi instance, or a builder, with the LatLng adapter and the app's adapter factory
 * already registered. Each getMoshi call builds a new instance.
 */
package io.zaltalia.rdr2map.utils

import adapters.AppJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.zaltalia.rdr2map.model.LatLngJsonAdapter

object MoshiProvider {
    fun getMoshi(): Moshi {
        return getMoshiBuilder()
            .build()
    }

    fun getMoshiBuilder(): Moshi.Builder {
        return Moshi.Builder()
            .add(LatLngJsonAdapter())
            .add(AppJsonAdapterFactory())
    }
}
