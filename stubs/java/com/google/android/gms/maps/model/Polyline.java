// Stand-in for the Google Maps SDK (not served here): a line shape that only carries a tag.
package com.google.android.gms.maps.model;

public class Polyline {

    private Object tag;

    public Polyline() {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
