/*
 * Static factories build Bounds by passing a position, placeholder -1 values and a flag to
 * BoundsImpl.
 */
package layout;

import impl.BoundsImpl;

public class Bounds {
    public static Bounds startingAt(int position) {
        return new BoundsImpl(-1, position, false);
    }

    public static Bounds endingAt(int position) {
        return new BoundsImpl(position, -1, false);
    }

    public static Bounds whole() {
        return new BoundsImpl(-1, -1, true);
    }

    public static Bounds none() {
        return null;
    }
}
