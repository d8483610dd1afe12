package io.zaltalia.rdr2map

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.ui.SplashScreenActivity
import io.zaltalia.rdr2map.ui.view.UserPanelView
import io.zaltalia.sonsoftheforestmap.R
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.data.store.store
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Calendar
import java.util.TimeZone

// The backend stand-in on the app's configured loopback URL, started once, on a device whose time
// zone is on another date than UTC
object Backend {
    val server: BackendServer by lazy {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(if (utcHour < 12) "Etc/GMT+12" else "Etc/GMT-14"))
        BackendServer.startOn(MapConfig.gameConfig.baseUrl)
    }
}

// Runs the main looper until the condition holds (background work posts back to it)
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

// Starts the app as the launcher does, logged out on fresh backend data; returns the splash and
// the map screen it opens
fun startApp(): Pair<ActivityController<SplashScreenActivity>, MapActivity> {
    Backend.server.reset()
    Backend.server.recaptchaRequired = false
    UserManager.instance().clearSession()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
    var next: android.content.Intent? = null
    waitUntil { next = app.nextStartedActivity; next?.component?.className == MapActivity::class.java.name }
    val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
    waitUntil { MapActivity.mapManager(map) != null }
    return splash to map
}

// Logs in through UserManager as the user panel does
fun login(email: String = "user@mail.example") {
    UserManager.instance().login(email, "secret").subscribe()
    waitUntil { store.state.user.user?.email == email }
}

// The category progress rows as "title count", then the footer's text
fun UserPanelView.progressRows(): List<String> = recyclerView.run {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
    layout(0, 0, 1000, measuredHeight)
    (0 until childCount).map { getChildAt(it) }.map { v ->
        fun text(id: Int) = v.findViewById<TextView>(id).text
        if (v is TextView) "${v.text}" else "${text(R.id.category_progress_title)} ${text(R.id.category_progress_count)}"
    }
}

// Answers every ApiService call with answer(methodName) for the block: network faults the backend stand-in cannot make
fun <T> withApi(answer: (String) -> Any?, block: () -> T): T {
    val lazy = io.zaltalia.rdr2map.backend.api.ApiProvider::class.java.getDeclaredField("service\$delegate").apply { isAccessible = true }.get(null)
    val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    val real = value.get(lazy)
    val api = io.zaltalia.rdr2map.backend.api.ApiService::class.java
    value.set(lazy, java.lang.reflect.Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { _, m, _ -> answer(m.name) })
    try { return block() } finally { value.set(lazy, real) }
}
