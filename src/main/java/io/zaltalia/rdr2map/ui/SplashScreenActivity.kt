/*
 * Gets Google Play Services and the Maps SDK ready, then either opens the main map screen at once
 * or first loads splash data. Control runs from onStart into resolveStartScreen. If everything is
 * already loaded, it goes straight to openMainScreen; otherwise load fetches data off the main
 * thread, puts the maps and tag filters into the shared store and RepositoryHolder, and then opens
 * the main screen. Failures go to showError. It either runs reCAPTCHA verification and retries
 * load with the token, or shows an error with a retry tap and a website button.
 * MapConfig.gameConfig.isMapsSdkInitialized is shared state that only the SDK callback sets.
 */
package io.zaltalia.rdr2map.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.safetynet.SafetyNet
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.MapConfig
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.data.store.AppAction
import io.zaltalia.rdr2map.data.store.isStoreLoaded
import io.zaltalia.rdr2map.data.store.mapsAction
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.domain.LoadSplashDataUseCase
import io.zaltalia.rdr2map.utils.CacheManager
import io.zaltalia.rdr2map.utils.None
import io.zaltalia.rdr2map.utils.RepositoryHolder
import io.zaltalia.rdr2map.utils.WebsiteUtils
import io.zaltalia.rdr2map.utils.ioToMainSingle
import io.zaltalia.rdr2map.utils.ToastUtils
import io.zaltalia.sonsoftheforestmap.R
import base.BaseActivity
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.net.UnknownHostException

class SplashScreenActivity : BaseActivity(), OnMapsSdkInitializedCallback {

    /**
     * Assigned in onCreate; onStart reads it, so it relies on onCreate having run first.
     */
    lateinit var userManager: UserManager

    @BindView(R.id.splash_logo)
    lateinit var logoView: View
    @BindView(R.id.splash_error_view)
    lateinit var errorView: TextView
    @BindView(R.id.splash_button_visit_website)
    lateinit var visitWebsiteButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)
        val status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        // When Play Services is unavailable, only a dialog is shown and startup carries on anyway.
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this, 10).show()
        }

        userManager = UserManager.instance()
        // Asks for the LEGACY renderer; if the callback has not set the flag by onStart, a second
        // initialize call asks for LATEST.
        if (!MapConfig.gameConfig.isMapsSdkInitialized) {
            MapsInitializer.initialize(App.instance, MapsInitializer.Renderer.LEGACY, this)
        }

        // Tapping the error text retries the whole start-screen decision from the logo state.
        errorView.setOnClickListener { resolveStartScreen() }
        visitWebsiteButton.setOnClickListener { WebsiteUtils.openWebsite(this) }
    }

    /**
     * Sets the flag that load checks before calling saveGame, so game data is saved only once the
     * SDK has reported in.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        MapConfig.gameConfig.isMapsSdkInitialized = true
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Timber.d("The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Timber.d("The legacy version of the renderer is used.")
        }
    }

    override fun onStart() {
        super.onStart()
        if (!MapConfig.gameConfig.isMapsSdkInitialized) {
            MapsInitializer.initialize(App.instance, MapsInitializer.Renderer.LATEST, this)
        }
        resolveStartScreen()
        // Sync starts only after the screen decision is made, and is skipped if one is already
        // running or not needed.
        if (userManager.isSyncing || !userManager.needsSync()) {
            return
        }
        userManager.sync()
    }

    override fun onStop() {
        super.onStop()
        // Disposes any pending load; the next onStart calls resolveStartScreen again, so loading
        // restarts.
        subscription.clear()
    }

    /**
     * Resets the views to the logo state before deciding, undoing any earlier showError.
     */
    private fun resolveStartScreen() {
        logoView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        visitWebsiteButton.visibility = View.GONE
        // All three must hold to skip loading; if any one is missing, the full splash data load
        // runs.
        if (RepositoryHolder.isReady() && UserManager.instance().isLoggedIn && isStoreLoaded()) {
            openMainScreen()
        } else {
            load()
        }
    }

    /**
     * The token is null on the first attempt and is only passed by verifyRecaptchaThenLoad after a
     * RecaptchaRequiredError.
     */
    private fun load(recaptchaToken: String? = null) {
        LoadSplashDataUseCase.execute(recaptchaToken)
                .ioToMainSingle()
                .subscribe({
                    val data = it.first
                    val mapItems = data.maps.map {
                        it.toMapItem()
                    }
                    // The first map in the response becomes the selected one; with maps A and B,
                    // A's id is selected and set as current.
                    mapsAction.invoke(data, mapItems, mapItems[0].id)
                    RepositoryHolder.setCurrentMap(mapItems[0])
                    if (MapConfig.gameConfig.isMapsSdkInitialized) {
                        MapConfig.gameConfig.saveGame(data)
                    }
                    val tagFilters = it.second
                    // Tag filters are applied only in mode 1 and when the use case returned a
                    // value rather than None; every key of the counts map is passed as the
                    // selected set.
                    if (MapConfig.gameConfig.mode == 1 && tagFilters != None.instance) {
                        val tagCounts = tagFilters.value()!!.cycles
                        store.dispatch(AppAction.SetTagFilters(tagCounts, tagCounts.keys))
                    }
                    openMainScreen()
                }, { showError(it) })
                .addTo(subscription)
    }

    private fun openMainScreen() {
        // The selected game is read from store state, which load fills through mapsAction or which
        // isStoreLoaded already confirmed.
        CacheManager.setSelectedGame(store.state.selectedGame().id)
        CacheManager.clear()
        startActivity(MapConfig.gameConfig.mainScreenIntent(this))
    }

    private fun verifyRecaptchaThenLoad() {
        // Success retries load with the token; failure ends in showError, which maps ApiException
        // to the reCAPTCHA message.
        SafetyNet.getClient(this).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                .addOnSuccessListener(this) { response -> load(response.tokenResult) }
                .addOnFailureListener(this) { e ->
                    // An error occurred while communicating with the service.
                    if (e is ApiException) {
                        ToastUtils.showToast(this, "Recaptcha verification failed")
                        Timber.w("Recaptcha Error: " + CommonStatusCodes.getStatusCodeString(e.statusCode))
                        showError(e)
                    } else {
                        Timber.w("Recaptcha Error: " + e.message)
                        showError(e)
                    }
                }
    }

    private fun showError(error: Throwable) {
        Timber.e(error)
        // RecaptchaRequiredError returns early without switching to the error views, so the logo
        // stays visible while verification runs.
        when (error) {
            is LoadSplashDataUseCase.RecaptchaRequiredError -> {
                verifyRecaptchaThenLoad()
                return
            }
            is NoMapsFoundException -> {
                errorView.setText(R.string.error_splash_no_maps)
            }
            is ApiException -> {
                errorView.setText(R.string.error_splash_recaptcha)
            }
            is UnknownHostException   -> {
                errorView.setText(R.string.error_splash_connection_issue)
            }
            else -> {
                errorView.setText(R.string.error_splash_unknown)
            }
        }
        // Switches to the error state; tapping errorView undoes this through resolveStartScreen.
        logoView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        visitWebsiteButton.visibility = View.VISIBLE
    }

    companion object Launcher {
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, SplashScreenActivity::class.java).apply {
                // The splash starts a new task and clears the old one, leaving it as the only
                // activity in that task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            }
        }

        fun start(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }
    }

}
