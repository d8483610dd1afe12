/*
 * Shows the game map and ties the screen's controls to the shared store. onCreate binds the views
 * and fills the map and region selectors from the current state. The map itself arrives later in
 * onMapReady, which adds asset tiles and listeners and loads polygons. Only after that does it
 * create the MarkerMapManager, open any deep link and start following the store. Found toggling,
 * notes and purchases call the API, then update the store and the marker caches on the main
 * thread. Every subscription is added to subscription and disposed with the activity.
 */
package io.zaltalia.rdr2map.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import base.BaseActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlayOptions
import io.reactivex.rxkotlin.addTo
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.backend.api.ApiProvider
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.data.store.UserSelectors
import io.zaltalia.rdr2map.data.store.asObservable
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.FreeTierLimits
import io.zaltalia.rdr2map.domain.PolygonLoader
import io.zaltalia.rdr2map.domain.UserSessionHelper
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Region
import io.zaltalia.rdr2map.ui.fragment.AddNoteFragment
import io.zaltalia.rdr2map.ui.view.MapSelectorAdapter
import io.zaltalia.rdr2map.ui.view.RegionSelectorAdapter
import io.zaltalia.rdr2map.ui.view.SearchBox
import io.zaltalia.rdr2map.ui.view.UserPanelView
import io.zaltalia.rdr2map.utils.AssetTileProvider
import io.zaltalia.rdr2map.utils.CacheManager
import io.zaltalia.rdr2map.utils.CustomInfoWindowAdapter
import io.zaltalia.rdr2map.utils.DeepLink
import io.zaltalia.rdr2map.utils.DeepLinkParser
import io.zaltalia.rdr2map.utils.LocationDeepLink
import io.zaltalia.rdr2map.utils.MapDeepLink
import io.zaltalia.rdr2map.utils.MarkerMapManager
import io.zaltalia.rdr2map.utils.OtherMapLocationDeepLink
import io.zaltalia.rdr2map.utils.OtherMapRegionDeepLink
import io.zaltalia.rdr2map.utils.RegionDeepLink
import io.zaltalia.rdr2map.utils.RepositoryHolder
import io.zaltalia.rdr2map.utils.ToastUtils
import io.zaltalia.rdr2map.utils.ioToMainSingle
import io.zaltalia.rdr2map.utils.markerLocation
import io.zaltalia.sonsoftheforestmap.R
import maps.MapItem
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Purchase
import timber.log.Timber

/**
 * The main screen: the map with its markers, the map and region selectors, search, the info
 * panel of a tapped marker and the user panel.
 */
class MapActivity : BaseActivity(), OnMapReadyCallback {

    @BindView(R.id.map_view) lateinit var mapView: MapView
    @BindView(R.id.map_selector) lateinit var mapSpinner: Spinner
    @BindView(R.id.region_selector) lateinit var regionSpinner: Spinner
    @BindView(R.id.search_box) lateinit var searchBox: SearchBox
    @BindView(R.id.user_panel) lateinit var userPanel: UserPanelView
    @BindView(R.id.info_panel) lateinit var infoPanel: View
    @BindView(R.id.info_title) lateinit var infoTitle: TextView
    @BindView(R.id.info_description) lateinit var infoDescription: TextView
    @BindView(R.id.info_found_toggle) lateinit var foundToggle: TextView

    private val infoWindowAdapter = CustomInfoWindowAdapter()
    /**
     * Null until onMapReady; addNote can fall back to its camera target only once it is set.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Set only after polygons load, so openLocation does nothing for deep links that arrive before
     * then.
     */
    private var markerMapManager: MarkerMapManager? = null
    /**
     * Long-pressed position for a new note; null means addNote uses the camera center.
     */
    private var pendingNote: LatLng? = null
    /**
     * The location whose info panel is open; null while the panel is hidden.
     */
    private var shownLocation: Location? = null
    /**
     * Region position last acted on. It starts at 0, so the spinner's first report of position 0
     * moves no camera.
     */
    private var shownRegionPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        ButterKnife.bind(this)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        // The spinner lists maps in store order, so selectMapByKey can use an index into the
        // store's maps directly as a spinner position.
        val maps = store.state.mapSelector.maps.map { it.toMapItem() }
        val mapAdapter = MapSelectorAdapter(this, maps)
        mapSpinner.adapter = mapAdapter
        mapSpinner.setSelection(mapAdapter.positionOfMapId(store.state.map.currentMapId))
        // When the spinner first reports the current map, selectMap sees the same id and returns
        // without dispatching.
        mapSpinner.onItemSelectedListener = SelectionListener { selectMap(maps[it]) }

        regionSpinner.adapter = RegionSelectorAdapter(this, store.state.map.regions)
        regionSpinner.onItemSelectedListener = SelectionListener {
            // The spinner reports its first position on layout; only a new choice moves the camera
            if (it != shownRegionPosition) {
                shownRegionPosition = it
                focusRegion(store.state.map.regions[it])
            }
        }

        searchBox.listener = SearchCallback(this)
        userPanel.setAddNoteClickListener { addNote() }
        // Does nothing while no location is shown.
        foundToggle.setOnClickListener { shownLocation?.let { toggleFound(it) } }
        infoPanel.visibility = View.GONE
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The map imagery is drawn from the app's bundled assets as a tile overlay.
        map.addTileOverlay(TileOverlayOptions().tileProvider(AssetTileProvider(assets, AssetTileProvider.plainMode)))
        map.setInfoWindowAdapter(infoWindowAdapter)
        map.setOnMarkerClickListener { marker ->
            showMarkerInfo(marker)
            // Returning false lets the map also run its default marker handling, such as showing
            // the info window.
            false
        }
        map.setOnMapClickListener { hideMarkerInfo() }
        map.setOnMapLongClickListener { setPendingNote(it) }
        // The marker manager needs the loaded polygons, so deep links and store tracking start
        // only once they arrive.
        PolygonLoader().observePolygons()
            .ioToMainSingle()
            .subscribe({ polygons ->
                val manager = MarkerMapManager(map, polygons)
                markerMapManager = manager
                // Published as the shared repository; onDestroy withdraws it only if it is still
                // this screen's manager.
                RepositoryHolder.setInstance(manager)
                // Drops cached marker data built before this manager existed.
                CacheManager.invalidate()
                // Handles the launch intent's link now that locations can be selected.
                intent?.let { openDeepLink(it) }
                followStore()
            }, { Timber.e(it) })
            .addTo(subscription)
    }

    // The markers follow the user (found ids, notes) and the notes and found switches
    private fun followStore() {
        store.asObservable()
            .distinctUntilChanged { a, b ->
                a.user.user === b.user.user && a.map.showNotes == b.map.showNotes && a.map.showFound == b.map.showFound
            }
            .subscribe({
                CacheManager.invalidate()
                // Keeps the open panel's found label in step with a login or logout.
                shownLocation?.let { updateFoundToggle(it) }
            }, { Timber.e(it) })
            .addTo(subscription)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDeepLink(intent)
    }

    override fun onDestroy() {
        // Another screen may have replaced the repository since, so only this screen's own manager
        // is cleared.
        if (RepositoryHolder.instanceOrNull() === markerMapManager) RepositoryHolder.setInstance(null)
        mapView.onDestroy()
        super.onDestroy()
    }

    fun getInfoWindowController(): CustomInfoWindowAdapter = infoWindowAdapter

    /**
     * Has no effect before the marker manager exists.
     */
    fun reloadMap() {
        markerMapManager?.reload()
    }

    fun setPendingNote(latLng: LatLng?) {
        pendingNote = latLng
        // A null position also dismisses an existing add-note dialog.
        if (latLng == null) AddNoteFragment.dismissExisting(supportFragmentManager)
    }

    // The info panel of a location marker: its title, description and found state
    fun showMarkerInfo(marker: Marker) {
        // A marker without an Int tag, or one whose location cannot be resolved, leaves the panel
        // unchanged.
        val location = (marker.tag as? Int)?.let { marker.markerLocation() } ?: return
        shownLocation = location
        infoTitle.text = location.title
        infoDescription.text = location.description ?: ""
        // A null or empty description hides the text view instead of leaving a blank line.
        infoDescription.visibility = if (location.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        updateFoundToggle(location)
        infoPanel.visibility = View.VISIBLE
    }

    private fun hideMarkerInfo() {
        shownLocation = null
        infoPanel.visibility = View.GONE
    }

    private fun updateFoundToggle(location: Location) {
        // With no user in the store, the label always offers marking as found.
        val found = store.state.user.user != null && UserSelectors.containsLocation(store.state, location.id)
        foundToggle.setText(if (found) R.string.info_mark_not_found else R.string.info_mark_found)
    }

    private fun toggleFound(location: Location) {
        // Both the saved token and a user in the store are required; if either is missing, a login
        // hint is shown.
        if (!UserManager.instance().isLoggedIn || store.state.user.user == null) {
            ToastUtils.showToast(this, getString(R.string.info_login_to_track))
            return
        }
        val found = UserSelectors.containsLocation(store.state, location.id)
        // The free-tier check for the location's map applies only to marking a new find; unmarking
        // skips it.
        if (!found && !FreeTierLimits.isBelowLimit(location.mapId)) {
            ToastUtils.showToast(this, getString(R.string.free_tier_found_limit))
            return
        }
        val api = ApiProvider.getApi()
        // Found locations are deleted on the backend, and others are added.
        val call = if (found) api.deleteLocation(location.id) else api.updateLocation(location.id)
        call.toSingleDefault(Unit)
            .ioToMainSingle()
            .subscribe({
                // The store changes only after the backend accepts, flipping the previous found
                // state.
                store.dispatch(MapAction.RevealLocation(location.mapId, location.id, !found))
                // The label is refreshed only if the panel still shows this location.
                if (shownLocation == location) updateFoundToggle(location)
                reloadMap()
            }, { e ->
                Timber.e(e)
                ToastUtils.showToast(this, getString(R.string.error_update_location, e.message))
            })
            .addTo(subscription)
    }

    private fun addNote() {
        if (!UserManager.instance().isLoggedIn || store.state.user.user == null) {
            ToastUtils.showToast(this, getString(R.string.add_note_login))
            return
        }
        if (!FreeTierLimits.canAddPin()) {
            ToastUtils.showToast(this, getString(R.string.free_tier_pin_limit))
            return
        }
        // Uses the long-pressed point first, then the camera center; with neither, no dialog
        // opens.
        val position = pendingNote ?: googleMap?.cameraPosition?.target ?: return
        AddNoteFragment.newInstance(position).show(supportFragmentManager, AddNoteFragment.TAG)
    }

    private fun selectMap(map: MapItem) {
        if (map.id == store.state.map.currentMapId) return
        // The store changes first. Then the repository switches map, the stale panel closes and
        // cached markers are dropped.
        store.dispatch(MapAction.SelectMap(map.id))
        RepositoryHolder.setCurrentMap(map)
        hideMarkerInfo()
        CacheManager.invalidate()
    }

    private fun focusRegion(region: Region) {
        // Regions without a center are skipped, and the camera call is skipped while the map is
        // not ready.
        val center = region.getCenterLatLng() ?: return
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(center))
    }

    private fun openDeepLink(intent: Intent) {
        // Intents without a URI are ignored.
        val uri = intent.data ?: return
        when (val link: DeepLink? = DeepLinkParser().parse(uri)) {
            is LocationDeepLink -> openLocation(link.locationId)
            is RegionDeepLink -> openRegion(link.regionId)
            is OtherMapLocationDeepLink -> {
                // The map is switched before the location or region is opened.
                selectMapByKey(link.mapKey)
                openLocation(link.locationId)
            }
            is OtherMapRegionDeepLink -> {
                selectMapByKey(link.mapKey)
                openRegion(link.regionId)
            }
            is MapDeepLink -> selectMapByKey(link.mapKey)
            // Links the parser does not recognise do nothing.
            null -> Unit
            // nwdb and unknown links open in a browser
            else -> startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun selectMapByKey(key: String) {
        val position = store.state.mapSelector.maps.indexOfFirst { it.key == key }
        // An unknown key leaves the current map as it is.
        if (position < 0) return
        mapSpinner.setSelection(position)
        // The spinner's listener may also call selectMap; whichever call comes second finds the id
        // already current and returns.
        selectMap(mapSpinner.adapter.getItem(position) as MapItem)
    }

    private fun openLocation(locationId: Int) {
        val manager = markerMapManager ?: return
        // Selects the location, then opens its panel if the marker layer has its marker.
        manager.selectLocation(locationId)
        manager.markerLayer?.findMarker(locationId)?.let { showMarkerInfo(it) }
    }

    private fun openRegion(regionId: Int) {
        store.state.map.regions.firstOrNull { it.id == regionId }?.let { focusRegion(it) }
    }

    // A purchase of the PRO upgrade: the backend verifies it, then the session takes the new user
    fun restoreProPurchase(purchase: Purchase) {
        val api = ApiProvider.getApi()
        // The user is fetched only after verification succeeds, and the new user goes to
        // UserSessionHelper.logOut with this activity. A failure in either call shows the
        // not-verified toast.
        api.verifyPurchase(VerifyPurchaseRequestBody(purchase.sku, purchase.token, purchase.orderId))
            .andThen(api.getUser())
            .ioToMainSingle()
            .subscribe({ user -> UserSessionHelper.logOut(this, user) }, { e ->
                Timber.e(e)
                ToastUtils.showToast(this, getString(R.string.purchase_not_verified))
            })
            .addTo(subscription)
    }

    /**
     * Adapts a spinner listener to a position callback and ignores a cleared selection.
     */
    private class SelectionListener(private val onSelected: (Int) -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    companion object {
        /**
         * Created on first use with the application context and kept in the companion, so it is
         * shared across activity instances.
         */
        val billing: Billing by lazy {
            Billing(App.instance, object : Billing.DefaultConfiguration() {
                // No key ships with the app: purchases are checked against the Play listing's key
                override fun getPublicKey(): String = App.instance.getString(R.string.play_public_key)
            })
        }

        fun proSku(): String = App.instance.getString(R.string.pro_sku)

        /**
         * Null unless the activity is a MapActivity whose marker manager has been created.
         */
        fun mapManager(activity: Activity): RepositoryHolder? = (activity as? MapActivity)?.markerMapManager
    }
}
