/*
 * Application that first publishes itself as instance, which the settings and preferences code
 * reads, then plants CrashlyticsTree in Timber and loads the marker icon sets.
 */
package io.zaltalia.rdr2map

import android.app.Application
import io.zaltalia.rdr2map.utils.CrashlyticsTree
import io.zaltalia.rdr2map.utils.MarkerIcons
import timber.log.Timber

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(CrashlyticsTree())
        MarkerIcons.loadIconSets()
    }

    companion object {
        lateinit var instance: App
    }
}
