// Stand-in for the Google Maps SDK (not served here): told which renderer was chosen.
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
