package impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import layout.Handler;
import layout.Layout;

/**
 * Builder-style layout: withStart and withEnd record positions (-1 means unset) and return this;
 * build validates them and returns this, marked as built.
 */
public final class LayoutImpl extends Layout {
    private final Handler[] handlers;
    private int start = -1;
    private int end = -1;
    private boolean built;

    public LayoutImpl(Handler... handlers) {
        this.handlers = handlers == null ? new Handler[0] : handlers.clone();
    }

    @Override
    public Layout withStart(int position) {
        checkNotBuilt();
        start = position;
        return this;
    }

    @Override
    public Layout withEnd(int position) {
        checkNotBuilt();
        end = position;
        return this;
    }

    @Override
    public Layout build() {
        checkNotBuilt();
        if (start < -1 || end < -1) {
            throw new IllegalStateException("negative position: start=" + start + ", end=" + end);
        }
        if (start != -1 && end != -1 && start > end) {
            throw new IllegalStateException("start " + start + " is after end " + end);
        }
        built = true;
        return this;
    }

    public List<Handler> getHandlers() {
        return Collections.unmodifiableList(Arrays.asList(handlers));
    }

    /** The start position, or -1 if unset. */
    public int getStart() {
        return start;
    }

    /** The end position, or -1 if unset. */
    public int getEnd() {
        return end;
    }

    public boolean isBuilt() {
        return built;
    }

    private void checkNotBuilt() {
        if (built) {
            throw new IllegalStateException("layout already built");
        }
    }
}
