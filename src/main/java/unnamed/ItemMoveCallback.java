/*
 * Contract for reordering a row; the result tells whether the move was accepted.
 */
package unnamed;

public interface ItemMoveCallback {
    boolean moveItem(int fromPosition, int toPosition);
}
