/*
 * Lists regions in a spinner. Dropdown rows show each region's title, and any region with a
 * parentRegionId is indented under a dash. The closed spinner ignores the selected region and
 * always shows one fixed title string. It uses the same text size dimension as the map selector.
 */
package io.zaltalia.rdr2map.ui.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import io.zaltalia.rdr2map.model.Region
import io.zaltalia.sonsoftheforestmap.R

class RegionSelectorAdapter(context: Context, objects: List<Region>) :
        ArrayAdapter<Region>(context, android.R.layout.simple_spinner_item, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        val region = getItem(position)!!
        // Only one level of nesting is drawn, so every region with a parent gets the same
        // four-space indent.
        if (region.parentRegionId != null) {
            view.text = "    - ${region.title}"
        } else {
            view.text = region.title
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        val region = getItem(position)!!
        // The closed spinner therefore reads as a fixed label rather than the current choice.
        view.text = context.getString(R.string.region_selector_title)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(R.dimen.map_selector_text_size))
        return view
    }

}
