package io.zaltalia.rdr2map

import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.utils.MarkerMapManager
import io.zaltalia.rdr2map.utils.RepositoryHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLoadsTheGameAndOpensTheMapWithItsMarkers() {
        startApp()
        assertEquals(1, store.state.map.currentMapId)
        val markers = (RepositoryHolder.instance() as MarkerMapManager).markerLayer!!.markers
        assertTrue(markers.isNotEmpty())
        assertTrue(markers.keys.all { store.state.map.locations[it].mapId == 1 })
    }
}
