// Stand-in for the Google Maps SDK (not served here): a tile layer kept by its map, drawn nowhere.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;
    private final Runnable onRemove;

    public TileOverlay(TileOverlayOptions options, Runnable onRemove) {
        this.tileProvider = options.getTileProvider();
        this.onRemove = onRemove;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        onRemove.run();
    }
}
