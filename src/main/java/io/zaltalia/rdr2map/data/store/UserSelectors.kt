/*
 * Read-only queries over AppState that match the user's revealed location ids, kept per map id,
 * and the user's notes against map data, with most lookups limited to the current map.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Note

object UserSelectors {
    fun getLocationIdsInCategory(
        state: AppState,
        categoryId: Int
    ): List<Int> = state.run {
        // Flattens the revealed ids of every map, not just the current one, keeping each id whose
        // location has the given category.
        user.revealed.flatMap {
            it.value.filter { locationId ->
                map.locations[locationId].categoryId == categoryId
            }
        }
    }

    fun getRevealedIds(state: AppState): Set<Int> = state.run {
        // getValue throws if the current map id has no entry in revealed.
        user.revealed.getValue(map.currentMapId)
    }

    fun findNoteById(state: AppState, noteId: String): Note = state.run {
        // first throws NoSuchElementException when no note has this id.
        user.notes.first { it.id == noteId }
    }

    fun getNotesForCurrentMap(state: AppState): List<Note> = state.run {
        val currentMapId = map.currentMapId
        user.notes.filter { it.mapId == currentMapId }
    }

    fun countLocations(state: AppState): Int = state.run {
        user.revealed.values.sumBy { it.size }
    }

    fun containsLocation(state: AppState, locationId: Int): Boolean {
        return state.user.revealed.getValue(state.map.currentMapId).contains(locationId)
    }
}
