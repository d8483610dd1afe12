/*
 * Read-only view of a position: start, end, text, handler, depth and index.
 */
package layout;

public interface Cursor {
    boolean isValid();

    int getStart();

    CharSequence getText();

    int getEnd();

    Handler getItem();

    int getDepth();

    int getIndex();
}
