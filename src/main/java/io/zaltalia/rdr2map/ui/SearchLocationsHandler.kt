/*
 * Shows search results on the map once a search finishes. It dismisses the progress dialog, then
 * either toasts that nothing was found or draws only the found locations, clears the info window
 * and focuses the map on them. The ids of the categories that were visible beforehand are passed
 * to the SearchCallback through rememberVisibleCategories.
 */
package io.zaltalia.rdr2map.ui

import android.app.ProgressDialog
import io.zaltalia.rdr2map.data.store.CategorySelectors
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.utils.MarkerMapManager
import io.zaltalia.rdr2map.utils.RepositoryHolder
import io.zaltalia.rdr2map.utils.ToastUtils
import io.zaltalia.sonsoftheforestmap.R

internal class SearchLocationsHandler(
        private val dialog: ProgressDialog,
        private val activity: MapActivity,
        private val searchCallback: SearchCallback
) : (ArrayList<Location>) -> Unit {

    override fun invoke(locations: ArrayList<Location>) {
        dialog.dismiss()
        when {
            // An empty result leaves the map untouched and only shows a toast.
            locations.size == 0 -> {
                ToastUtils.showToast(activity, activity.getString(R.string.progress_toast_no_results))
            }
            else -> {
                // Collect the categories that are visible before the search results are shown
                val visibleCategoryIds = CategorySelectors.selectCategories(store.state)
                        .filter { it.isVisible }
                        .mapTo(LinkedHashSet()) { it.id }

                // Locations are hidden before the results are shown, so the map ends up showing
                // the results.
                currentMapManager.setLocationsVisible(false)
                currentMapManager.showLocations(locations, shouldShowAllVisible = true)
                activity.getInfoWindowController().clear()
                currentMapManager.focusLocations(locations)

                // A single result is also selected in the repository. Its info window opens only
                // when the map manager is a MarkerMapManager whose marker layer holds that id.
                if(locations.size == 1) {
                    RepositoryHolder.instance().selectLocation(locations[0].id)
                    val marker = (currentMapManager as? MarkerMapManager)?.markerLayer?.findMarker(locations[0].id)
                    if(marker != null) {
                        activity.showMarkerInfo(marker)
                    }
                }

                searchCallback.rememberVisibleCategories(visibleCategoryIds)
            }
        }
    }

    /**
     * This is resolved from the activity on every access, so each use above gets the manager the
     * activity currently holds. If there is no manager, it throws
     * UninitializedPropertyAccessException.
     */
    private val currentMapManager: RepositoryHolder
            get() = MapActivity.mapManager(activity) ?: throw UninitializedPropertyAccessException("mapManager")
}
