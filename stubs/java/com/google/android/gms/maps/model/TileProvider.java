// Stand-in for the Google Maps SDK (not served here): supplies tile images on request.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** Returned when there is no tile at a place. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
