/*
 * Handler base that is always inactive and rejects every element. Its reset, apply and append do
 * nothing, which leaves subclasses to implement only resolve and current.
 */
package layout;

import element.Element;
import processor.Processor;

public abstract class NoOpHandler implements Handler {
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean accept(Element element) {
        return false;
    }

    @Override
    public void apply(Processor processor) {
    }

    @Override
    public void append(CharSequence charSequence) {
    }
}
