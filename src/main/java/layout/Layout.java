/*
 * of wraps the given handlers in a LayoutImpl, and withStart, withEnd and build each return a
 * Layout so calls can be chained.
 */
package layout;

import impl.LayoutImpl;

public abstract class Layout {
    public static Layout empty() {
        return null;
    }

    public static Layout of(Handler... handlers) {
        return new LayoutImpl(handlers);
    }

    public abstract Layout withStart(int position);

    public abstract Layout withEnd(int position);

    public abstract Layout build();
}
