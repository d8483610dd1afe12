/*
 * Inflates the search layout into this LinearLayout and forwards user actions to an optional
 * listener. The keyboard's search action and submit() both send the trimmed query. The dismiss
 * button clears the field and then reports the dismissal.
 */
package io.zaltalia.rdr2map.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import io.zaltalia.sonsoftheforestmap.R
import search.SearchResult

/**
 * A query field with a dismiss button; the search action submits the query.
 */
class SearchBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Of these callbacks, this view only ever calls onSearchSubmit and onSearchDismiss.
     */
    interface SearchListener {
        fun onSearchStart()
        fun onSearchTextChanged(query: String)
        fun onSearchStop()
        fun onSearchDismiss()
        fun onSearchSubmit(query: String)
        fun onSearchResult(item: SearchResult)
    }

    var listener: SearchListener? = null
    val queryInput: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_box, this, true)
        queryInput = findViewById(R.id.search_query)
        queryInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) submit()
            // Returns true only for the search action, so other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        findViewById<android.view.View>(R.id.search_dismiss).setOnClickListener { dismiss() }
    }

    fun submit() {
        val query = queryInput.text.toString().trim()
        // An empty or whitespace-only query is dropped without telling the listener; for example,
        // "  " trims to "".
        if (query.isNotEmpty()) listener?.onSearchSubmit(query)
    }

    fun dismiss() {
        // The field is cleared before the listener runs, so the listener sees an empty query.
        queryInput.setText("")
        listener?.onSearchDismiss()
    }
}
