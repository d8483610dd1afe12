package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.store

/**
 * The map's in-memory caches.
 */
object CacheManager {
    var selectedGameId: Int? = null
        private set

    fun setSelectedGame(id: Int) {
        selectedGameId = id
    }

    fun clear() {
        MarkerIconCache.markerIconCache.clear()
    }

    // Takes the current map's notes from the store again and redraws them
    fun invalidate() {
        RepositoryHolder.getMapRepository().saveNotes(UserSelectors.getNotesForCurrentMap(store.state))
        RepositoryHolder.instanceOrNull()?.reload()
    }
}
