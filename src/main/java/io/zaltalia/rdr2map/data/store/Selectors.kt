/*
 * Read helpers over the store state. getCategoryById gives null when no id matches, while
 * mapInfoFor throws if the current map id is absent from the loaded maps.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.GameMap

object CategorySelectors {
    fun selectCategories(state: AppState): List<Category> = state.map.categories

    fun getCategoryById(state: AppState, id: Int): Category? = state.map.categories.firstOrNull { it.id == id }
}

object MapSelector {
    // The current map
    fun mapInfoFor(state: AppState): GameMap = state.mapSelector.maps.first { it.id == state.map.currentMapId }
}
