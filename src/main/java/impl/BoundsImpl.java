package impl;

import java.util.Objects;

import layout.Bounds;

/**
 * Plain bounds value. Bounds passes the end position first and the start position second
 * (startingAt(p) is (-1, p, false), endingAt(p) is (p, -1, false)); -1 means unset.
 */
public final class BoundsImpl extends Bounds {
    private final int end;
    private final int start;
    private final boolean whole;

    public BoundsImpl(int end, int start, boolean whole) {
        this.end = end;
        this.start = start;
        this.whole = whole;
    }

    /** The start position, or -1 if unset. */
    public int getStart() {
        return start;
    }

    /** The end position, or -1 if unset. */
    public int getEnd() {
        return end;
    }

    public boolean isWhole() {
        return whole;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BoundsImpl)) {
            return false;
        }
        BoundsImpl other = (BoundsImpl) o;
        return end == other.end && start == other.start && whole == other.whole;
    }

    @Override
    public int hashCode() {
        return Objects.hash(end, start, whole);
    }

    @Override
    public String toString() {
        return "Bounds{start=" + start + ", end=" + end + ", whole=" + whole + "}";
    }
}
