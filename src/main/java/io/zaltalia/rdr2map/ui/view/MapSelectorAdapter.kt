/*
 * Presents a list of MapItem entries in a spinner. The closed spinner shows the selected map's
 * title in upper case. Dropdown rows show the title with " Map" removed. Maps whose enabled flag
 * is false appear dimmed, are tagged [WIP], and cannot be chosen. positionOfMapId lets a caller
 * find the row index for a stored map id.
 */
package io.zaltalia.rdr2map.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import io.zaltalia.sonsoftheforestmap.R
import maps.MapItem

class MapSelectorAdapter(context: Context, private val maps: List<MapItem>) :
    ArrayAdapter<MapItem>(context, android.R.layout.simple_spinner_item, maps) {
    /**
     * Scans in list order and returns the first index whose id matches, or -1 if none does; for
     * example, ids [3, 7] with mapId 7 gives 1.
     */
    fun positionOfMapId(mapId: Int): Int {
        maps.forEachIndexed { index, mapItem ->
            if (mapItem.id == mapId) return index
        }
        return -1
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        val map = getItem(position)!!

        // replace removes every occurrence of " Map", not only the trailing one.
        var type = if (map.title.endsWith(" Map")) map.title.replace(" Map", "") else map.title

        // Only an explicit false marks a map as not yet available
        if (map.enabled != false) {
            view.text = type
            view.alpha = 1.0f

        } else {
            view.text = type + " [WIP]"
            view.alpha = 0.4f
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        val map = getItem(position)!!
        // Titles that already end in " Map" are used as they are, and other titles are filled into
        // the string template. Both are then upper-cased with the default locale.
        if (map.title.endsWith(" Map")) {
            @SuppressLint("DefaultLocale") val type = map.title.toUpperCase()
            view.text = type
        } else {
            @SuppressLint("DefaultLocale") val type = context.resources.getString(R.string.map_selector_map_template, map.title).toUpperCase()
            view.text = type
        }
        view.letterSpacing = .05f
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(R.dimen.map_selector_text_size))
        return view
    }

    /**
     * Uses the same enabled test as getDropDownView, so the rows drawn dimmed with [WIP] are
     * exactly the rows the dropdown refuses to select.
     */
    override fun isEnabled(position: Int): Boolean {
        val map = getItem(position)!!
        return map.enabled != false
    }
}
