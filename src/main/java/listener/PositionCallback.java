/*
 * Callback passing an int position; CharacterSizeAdjustView uses it to report bar moves.
 */
package listener;

public interface PositionCallback {
    void onPositionChanged(int position);
}
