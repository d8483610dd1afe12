// Stand-in for the Google Maps SDK (not served here): setup is instant and always picks LATEST.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    public enum Renderer { LATEST, LEGACY }

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Answers later on the main thread, like a real setup would; this one always chooses LATEST. */
    public static void initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(Renderer.LATEST));
    }
}
