/*
 * A token pairs a handler node with a text label.
 */
package layout;

public interface Token {
    Handler getNode();

    CharSequence getLabel();
}
