/*
 * Keeps one string in a private preferences file named assets, shared through a single companion
 * instance.
 */
package io.zaltalia.rdr2map.utils

import android.content.Context
import io.zaltalia.rdr2map.App

/**
 * The hash of the marker assets on the device.
 */
class AssetVersionStore {
    /**
     * The preferences are looked up on each access, so App.instance must be set before any call.
     */
    private val prefs get() = App.instance.getSharedPreferences("assets", Context.MODE_PRIVATE)

    /**
     * Null until saveHash has run.
     */
    val currentHash: String? get() = prefs.getString(KEY_HASH, null)

    fun saveHash(hash: String) {
        // apply returns at once and writes to disk in the background.
        prefs.edit().putString(KEY_HASH, hash).apply()
    }

    companion object {
        private const val KEY_HASH = "asset_hash"
        val instance = AssetVersionStore()
    }
}
