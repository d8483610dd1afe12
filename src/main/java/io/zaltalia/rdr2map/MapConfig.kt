/*
 * Exposes the build's game settings through one shared GameConfig. Each of its properties reads
 * resources through App.instance on every access, so App.onCreate must have run first. saveGame
 * writes the loaded game's id and slug to the game preferences file, and mainScreenIntent builds
 * the intent that opens MapActivity.
 */
package io.zaltalia.rdr2map

import android.content.Context
import android.content.Intent
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.sonsoftheforestmap.R

object MapConfig {
    val gameConfig = GameConfig()
}

/**
 * The game this build shows; its settings are resources (values/settings.xml).
 */
class GameConfig {
    private val resources get() = App.instance.resources

    val gameId: Int get() = resources.getInteger(R.integer.game_id)
    val baseUrl: String get() = resources.getString(R.string.base_url)
    val mapType: Int get() = resources.getInteger(R.integer.map_type)
    val mode: Int get() = resources.getInteger(R.integer.map_mode)
    val isMapbox: Boolean get() = resources.getBoolean(R.bool.is_mapbox)

    /**
     * Held in memory only and starts false; nothing in this class sets it.
     */
    var isMapsSdkInitialized = false

    fun hasLocalAssets(): Boolean = resources.getBoolean(R.bool.has_local_assets)

    // Keeps the loaded game's id and slug
    fun saveGame(data: GameData) {
        App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("game_id", data.id)
            .putString("game_slug", data.slug)
            .apply()
    }

    fun mainScreenIntent(context: Context): Intent = Intent(context, MapActivity::class.java)

    companion object {
        const val PREFS = "game"
    }
}
