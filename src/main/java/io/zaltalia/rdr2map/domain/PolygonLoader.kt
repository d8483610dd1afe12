package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.utils.MoshiProvider
import ka.i0
import okio.buffer
import okio.source
import timber.log.Timber

class PolygonLoader {
    /**
     * Any failure, including a missing asset or a null parse result hitting the !!, yields empty
     * PolygonData instead of throwing.
     */
    private fun readPolygons(): PolygonData {
        return try {
            val inputStream = App.get().assets.open("polygons.json")
            val source = inputStream.source().buffer()
            MoshiProvider.getInstance().adapter(PolygonData::class.java).fromJson(source)!!
        } catch (e: Throwable) {
            Timber.i("No polygons found for map")
            PolygonData(listOf())
        }
    }

    fun observePolygons(): i0<PolygonData> = i0.d0 { readPolygons() }
}
