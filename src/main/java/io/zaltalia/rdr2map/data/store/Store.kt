/*
 * Keeps the app's one store. dispatch passes the action and the current state to reduce, keeps the
 * result and emits it to asObservable subscribers. The subject replays nothing, so a new
 * subscriber sees only later dispatches and must read state for the current value. Game loading
 * and login both rebuild the found ids per map. A login before any game load therefore starts with
 * an empty grouping, which LoadGame later fills in.
 */
package io.zaltalia.rdr2map.data.store

import android.util.SparseArray
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.GameMap
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.utils.addOrReplace
import maps.MapItem

/**
 * Holds the app's state; dispatch on the main thread, where each new state is emitted.
 */
class Store(initial: AppState) {
    var state: AppState = initial
        private set

    internal val states = PublishSubject.create<AppState>()

    fun dispatch(action: Action) {
        state = reduce(state, action)
        // Emitted after the assignment, so subscribers that read store.state see the value they
        // receive.
        states.onNext(state)
    }
}

val store = Store(AppState())

fun Store.asObservable(): Observable<AppState> = states.hide()

fun isStoreLoaded(): Boolean = store.state.mapSelector.selected != null

/**
 * The map item list is ignored; only the game and the map id are dispatched.
 */
val mapsAction: (GameData, List<MapItem>, Int) -> Unit = { data, _, mapId ->
    store.dispatch(AppAction.LoadGame(data, mapId))
}

// The found ids grouped by the map of each location, with an entry for every map
private fun revealedByMap(ids: Set<Int>, locations: SparseArray<Location>, maps: List<GameMap>): Map<Int, Set<Int>> {
    // Ids with no loaded location are dropped. For example, ids {3, 9} with only 3 loaded, on map
    // 1, give {1: {3}}.
    val byMap = ids.filter { locations[it] != null }.groupBy { locations[it].mapId }
    // Every listed map gets an entry, empty if nothing was found, and groups for unlisted map ids
    // are dropped.
    return maps.associate { it.id to (byMap[it.id]?.toSet() ?: emptySet()) }
}

private fun reduce(state: AppState, action: Action): AppState = when (action) {
    is AppAction.LoadGame -> {
        val locations = SparseArray<Location>()
        action.game.locations.forEach { locations.put(it.id, it) }
        val map = state.map.copy(
            currentMapId = action.mapId, locations = locations,
            categories = action.game.categories, regions = action.game.regions
        )
        val found = state.user.user?.locations ?: emptySet()
        state.copy(
            map = map,
            user = state.user.copy(revealed = revealedByMap(found, locations, action.game.maps)),
            mapSelector = MapSelectorState(action.game, action.game.maps)
        )
    }
    is AppAction.SetTagFilters -> state.copy(map = state.map.copy(tagCounts = action.counts, selectedTagIds = action.selectedTagIds))
    is StoreActions.LoginAction -> state.copy(
        user = UserState(
            action.user,
            revealedByMap(action.user.locations, state.map.locations, state.mapSelector.maps),
            action.user.notes, action.user.trackedCategoryIds, state.user.routes
        )
    )
    is StoreActions.LogoutAction -> state.copy(user = UserState(revealed = revealedByMap(emptySet(), state.map.locations, state.mapSelector.maps)))
    is StoreActions.AddNoteAction -> state.copy(
        user = state.user.copy(notes = state.user.notes.toMutableList<Note>().apply { addOrReplace(action.note) { a, b -> a.id == b.id } })
    )
    is MapAction.SelectMap -> state.copy(map = state.map.copy(currentMapId = action.mapId))
    is MapAction.ToggleNotes -> state.copy(map = state.map.copy(showNotes = action.show))
    is MapAction.ToggleFound -> state.copy(map = state.map.copy(showFound = action.show))
    is MapAction.RevealLocation -> {
        val ids = state.user.revealed[action.mapId] ?: emptySet()
        // found true adds the id and false removes it. For example, map 2 with {5} revealing 7
        // gives {5, 7}; a missing entry starts empty.
        val revealed = state.user.revealed + (action.mapId to if (action.found) ids + action.locationId else ids - action.locationId)
        state.copy(user = state.user.copy(revealed = revealed))
    }
    else -> state
}
