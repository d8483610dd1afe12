// Stand-in for the Google Maps SDK (not served here): makes icon descriptors.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image is null");
        }
        return new BitmapDescriptor(image, null, null);
    }

    /** Reads the image file now; the bitmap is null when the file cannot be decoded. */
    public static BitmapDescriptor fromPath(String absolutePath) {
        return new BitmapDescriptor(BitmapFactory.decodeFile(absolutePath), absolutePath, null);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(null, null, assetName);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, null, null);
    }
}
