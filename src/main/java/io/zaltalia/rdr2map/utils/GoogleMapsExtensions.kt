/*
 * Stores domain data in the tag of Google Maps shapes and reads it back. Markers carry a Note, a
 * Region or a location id, while circles, polylines and polygons carry only a location id. Each
 * reader casts the tag without a check, so it must match the setter used on that shape, or a
 * ClassCastException is thrown.
 */
package io.zaltalia.rdr2map.utils

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import geo.GeoPoint
import io.zaltalia.rdr2map.data.store.store
import io.zaltalia.rdr2map.model.Location
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.model.Region

// Location shapes keep the location id as their tag; it is resolved through the store's location entities.
fun Marker.setMarkerLocationId(id: Int) {
    this.tag = id
}

fun Circle.setCircleLocationId(id: Int) {
    this.tag = id
}

fun Polyline.setPolylineLocationId(id: Int) {
    this.tag = id
}

fun Polygon.setPolygonLocationId(id: Int) {
    this.tag = id
}

fun Marker.setMarkerNote(note: Note) {
    this.tag = note
}

fun Marker.setMarkerRegion(region: Region) {
    this.tag = region
}

fun Marker.markerNote() : Note {
    return this.tag as Note
}

fun Marker.markerRegion() : Region {
    return this.tag as Region
}

fun Circle.circleLocation(): Location {
    // The id is looked up in the store's current state on every call, so the result follows the
    // store as it is at read time, not as it was when the tag was set.
    return store.state.map.locations[tag as Int]
}

fun Marker.markerLocation(): Location {
    return store.state.map.locations[tag as Int]
}

fun Polyline.polylineLocation(): Location {
    return store.state.map.locations[tag as Int]
}

fun Polygon.polygonLocation(): Location {
    return store.state.map.locations[tag as Int]
}

fun List<GeoPoint>.toLatLngs(): List<LatLng> {
    // Keeps the point order and gives one LatLng per GeoPoint, so an empty list maps to an empty
    // list.
    return this.map {LatLng(it.lat(), it.lng()) }
}
