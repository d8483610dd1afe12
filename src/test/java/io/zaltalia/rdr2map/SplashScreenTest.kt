/*
 * Tests the splash screen's startup: downloading assets, reading Nazar cycles, loading maps, and
 * then opening the map screen. Its failure states show an error text, hide the logo and show the
 * website button, and tapping the error retries. API faults the local server can't produce are
 * made by swapping in answers through withApi. Stopping the server covers the unknown error, and a
 * build fingerprint or the server's recaptcha flag covers the recaptcha error.
 */
package io.zaltalia.rdr2map

import android.view.View
import com.google.android.gms.safetynet.SafetyNet
import io.reactivex.Single
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.GameUrls
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import io.zaltalia.rdr2map.utils.AssetVersionStore
import io.zaltalia.rdr2map.utils.MarkerMapManager
import io.zaltalia.rdr2map.utils.RepositoryHolder
import io.zaltalia.sonsoftheforestmap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.io.File
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    /**
     * Read again on each use, so the started activity always comes from the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun splash() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    /**
     * Waits for the error view, checks its text, and checks that the logo is hidden and the
     * website button shown. It returns the activity so the caller can tap it.
     */
    private fun failedSplash(text: Int) = splash().apply {
        waitUntil { errorView.visibility == View.VISIBLE }
        assertEquals(getString(text), errorView.text.toString())
        assertEquals(View.GONE, logoView.visibility)
        assertEquals(View.VISIBLE, visitWebsiteButton.visibility)
    }

    private fun waitForMap() = waitUntil { app.nextStartedActivity?.component?.className == MapActivity::class.java.name }

    @Test
    fun startLoadsAssetsCyclesAndMapsThenSavesTheGame() {
        MapConfig.gameConfig.isMapsSdkInitialized = false
        startApp()
        // The asset hash is the query after ".png?" in the marker sprite URL, and it must be the
        // stored current hash.
        val hash = store.state.selectedGame().urls.markerSprite.substringAfter(".png?")
        assertEquals(hash, AssetVersionStore.instance.currentHash)
        val dir = File(App.instance.getDir("assets", 0), "markers/$hash")
        // Both the icon and the sprite piece for caves are extracted under that hash.
        assertTrue(File(dir, "icons/caves.png").isFile && File(dir, "caves.png").isFile)
        // The tag counts come from the Nazar cycles {1: 2, 3: 1}, and their keys are all selected.
        assertEquals(mapOf(1 to 2, 3 to 1), store.state.map.tagCounts)
        assertEquals(setOf(1, 3), store.state.map.selectedTagIds)
        assertEquals(listOf(1, 2), store.state.mapSelector.maps.map { it.id })
        assertEquals(1, RepositoryHolder.getMapRepository().currentMap!!.id)
        val markers = (RepositoryHolder.instance() as MarkerMapManager).markerLayer!!.markers
        // Map 1 is current, so every marker belongs to a map-1 location.
        assertTrue(markers.isNotEmpty() && markers.keys.all { store.state.map.locations[it].mapId == 1 })
        // The chosen game id is saved, with a default of 0 when it is missing.
        assertEquals(1, App.instance.getSharedPreferences(GameConfig.PREFS, 0).getInt("game_id", 0))
    }

    @Test
    fun failuresShowTheirTextTheWebsiteButtonAndRetryOnTap() {
        startApp()
        val noMaps = GameData(1, "f", GameUrls("", ""), listOf(), listOf(), listOf(), listOf())
        // Game data with no maps gives the no-maps error.
        withApi({ Single.just(noMaps) }) { failedSplash(R.string.error_splash_no_maps) }
        // An unknown host gives the connection error.
        withApi({ Single.error<Any>(UnknownHostException()) }) { failedSplash(R.string.error_splash_connection_issue) }
        Backend.server.stop()
        // With the server down the error is the unknown one. The finally block restarts the server
        // even if the check fails, so later tests still have it.
        val down = try { failedSplash(R.string.error_splash_unknown) } finally { Backend.server.start() }
        down.visitWebsiteButton.performClick()
        assertEquals(down.getString(R.string.website_url), app.nextStartedActivity.dataString)
        // The server is up again, so tapping the error retries and opens the map.
        down.errorView.performClick()
        waitForMap()
    }

    @Test
    fun recaptchaFailsWithItsTextAndATokenLoadsTheMap() {
        startApp()
        // With a generic/sdk fingerprint, the splash fails with the recaptcha text even though the
        // server isn't asking for a token yet.
        ShadowBuild.setFingerprint("generic/sdk")
        failedSplash(R.string.error_splash_recaptcha)
        ShadowBuild.reset()
        Backend.server.recaptchaRequired = true
        val s = failedSplash(R.string.error_splash_recaptcha)
        // Once a token is available, a retry tap gets past the recaptcha check.
        SafetyNet.giveTokenForTest("token")
        s.errorView.performClick()
        waitForMap()
    }

    @Test
    fun startWhenReadySyncsTheUserAndOpensTheMapWithoutLoading() {
        startApp()
        // Logged in, with location 5 added only on the server and recaptcha demanded.
        login()
        ApiProvider.getApi().updateLocation(5).blockingAwait()
        Backend.server.recaptchaRequired = true
        splash()
        // The map opens at once, without loading game data, so the recaptcha demand never comes
        // up; the sync then brings location 5 in afterwards.
        assertEquals(MapActivity::class.java.name, app.nextStartedActivity.component!!.className)
        waitUntil { 5 in store.state.user.user!!.locations }
    }
}
