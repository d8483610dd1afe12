/*
 * Tests how deep links are parsed and how the map screen follows them. Paths under the server's
 * /map/ name a map slug, with locationIds or regions in the query, and links to other hosts are
 * kept apart. The activity test starts with a link to the second map, then sends further links
 * through newIntent and checks the current map, the info panel, the camera and any forwarded
 * activity.
 */
package io.zaltalia.rdr2map.ui

import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import io.zaltalia.rdr2map.Backend
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.startApp
import io.zaltalia.rdr2map.utils.*
import io.zaltalia.rdr2map.waitUntil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private fun link(s: String) = Intent(Intent.ACTION_VIEW, Uri.parse(s))

    @Test
    fun linksParseToTheirKinds() {
        startApp()
        val b = Backend.server.baseUrl + "/map/"
        fun p(s: String) = DeepLinkParser().parse(Uri.parse(s))
        // Only the first id of a list is kept, so 12,40 gives 12.
        assertEquals(LocationDeepLink(12), p(b + "world?locationIds=12,40"))
        assertEquals(RegionDeepLink(2), p(b + "world?regions=2"))
        // A slug other than world keeps the slug in the link.
        assertEquals(OtherMapLocationDeepLink(7, "caves"), p(b + "caves?locationIds=7"))
        assertEquals(OtherMapRegionDeepLink(1, "caves"), p(b + "caves?regions=1"))
        assertEquals(MapDeepLink("caves"), p(b + "caves"))
        assertTrue(p("https://nwdb.info/db/item/1") is NwdbLink)
        assertTrue(p("https://example.com/x") is UnknownDeepLink)
        // An id that isn't a number gives null.
        assertNull(p(b + "world?locationIds=x"))
    }

    @Test
    fun mapActivityFollowsLinks() {
        startApp()
        val b = Backend.server.baseUrl + "/map/"
        // A caves link switches to map 2 and opens location 7's info.
        val c = Robolectric.buildActivity(MapActivity::class.java, link(b + "caves?locationIds=7,40")).setup()
        val a = c.get()
        waitUntil { MapActivity.mapManager(a) != null }
        assertEquals(2, store.state.map.currentMapId)
        assertEquals("Modern Axe", a.infoTitle.text)
        // A region link on world switches back to map 1 and moves the camera to that region's
        // position.
        c.newIntent(link(b + "world?regions=2"))
        assertEquals(1, store.state.map.currentMapId)
        assertEquals(LatLng(-9.5, 35.5), a.mapView.map.cameraPosition.target)
        // The unparsable link is passed in and nothing follows from it.
        c.newIntent(link(b + "world?locationIds=x"))
        // An item link is forwarded as a new activity with the same URI.
        c.newIntent(link("https://nwdb.info/db/item/1"))
        assertEquals("https://nwdb.info/db/item/1", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }
}
