/*
 * Exercises the REST client against the local backend server, the marker-asset download, the Nazar
 * repository, the Timber-to-Crashlytics logging and a Moshi adapter, each in its own test. Most
 * tests reuse the shared Backend.server and reset it, so the data each one sees is the server's
 * starting data. Asset downloads run on the io scheduler and report back on the main looper, so
 * waitUntil has to spin the looper until the result arrives. The asset test starts a second
 * BackendServer with edited data and stops it when it is done.
 */
package io.zaltalia.rdr2map

import backend.BackendServer
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.JsonDataException
import io.reactivex.schedulers.Schedulers
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.backend.api.ApiService
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody
import io.zaltalia.rdr2map.domain.LoadGameAssetsUseCase
import io.zaltalia.rdr2map.model.*
import io.zaltalia.rdr2map.repository.NazarRepository
import io.zaltalia.rdr2map.utils.AssetVersionStore
import io.zaltalia.rdr2map.utils.MoshiProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val api get() = ApiProvider.getApi()
    /**
     * Casts to retrofit's HttpException to read the HTTP status; an error of any other type makes
     * the cast throw instead of returning false.
     */
    private fun code(e: Throwable?) = (e as HttpException).code()

    @Test
    fun apiCallsChangeTheBackend() {
        startApp()
        // Registers a new account, then logging in with the same email and password must give back
        // the same user id.
        val new = ApiService.DefaultImpls.register(api, "n", "new@mail.example", "pw", "pw", "tok", 1, "", 64, null)
        assertEquals((new.blockingGet() as User).id, api.login("new@mail.example", "pw").blockingGet().id)
        // While the server demands a recaptcha token, a request with no token is refused with 428
        // and the same request with a token goes through. The flag is cleared straight after so
        // the later calls don't need one.
        Backend.server.recaptchaRequired = true
        api.getGameData(1, false, null).test().assertError { code(it) == 428 }
        val game = api.getGameData(1, false, "tok").blockingGet()
        Backend.server.recaptchaRequired = false
        assertEquals(LatLng(-60.0, -120.0), game.maps[0].bounds[0])
        // The media URL is kept as the server-relative path and is not joined to the base URL.
        assertEquals("/images/games/forest/media/rusty-axe.png", game.locations[0].media[0].url)
        // The calls below act on the logged-in user's data, which starts with locations {1, 3}:
        // adding 2 and deleting 1 leaves {2, 3}.
        login()
        api.addCategory(2).blockingAwait()
        api.deleteCategory(1).blockingAwait()
        api.updateLocation(2).blockingAwait()
        api.deleteLocation(1).blockingAwait()
        val note = api.createNote("A", "", "ff0000", 1.0, 2.0, 1).blockingGet()
        assertEquals("B", api.updateNote(note.id, "B", "", null, 1.0, 2.0, 1).blockingGet().title)
        // note-1 is the user's existing note, so after creating A, renaming it to B and deleting
        // note-1, only B is left.
        api.deleteNote("note-1").blockingAwait()
        val user = api.getUser().blockingGet()
        assertEquals(setOf(2, 3), user.trackedCategoryIds)
        assertEquals(setOf(2, 3), user.locations)
        assertEquals(listOf("B"), user.notes.map { it.title })
        // Location 3 is in category 3, so resetting that category turns {2, 3} into {2}.
        api.resetCategory(3).blockingAwait()
        assertEquals(setOf(2), api.getUser().blockingGet().locations)
        api.resetAccount(1, null, null).blockingAwait()
        assertTrue(api.getUser().blockingGet().locations.isEmpty())
        // A search for "axe" with argument 1 returns only location 1.
        assertEquals(listOf(1L), api.search("axe", 1).blockingGet().ids)
        // A made-up purchase token is refused with 402.
        api.verifyPurchase(VerifyPurchaseRequestBody("pro_upgrade", "t", "o")).test().assertError { code(it) == 402 }
    }

    @Test
    fun assetsDownloadOnANewHashOnly() {
        // A category key that leaves the markers folder but not the icons folder
        val data = File("stubs/server/backend.json").readText().replace("\"artifacts\"", "\"../icons/x\"")
        // A second server built from the edited copy of the data, so the shared server's data is
        // left as it is.
        val server = BackendServer(0, File("target/backend-x.json").apply { writeText(data) }).start()
        // Runs ensureAssetsUpToDate for a game whose marker sprite URL has the hash after "?" and
        // returns the error, or null on success, because r is set to 0 when it completes.
        fun update(hash: String, slug: String = "forest", base: String = server.baseUrl): Throwable? {
            var r: Any? = null
            val none = listOf<Nothing>()
            LoadGameAssetsUseCase().ensureAssetsUpToDate(GameData(1, slug, GameUrls(base, "/images/games/$slug/markers.png?$hash"), none, none, none, none))
                .subscribeOn(Schedulers.io()).subscribe({ r = 0 }, { r = it })
            waitUntil { r != null }
            return r as? Throwable
        }
        // Each hash is extracted into its own subfolder of markers.
        val dir = File(App.instance.getDir("assets", 0), "markers")
        val unknown = Category(9, "unknown", "")
        with(LoadGameAssetsUseCase) {
            // Before anything has been downloaded, an unknown category falls back to a file named
            // misc.png.
            assertEquals("misc.png", findCategoryIcon(unknown).name)
            assertNull(update("h1"))
            assertEquals("h1", AssetVersionStore.instance.currentHash)
            assertEquals("[area-names.png, caves.png, icons, other.png, supplies.png, weapons.png]", dir.resolve("h1").list()!!.sorted().toString())
            // The edited key would resolve from h1 to markers/icons/x.png, and the file must not
            // exist, so a key can't write outside the hash folder.
            assertFalse(File(dir, "icons/x.png").exists())
            // Once h1 is in place, an unknown category falls back to icons/other.png, a known slug
            // maps to icons/<slug>.png, and findCategoryFile falls back to other.png.
            assertEquals(File(dir, "h1/icons/other.png"), findCategoryIcon(unknown))
            assertEquals(File(dir, "h1/icons/caves.png"), findCategoryIcon(Category(2, "caves", "")))
            assertEquals(File(dir, "h1/other.png"), findCategoryFile(unknown))
        }
        // The hash is unchanged, so nothing is fetched and the unreachable base URL causes no
        // error.
        assertNull(update("h1", base = "http://127.0.0.1:1"))
        // A new hash with a slug the server doesn't have fails with 404, and the stored hash stays
        // h1.
        assertEquals(404, code(update("h2", slug = "gone")))
        assertEquals("h1", AssetVersionStore.instance.currentHash)
        // A successful update to h3 deletes the old h1 folder.
        assertNull(update("h3"))
        assertFalse(dir.resolve("h1").exists())
        server.stop()
    }

    @Test
    fun nazarRecordsValidityAndFormatsTheDate() {
        // Resets the shared server so the cycles match its starting data.
        Backend.server.reset()
        val nazar = NazarRepository(api)
        assertEquals(TagFilters(mapOf(1 to 2, 3 to 1), true), nazar.getNazarCycles().blockingGet())
        assertTrue(nazar.areLocationsValidForToday())
        // The date is formatted in UTC as the day of the month and the full month name, even
        // though Backend sets the default zone to one that is on another date.
        assertEquals("%te %<tB".format(Calendar.getInstance(TimeZone.getTimeZone("UTC"))), nazar.getFormattedNazarDate())
    }

    @Test
    fun crashlyticsGetsErrorsAndAssertsOnly() {
        val c = FirebaseCrashlytics.getInstance()
        c.clearRecords()
        val e = Exception()
        // Warnings and debug lines are not recorded, while an error with a throwable and a wtf
        // message are.
        Timber.w(e, "w")
        Timber.d("d")
        assertTrue(c.recordedExceptions.isEmpty())
        Timber.tag("T").e(e, "err")
        Timber.wtf("bad")
        // App plants one tree per test in this JVM
        assertEquals(listOf(e, "bad"), c.recordedExceptions.map { if (it === e) e else it.message }.distinct())
        // The Timber tag is recorded as the custom key "tag", and the log line begins with the
        // message.
        assertEquals("T", c.customKeys["tag"])
        assertEquals(setOf("err"), c.logs.map { it.take(3) }.toSet())
    }

    @Test
    fun moshiReadsTagFilters() {
        val tags = MoshiProvider.getMoshi().adapter(TagFilters::class.java)
        // Unknown keys such as "x" are skipped.
        assertEquals(TagFilters(mapOf(1 to 2), false), tags.fromJson("""{"x":[{}],"cycles":{"1":2},"valid_for_today":false}"""))
        // Leaving out either valid_for_today or cycles makes parsing fail.
        for (json in listOf("""{"cycles":{}}""", """{"valid_for_today":true}""")) assertThrows(JsonDataException::class.java) { tags.fromJson(json) }
    }
}
