/*
 * Keeps marker images in the app-private "assets" directory in line with the hash found in the
 * marker sprite URL. ensureAssetsUpToDate compares that hash with the stored one. On a mismatch it
 * downloads and unzips the icons zip, then pairs the downloaded sprite sheet with its JSON config
 * and cuts each entry into its own PNG under markers/<hash>. It then deletes the old hash
 * directory and saves the new hash. The network calls block inside fromCallable, so they run on
 * the subscribing thread. The companion resolves files under the currently stored hash, falling
 * back to generic keys.
 */
package io.zaltalia.rdr2map.domain

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.MarkerConfig
import io.zaltalia.rdr2map.utils.AssetVersionStore
import io.zaltalia.rdr2map.utils.ZipExtractor
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import io.sentry.instrumentation.file.SentryFileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

class LoadGameAssetsUseCase {

    private val assetsDir: File = App.instance.getDir("assets", Context.MODE_PRIVATE)


    /**
     * Downloads the icons and marker images again when the asset hash of the marker sprite differs from the stored one.
     */
    fun ensureAssetsUpToDate(gameData: GameData): Completable {
        // Takes the text after the first ".png?", so "/m/sprite.png?abc" gives "abc"; a URL
        // without ".png?" throws IndexOutOfBoundsException.
        val assetHash = gameData.urls.markerSprite.split(".png?")[1]
        val currentHash = AssetVersionStore.instance.currentHash

        if (assetHash == currentHash) {
            Timber.d("Current asset hash is up to date: $assetHash")
            return Completable.complete()
        }

        Timber.d("Asset hash has changed - downloading new icons: $currentHash -> $assetHash")
        // Icons load before markers, and the cleanup and hash save run only on completion, so any
        // failure keeps the old hash stored and the next call downloads again.
        return downloadIcons(gameData, assetHash)
            .andThen(loadMarkerImages(gameData, assetHash))
            .doOnComplete {
                Timber.d("Assets downloaded - deleting previous asset dir: $currentHash")
                File(assetsDir, "/markers/$currentHash")
                    .let {
                        if (it.exists())
                            it.deleteRecursively()
                    }

                // Write the new hash so we can compare next time we start the app
                AssetVersionStore.instance.saveHash(assetHash)
            }
    }

    private fun downloadIcons(gameData: GameData, assetHash: String): Completable {

        val baseUrl = gameData.urls.baseUrl
        val iconsUrl = "$baseUrl/images/games/" + gameData.slug + "/icons.zip?" + assetHash
        return Single
            .fromCallable { downloadIconsZip(iconsUrl, assetHash) }
            .toCompletable()
    }

    private fun loadMarkerImages(gameData: GameData, assetHash: String): Completable {
        // Replaces every ".png", so "/m/sprite.png?abc" becomes "/m/sprite.json?abc", keeping the
        // same hash query.
        val markerConfigPath = gameData.urls.markerSprite.replace(".png", ".json")
        val markerSpritePath = gameData.urls.markerSprite

        val markerConfigUrl = "${gameData.urls.baseUrl}${markerConfigPath}"
        val markerSpriteUrl = "${gameData.urls.baseUrl}${markerSpritePath}"
        Timber.i("Loading marker config: $markerConfigUrl")
        Timber.i("Loading marker sprite: $markerSpriteUrl")
        val spritesSingle: Single<Bitmap> = Single.fromCallable { downloadMarkerSprite(markerSpriteUrl) }
        // zipWith emits only once both the sprite and the config succeed, and an error in either
        // fails the returned Completable.
        return spritesSingle.zipWith(loadMarkerConfig(markerConfigUrl))
            .map { (sprite, config) ->
                val outDir = File(assetsDir, "/markers/$assetHash/")
                outDir.mkdirs()

                // The trailing separator stops a prefix match on a sibling such as "abc2" for
                // "abc". Canonical paths resolve "..", so a key that leaves outDir is skipped.
                val outDirPath = outDir.canonicalPath + File.separator
                config.entries.forEach {
                    val markerFile = File(outDir, "${it.key}.png")
                    if (!markerFile.canonicalPath.startsWith(outDirPath)) {
                        Timber.w("Skipping marker with invalid key: ${it.key}")
                        return@forEach
                    }
                    val iconConfig = it.value
                    // Create a bitmap for the icon from the sprite sheet
                    val bitmap = Bitmap.createBitmap(
                        sprite, iconConfig.x, iconConfig.y, iconConfig.width, iconConfig.height
                    )

                    // Write to disk
                    val fos = SentryFileOutputStream.Factory.create(FileOutputStream(markerFile), markerFile)
                    // PNG is lossless, so Android ignores the quality argument.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    fos.close()
                }

            }.toCompletable()
    }

    private fun loadMarkerConfig(markerConfigUrl: String): Single<Map<String, MarkerConfig>> {
        return Single.fromCallable { downloadMarkerConfig(markerConfigUrl) }
    }


    private fun downloadMarkerSprite(markerSpriteUrl: String): Bitmap {
        // submit().get() blocks until Glide has loaded the image, or throws if the load fails.
        val bitmap = Glide.with(App.instance)
            .asBitmap()
            .load(markerSpriteUrl)
            .submit()
            .get()

        Timber.i("Loaded marker sprite: ${bitmap.width} x ${bitmap.height}")
        return bitmap
    }

    private fun downloadMarkerConfig(markerConfigUrl: String): Map<String, MarkerConfig>? {
        val request = Request
            .Builder()
            .url(markerConfigUrl)
            .build()

        val client = OkHttpClient.Builder()
            .build()

        val response = client.newCall(request).execute()
        // The map type has to be built at runtime, because Moshi cannot see the erased generic
        // arguments of Map<String, MarkerConfig>.
        val typ = Types.newParameterizedType(Map::class.java, String::class.java, MarkerConfig::class.java)
        // use closes the response after parsing. fromJson returns null for a JSON null, which is
        // why the return type is nullable.
        return response.use { Moshi.Builder().build().adapter<Map<String, MarkerConfig>>(typ).fromJson(it.body!!.source()) }
    }

    private fun downloadIconsZip(iconsUrl: String, assetHash: String) {
        val request = Request
            .Builder()
            .url(iconsUrl)
            .build()

        Timber.i("Attempting to load icons: $iconsUrl")

        val client = OkHttpClient.Builder()
            .build()

        val response = client.newCall(request).execute()
        // Only a successful response is unzipped. Otherwise the response is closed and an
        // HttpException carrying the status code is thrown, which Rx passes on as the
        // Completable's error.
        if (response.isSuccessful) {
            Timber.i("Loaded icons zip: $iconsUrl")
            val outputFolder = File(assetsDir, "/markers/$assetHash/icons/")
            outputFolder.mkdirs()
            // The extractor closes the body's stream
            ZipExtractor.extract(response.body!!.byteStream(), outputFolder)
        } else {
            Timber.e("Failed to load icons from: $iconsUrl")
            response.close()
            throw HttpException(Response.error<Any>(response.code, response.body!!))
        }
    }


    companion object IconResolver {
        /**
         * Builds the path from the stored hash without checking that the file exists.
         */
        fun getIconPath(category: Category): String {
            val assetHash = AssetVersionStore.instance.currentHash
            return App.instance.getDir("assets", Context.MODE_PRIVATE).absolutePath +
                    "/markers/$assetHash/icons/${category.key}.png"
        }

        /**
         * Tries icons/<key>, then icons/other, then the marker files "miscellaneous" and "misc".
         * The last one is returned even when it does not exist.
         */
        fun findCategoryIcon(category: Category): File {
            return getIconFile(category.key).let {
                if (it.exists()) return it
                getIconFile("other").let {
                    if (it.exists()) return it
                    getMarkerFile("miscellaneous").let {
                        if (it.exists()) return it
                        getMarkerFile("misc")
                    }
                }
            }
        }

        /**
         * Reads the hash on each call, so paths follow the new directory as soon as saveHash has
         * run.
         */
        private fun getIconFile(key: String): File {
            val hash = AssetVersionStore.instance.currentHash
            return File(App.instance.getDir("assets", Context.MODE_PRIVATE).absolutePath + "/markers/$hash/icons/", "$key.png")
        }

        /**
         * Same fallback order as findCategoryIcon, but every candidate is a cut marker file
         * directly under markers/<hash>.
         */
        fun findCategoryFile(category: Category): File {
            return getMarkerFile(category.key).let {
                if (it.exists()) return it
                getMarkerFile("other").let {
                    if (it.exists()) return it
                    getMarkerFile("miscellaneous").let {
                        if (it.exists()) return it
                        getMarkerFile("misc")
                    }
                }
            }
        }

        private fun getMarkerFile(key: String): File {
            val hash = AssetVersionStore.instance.currentHash
            return File(App.instance.getDir("assets", Context.MODE_PRIVATE).absolutePath + "/markers/$hash", "$key.png")
        }
    }
}
