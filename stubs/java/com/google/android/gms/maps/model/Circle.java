// Stand-in for the Google Maps SDK (not served here): a circle shape that only carries a tag.
package com.google.android.gms.maps.model;

public class Circle {

    private Object tag;

    public Circle() {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
