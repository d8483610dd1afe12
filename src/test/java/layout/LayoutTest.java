/*
 * Unit tests of Layout's builder and the Bounds factories, with results read back through casts to
 * LayoutImpl and BoundsImpl. A built layout keeps its handlers in order along with its start and
 * end, and a one-sided bounds uses -1 for its open side.
 */
package layout;

import static org.junit.Assert.*;

import impl.BoundsImpl;
import impl.LayoutImpl;
import java.util.Arrays;
import org.junit.Test;

public class LayoutTest {
    /**
     * Overrides resolve to answer whole bounds and current to give null, so the builder has
     * concrete handlers to hold.
     */
    static class TestHandler extends NoOpHandler {
        @Override
        public Bounds resolve(Cursor cursor) {
            return Bounds.whole();
        }

        @Override
        public element.Element current() {
            return null;
        }
    }

    @Test
    public void builderKeepsHandlersAndPositions() {
        Handler h1 = new TestHandler();
        Handler h2 = new TestHandler();
        LayoutImpl layout = (LayoutImpl) Layout.of(h1, h2).withStart(2).withEnd(5).build();
        assertTrue(layout.isBuilt());
        assertEquals(Arrays.asList(h1, h2), layout.getHandlers());
        assertEquals(2, layout.getStart());
        assertEquals(5, layout.getEnd());
    }

    @Test
    public void builderRefusesStartAfterEnd() {
        // withEnd(2) after withStart(5) is accepted here; the order is checked only when build
        // runs, and build then throws.
        Layout layout = Layout.of(new TestHandler()).withStart(5).withEnd(2);
        assertThrows(IllegalStateException.class, layout::build);
    }

    @Test
    public void boundsFactories() {
        BoundsImpl start = (BoundsImpl) Bounds.startingAt(3);
        assertEquals(3, start.getStart());
        assertEquals(-1, start.getEnd());
        assertFalse(start.isWhole());

        BoundsImpl end = (BoundsImpl) Bounds.endingAt(7);
        assertEquals(-1, end.getStart());
        assertEquals(7, end.getEnd());
        assertFalse(end.isWhole());

        assertEquals(new BoundsImpl(-1, -1, true), Bounds.whole());
        assertNull(Bounds.none());
    }
}
