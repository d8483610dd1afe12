/*
 * Decides free-tier caps from the global store's current state; every check unwraps the user with
 * !!, so call these only after a user is in the store.
 */
package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.store

class FreeTierLimits {
    companion object {
        fun isBelowLimit(mapId: Int): Boolean {
            if (mapId == 1) {
                val user = store.state.user.user!!
                if (user.isPro.not()) {
                    // Map 1 counts revealed entries for that map, taking a missing entry as 0, so
                    // 199 passes and 200 blocks; other maps compare the location count against
                    // 100.
                    val visitedCount = store.state.user.revealed[mapId]?.size ?: 0
                    if (visitedCount >= 200) {
                        return false
                    }
                }
            } else {
                val user = store.state.user.user!!
                if (user.isPro.not() && UserSelectors.countLocations(store.state) >= 100) {
                    return false
                }
            }
            return true
        }


        fun canAddPin(): Boolean {
            val user = store.state.user.user!!
            // Pro users are never capped; others may add while they hold fewer than 5 notes.
            return user.isPro || store.state.user.notes.size < 5
        }

        fun canAddRoute(): Boolean {
            val user = store.state.user.user!!
            return user.isPro || store.state.user.routes.size < 2
        }
    }
}
