/*
 * Defines the actions the store's reducer accepts, grouped by area: session and notes, game
 * loading and tag filters, and map view changes. All of them share the Action marker, so dispatch
 * takes any of them. Each action carries the values that its reducer branch copies into the state.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.User

interface Action

sealed class StoreActions : Action {
    data class LoginAction(val user: User) : StoreActions()
    object LogoutAction : StoreActions()
    data class AddNoteAction(val note: Note) : StoreActions()
}

sealed class AppAction : Action {
    data class LoadGame(val game: GameData, val mapId: Int) : AppAction()
    data class SetTagFilters(val counts: Map<Int, Int>, val selectedTagIds: Set<Int>) : AppAction()
}

sealed class MapAction : Action {
    data class SelectMap(val mapId: Int) : MapAction()
    data class ToggleNotes(val show: Boolean) : MapAction()
    data class ToggleFound(val show: Boolean) : MapAction()
    data class RevealLocation(val mapId: Int, val locationId: Int, val found: Boolean) : MapAction()
}
