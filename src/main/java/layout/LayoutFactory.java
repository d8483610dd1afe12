/*
 * Builds a Layout from the current cursor and a token.
 */
package layout;

public interface LayoutFactory {
    Layout createLayout(Cursor cursor, Token token);
}
