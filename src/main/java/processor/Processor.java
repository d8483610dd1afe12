package processor;

/**
 * A processor a {@link layout.Handler} may be applied to.
 */
public interface Processor {
}
