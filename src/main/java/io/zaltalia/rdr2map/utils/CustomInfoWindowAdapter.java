package io.zaltalia.rdr2map.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import io.zaltalia.rdr2map.App;
import io.zaltalia.sonsoftheforestmap.R;

/**
 * Supplies the map's info window view. The first call inflates R.layout.empty using the
 * application instance and caches it in infoView, so every marker then gets that same view. clear
 * drops the cache, and the next request inflates a fresh view.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public ViewHolder holder;
    public View infoView;

    /**
     * Resets the cached view only when holder is set; otherwise infoView stays as it is.
     */
    public void clear() {
        if (holder != null) {
            holder = null;
            infoView = null;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (infoView == null) {
            infoView = LayoutInflater.from(App.Companion.getInstance()).inflate(R.layout.empty, null);
        }
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map calls this only when getInfoWindow returns null, which it never does here.
        return null;
    }

    public static class ViewHolder {

        @BindView(R.id.info_title)
        TextView title;

        @BindView(R.id.info_description)
        TextView description;
        public View rootView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }
}
