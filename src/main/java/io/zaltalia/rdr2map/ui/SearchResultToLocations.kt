/*
 * Turns a search result into the matching locations from the store's map state.
 */
package io.zaltalia.rdr2map.ui

import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.SearchResult

object SearchResultToLocations : (SearchResult) -> ArrayList<Location> {

    override fun invoke(result: SearchResult): ArrayList<Location> {
        val locationsById = store.state.map.locations
        // Each id is converted with toInt() and looked up, and ids with no stored location are
        // dropped. For example, ids 5 and 9 with only 5 stored yield one location.
        return result.ids.mapNotNullTo(ArrayList<Location>(result.ids.size)) {
            locationsById.get(it.toInt())
        }
    }
}
