package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import maps.MapItem

/**
 * A map manager: what the map screen shows. The companion keeps the one in use and the map
 * repository (the current map and the notes drawn on it).
 */
abstract class RepositoryHolder {
    abstract fun setLocationsVisible(visible: Boolean)

    abstract fun showLocations(locations: List<Location>, shouldShowAllVisible: Boolean = false)

    abstract fun focusLocations(locations: List<Location>)

    abstract fun selectLocation(locationId: Int)

    // Draws the current map's locations and notes again
    abstract fun reload()

    class MapRepository {
        var currentMap: MapItem? = null
        var notes: List<Note> = emptyList()
            private set

        fun clear() {
            notes = emptyList()
        }

        fun saveNotes(notes: List<Note>) {
            this.notes = notes
        }
    }

    companion object {
        private var manager: RepositoryHolder? = null
        private val mapRepository = MapRepository()

        fun instance(): RepositoryHolder = manager ?: throw UninitializedPropertyAccessException("map manager")

        fun instanceOrNull(): RepositoryHolder? = manager

        fun setInstance(holder: RepositoryHolder?) {
            manager = holder
        }

        fun isReady(): Boolean = mapRepository.currentMap != null

        fun setCurrentMap(map: MapItem) {
            mapRepository.currentMap = map
        }

        fun getMapRepository(): MapRepository = mapRepository
    }
}
