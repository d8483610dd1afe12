/*
 * Loads polygon data from the bundled polygons.json asset with Moshi, wrapped in a Single so the
 * read runs on subscription.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.utils.MoshiProvider
import io.reactivex.Single
import okio.buffer
import okio.source
import timber.log.Timber

class PolygonLoader {
    private fun readPolygons(): PolygonData {
        return try {
            val inputStream = App.instance.assets.open("polygons.json")
            inputStream.source().buffer().use { source ->
                MoshiProvider.getMoshi().adapter(PolygonData::class.java).fromJson(source)!!
            }
        } catch (e: Throwable) {
            Timber.i("No polygons found for map")
            PolygonData(listOf())
        }
    }

    fun observePolygons(): Single<PolygonData> = Single.fromCallable { readPolygons() }
}
