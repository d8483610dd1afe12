// Stand-in for the Google Maps SDK (not served here): a polygon kept by its map, drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {

    private final List<LatLng> points;
    private final Runnable onRemove;
    private boolean visible = true;
    private Object tag;

    public Polygon(PolygonOptions options, Runnable onRemove) {
        // Keeps only the points; a real SDK polygon also keeps fill and stroke.
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        onRemove.run();
    }
}
