/*
 * Immutable snapshot of the app held by the store, split into map view, user and selected game.
 * Every field has a default, so AppState() is the empty starting state. The reducer produces new
 * snapshots with copy and builds a new location SparseArray on each game load.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.GameMap
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.Region
import io.zaltalia.rdr2map.model.User

data class AppState(
    val map: MapState = MapState(),
    val user: UserState = UserState(),
    val mapSelector: MapSelectorState = MapSelectorState()
) {
    /**
     * Throws if no game has been loaded yet; isStoreLoaded checks this same field.
     */
    fun selectedGame(): GameData = mapSelector.selected!!
}

data class MapState(
    val currentMapId: Int = 0,
    // Every location of the game, by id
    val locations: SparseArray<Location> = SparseArray(),
    val categories: List<Category> = emptyList(),
    val regions: List<Region> = emptyList(),
    val showNotes: Boolean = true,
    val showFound: Boolean = true,
    val tagCounts: Map<Int, Int> = emptyMap(),
    val selectedTagIds: Set<Int> = emptySet()
)

data class UserState(
    val user: User? = null,
    // Found location ids by map id
    val revealed: Map<Int, Set<Int>> = emptyMap(),
    val notes: List<Note> = emptyList(),
    // Tracked categories
    val categoryIds: Set<Int> = emptySet(),
    val routes: List<Any> = emptyList()
)

data class MapSelectorState(val selected: GameData? = null, val maps: List<GameMap> = emptyList())
