package element;

/**
 * An element a {@link layout.Handler} may accept.
 */
public interface Element {
}
