/*
 * Holds the asset file names under markers and pins as sets, which are filled by loadIconSets.
 * loadIconSets must run before iconFor, or reading the lateinit sets throws. A listing that fails
 * with IOException leaves that set empty, so every note then gets the default pin.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Note
import java.io.IOException

class MarkerIcons {
    companion object {
        lateinit var instance: MarkerIcons
        private lateinit var ICONS: HashSet<String>
        private lateinit var NOTE_ICONS: HashSet<String>

        fun loadIconSets() {
            val assets = App.instance.assets

            ICONS = try {
                val markers = assets.list("markers")!!
                HashSet(listOf(*markers))
            } catch (e: IOException) {
                HashSet()
            }

            NOTE_ICONS = try {
                val pins = assets.list("pins")!!
                HashSet(listOf(*pins))
            } catch (e: IOException) {
                HashSet()
            }
        }

        // Falls back to the default pin when the note's icon is not bundled in the assets.
        fun iconFor(note: Note): String {
            // Membership is tested on fileName but iconPath is returned, so the path is trusted
            // once the name is found among the bundled pins.
            return if (note.fileName in NOTE_ICONS) {
                note.iconPath
            } else {
                "pins/pin-668f56.png"
            }
        }
    }
}
