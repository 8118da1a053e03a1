/*
 * Callback passing two ints, a position and an offset, to its implementer.
 */
package listener;

public interface RangeCallback {
    void onRangeChanged(int position,int offset);
}
