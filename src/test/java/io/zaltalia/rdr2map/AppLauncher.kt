/*
 * Starts the app and renders each screen to a PNG after printing its visible texts and image ids;
 * for the map screen it also lists the drawn markers. show forces the decor view to a fixed pixel
 * size, lays it out, draws it into a bitmap and writes the bitmap under target/.
 */
package io.zaltalia.rdr2map

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.zaltalia.rdr2map.ui.MapActivity
import io.zaltalia.rdr2map.utils.MarkerMapManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does (README: mvn -q test -Dtest=AppLauncher): the backend stand-in,
 * then the launcher's splash screen, which loads the game and opens the map screen. Prints what
 * each screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    @Test
    fun launch() {
        // The splash value is unwrapped with get() before it is shown; the map value is the
        // activity itself.
        val (splash, map) = startApp()
        println("Backend stand-in: ${Backend.server.baseUrl}")
        show("splash", splash.get())
        show("map", map)
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        println("== $name screen (${activity.javaClass.simpleName}) ==")
        // Texts are printed from the tree as the activity left it, before the forced layout.
        printTexts(root)
        // EXACTLY fixes the size at 1080 by 2340 pixels, whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // NATIVE graphics mode lets Robolectric draw real pixels into this bitmap.
        val bitmap = Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if target/
        // is missing.
        val file = File("target/screen-$name.png")
        // PNG is lossless, so the quality value of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
        if (activity is MapActivity) {
            // The cast and !! throw unless the manager is a MarkerMapManager that has reloaded at
            // least once.
            val markers = (MapActivity.mapManager(activity) as MarkerMapManager).markerLayer!!.markers.values
            println("markers on the map (${markers.size}): " + markers.joinToString { it.title })
        }
    }

    private fun printTexts(view: View) {
        // A view that is not visible skips its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.javaClass.simpleName}: ${view.text}")
        // getResourceEntryName throws for an ImageView that has no id.
        if (view is ImageView) println("  ${view.javaClass.simpleName}: ${view.resources.getResourceEntryName(view.id)}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
