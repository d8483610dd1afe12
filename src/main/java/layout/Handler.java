/*
 * A handler keeps an active state, accepts elements, resolves bounds from a cursor, applies a
 * processor and collects appended text.
 */
package layout;

import element.Element;
import processor.Processor;

public interface Handler {
    boolean isActive();

    void reset();

    boolean accept(Element element);

    Bounds resolve(Cursor cursor);

    Element current();

    void apply(Processor processor);

    void append(CharSequence charSequence);
}
