// Stand-in for the Google Maps SDK (not served here): an icon image, or where it comes from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final String path;
    private final String assetName;

    BitmapDescriptor(Bitmap bitmap, String path, String assetName) {
        this.bitmap = bitmap;
        this.path = path;
        this.assetName = assetName;
    }

    /** The image, or null when it was given by asset name or is the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The file it was read from, or null. */
    public String getPath() {
        return path;
    }

    /** The asset it names, or null. */
    public String getAssetName() {
        return assetName;
    }
}
