/*
 * Tests logging out, the persisted session with its sync guard, and the user selectors. Logging
 * out is checked for a regular user, for a pro user with no activity, and for a pro user with one,
 * and only the last restarts the app at the splash screen. The sync test swaps the API for one
 * that never answers so that a second sync call can be seen being dropped. A UserManager built by
 * reflection shows that the session survives a restart.
 */
package io.zaltalia.rdr2map

import android.content.Intent
import io.reactivex.subjects.SingleSubject
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.StoreActions
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.UserState
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.UserSessionHelper
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import io.zaltalia.rdr2map.utils.MarkerIconCache
import io.zaltalia.rdr2map.utils.RepositoryHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Test
    fun logOutStoresTheUserRedrawsItsNotesAndRestartsForPro() {
        val map = startApp().second
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Logs in through the API directly, so the store only gets the user when logOut puts it
        // there.
        val user = ApiProvider.getApi().login("user@mail.example", "secret").blockingGet()
        assertTrue(MarkerIconCache.markerIconCache.isNotEmpty())
        UserSessionHelper.logOut(map, user)
        assertSame(user, store.state.user.user)
        // Logging out empties the marker icon cache but keeps the user's note on the map as a
        // marker titled "Camp spot".
        assertTrue(MarkerIconCache.markerIconCache.isEmpty())
        assertEquals(listOf("note-1"), RepositoryHolder.getMapRepository().notes.map { it.id })
        assertTrue(map.mapView.map.markers.any { it.title == "Camp spot" })
        // A regular user's logout starts no activity.
        assertNull(app.nextStartedActivity)
        login("pro@mail.example")
        // A pro logout with no activity ends the session without a restart.
        UserSessionHelper.logOut(null, store.state.user.user!!)
        assertFalse(UserManager.instance().isLoggedIn)
        login("pro@mail.example")
        // With an activity, a pro logout restarts at the splash screen as a new, cleared task.
        UserSessionHelper.logOut(map, store.state.user.user!!)
        assertFalse(UserManager.instance().isLoggedIn)
        val next = app.nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun sessionOutlivesARestartAndSyncRunsOneAtATime() {
        startApp()
        // No sync is needed while logged out, and one is needed right after login.
        assertFalse(UserManager.instance().needsSync())
        login()
        val um = UserManager.instance()
        assertTrue(um.needsSync())
        val pending = SingleSubject.create<Any>()
        var calls = 0
        // Every API call returns the same Single that never finishes, so the second sync, made
        // while the first is still running, makes no call.
        withApi({ calls++; pending }) { um.sync(); um.sync() }
        assertEquals(1, calls)
        // A failed sync still clears isSyncing.
        pending.onError(IOException())
        waitUntil { !um.isSyncing }
        // The server adds location 5, and a successful sync brings it into the store and clears
        // needsSync.
        ApiProvider.getApi().updateLocation(5).blockingAwait()
        um.sync()
        waitUntil { !um.isSyncing }
        assertTrue(5 in store.state.user.user!!.locations)
        assertFalse(um.needsSync())
        // After the store drops the user, a newly built UserManager restores the session and its
        // locations.
        store.dispatch(StoreActions.LogoutAction)
        val restarted = UserManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        assertTrue(restarted.isLoggedIn && 5 in store.state.user.user!!.locations)
        // Clearing the session on one instance logs both out and removes the user from the store.
        um.clearSession()
        assertFalse(um.isLoggedIn || restarted.isLoggedIn)
        assertNull(store.state.user.user)
    }

    @Test
    fun selectorsReadTheCurrentMapAndAcrossMaps() {
        startApp()
        val note = { id: String, mapId: Int -> Note(id, id, null, null, 0.0, 0.0, mapId) }
        // Map 1 is current, with found {1, 3}. Map 2 has found {6}, and there is one note on each
        // map.
        val s = store.state.copy(user = UserState(revealed = mapOf(1 to setOf(1, 3), 2 to setOf(6)), notes = listOf(note("a", 1), note("b", 2))))
        // getRevealedIds reads only the current map, while getLocationIdsInCategory looks across
        // maps, where locations 3 and 6 are in category 3.
        assertEquals(setOf(1, 3), UserSelectors.getRevealedIds(s))
        assertEquals(listOf(3, 6), UserSelectors.getLocationIdsInCategory(s, 3).sorted())
        assertEquals(listOf("a"), UserSelectors.getNotesForCurrentMap(s).map { it.id })
        // countLocations adds up all maps: 2 + 1 = 3.
        assertEquals(3, UserSelectors.countLocations(s))
        assertEquals(2, UserSelectors.findNoteById(s, "b").mapId)
        // containsLocation checks only the current map, so 6 on map 2 is not found.
        assertTrue(UserSelectors.containsLocation(s, 3) && !UserSelectors.containsLocation(s, 6))
    }
}
