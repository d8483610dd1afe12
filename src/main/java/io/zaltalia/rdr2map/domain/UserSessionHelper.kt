package io.zaltalia.rdr2map.domain

import io.zaltalia.rdr2map.MapConfig
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.data.store.StoreActions
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import io.zaltalia.rdr2map.utils.CacheManager
import io.zaltalia.rdr2map.utils.RepositoryHolder

class UserSessionHelper {

    companion object {
        /***
         * Stores the given user and resets the cached user data on the device,
         * then reloads the map.
         */
        fun logOut(activity: MapActivity?, user: User) {
            // Despite the logOut name, this dispatches a login action for the passed user.
            store.dispatch(StoreActions.LoginAction(user))
            CacheManager.clear()
            RepositoryHolder.getMapRepository().clear()
            // Order matters: the dispatch runs first, so this selector reads state holding the
            // given user, and the repository is cleared before these notes go in.
            RepositoryHolder.getMapRepository().saveNotes(UserSelectors.getNotesForCurrentMap(store.state))

            activity?.reloadMap()
            // Pro users on map type 1 restart through the splash screen
            if (MapConfig.gameConfig.mapType == 1 && user.isPro) {
                UserManager.instance().clearSession()
                activity?.let { SplashScreenActivity.start(it) }
            }
        }
    }
}
