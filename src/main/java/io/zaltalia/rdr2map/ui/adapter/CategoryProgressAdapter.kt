/*
 * Lists category progress rows and footer items in a RecyclerView. setItems swaps the whole list
 * and triggers a full rebind. getItemViewType picks the row or footer type, which
 * onCreateViewHolder maps to a layout; onBindViewHolder fills in only the rows.
 */
package io.zaltalia.rdr2map.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.zaltalia.sonsoftheforestmap.R

class CategoryProgressAdapter : RecyclerView.Adapter<CategoryProgressAdapter.Holder>() {
    private var items: List<AdapterItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<AdapterItem>) {
        this.items = items
        // There is no diffing, so every visible item is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not a CategoryProgress, such as CategoryProgressFooter, gets the footer
     * type.
     */
    override fun getItemViewType(position: Int) = if (items[position] is CategoryProgress) ROW else FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == ROW) R.layout.item_category_progress else R.layout.item_category_progress_footer
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is CategoryProgress -> {
                holder.itemView.findViewById<TextView>(R.id.category_progress_title).text = item.category.title
                // The count is converted to a string because setText with an Int would be read as
                // a resource id.
                holder.itemView.findViewById<TextView>(R.id.category_progress_count).text = item.foundCount.toString()
            }
            // The footer layout carries no data to bind.
            CategoryProgressFooter -> Unit
        }
    }

    companion object {
        private const val ROW = 0
        private const val FOOTER = 1
    }
}
