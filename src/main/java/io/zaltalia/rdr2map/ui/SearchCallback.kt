/*
 * Submitting a query shows a progress dialog, searches the API within the store's current map, and
 * passes the resulting locations with that dialog to SearchLocationsHandler. The error branch logs
 * the error, closes the dialog and shows a toast itself. The request is added to
 * activity.subscription so it is disposed together with the activity's other work. Dismissal
 * restores category visibility from the set handed to rememberVisibleCategories, so that call must
 * come before a search for dismissal to change anything.
 */
package io.zaltalia.rdr2map.ui

import android.app.ProgressDialog
import io.reactivex.rxkotlin.addTo
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.data.store.CategorySelectors
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.utils.EmptySearchListener
import io.zaltalia.rdr2map.utils.ToastUtils
import io.zaltalia.rdr2map.utils.ioToMainSingle
import io.zaltalia.sonsoftheforestmap.R
import timber.log.Timber

/**
 * Searches the current map's locations; dismissing brings back the categories shown before.
 */
class SearchCallback(private val activity: MapActivity) : EmptySearchListener() {
    /**
     * Null means no search is in progress, or no categories were remembered before it.
     */
    private var rememberedCategoryIds: Set<Int>? = null

    fun rememberVisibleCategories(ids: Set<Int>) {
        // The first search remembers; later ones keep what was shown before any search
        if (rememberedCategoryIds == null) rememberedCategoryIds = ids
    }

    override fun onSearchSubmit(query: String) {
        val dialog = ProgressDialog.show(activity, "", activity.getString(R.string.progress_searching), true)
        val handler = SearchLocationsHandler(dialog, activity, this)
        // The map id is read once, at submit time, so switching maps during the request does not
        // change the scope of the search.
        ApiProvider.getApi().search(query, store.state.map.currentMapId)
            .map(SearchResultToLocations)
            .ioToMainSingle()
            .subscribe({ handler(it) }, { e ->
                Timber.e(e)
                dialog.dismiss()
                ToastUtils.showToast(activity, activity.getString(R.string.progress_toast_search_failed))
            })
            .addTo(activity.subscription)
    }

    override fun onSearchDismiss() {
        // Without a remembered set, dismissal does nothing; for example, dismissing twice restores
        // only once.
        val ids = rememberedCategoryIds ?: return
        // Cleared so the next search remembers whatever is visible at that point.
        rememberedCategoryIds = null
        // Every category is rewritten, so one that is missing from the set is hidden even if the
        // search had shown it.
        CategorySelectors.selectCategories(store.state).forEach { it.isVisible = it.id in ids }
        // The info window is cleared and the map redrawn so the markers match the restored
        // visibility.
        activity.getInfoWindowController().clear()
        activity.reloadMap()
    }
}
