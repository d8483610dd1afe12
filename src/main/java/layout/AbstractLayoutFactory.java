/*
 * Abstract base class that implements LayoutFactory without adding any members.
 */
package layout;

public abstract class AbstractLayoutFactory implements LayoutFactory {
}
