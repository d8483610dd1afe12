// Stand-in for the Google Maps SDK (not served here): a south-west/north-east box of coordinates.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng sw, LatLng ne) {
        if (sw == null || ne == null) {
            throw new NullPointerException("both corners are needed");
        }
        if (ne.latitude < sw.latitude) {
            throw new IllegalArgumentException("north-east latitude " + ne.latitude
                    + " is below south-west latitude " + sw.latitude);
        }
        this.southwest = sw;
        this.northeast = ne;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            // the box crosses the 180th meridian
            east += 360.0;
        }
        double lng = (west + east) / 2.0;
        if (lng > 180.0) lng -= 360.0;
        return new LatLng(lat, lng);
    }

    public boolean contains(LatLng point) {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
            return false;
        }
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west <= east) {
            return point.longitude >= west && point.longitude <= east;
        }
        return point.longitude >= west || point.longitude <= east;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LatLngBounds)) return false;
        LatLngBounds that = (LatLngBounds) other;
        return southwest.equals(that.southwest) && northeast.equals(that.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds(southwest=" + southwest + ", northeast=" + northeast + ")";
    }

    public static final class Builder {
        private boolean empty = true;
        private double south;
        private double north;
        private double west;
        private double east;

        public Builder include(LatLng point) {
            if (empty) {
                south = north = point.latitude;
                west = east = point.longitude;
                empty = false;
            } else {
                // Plain min and max never give a box that crosses the 180th meridian. The
                // library's builder takes the narrower side instead, so including 170 and -170
                // gives west 170, east -170 there, but west -170, east 170 in this stub.
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no points were included");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
