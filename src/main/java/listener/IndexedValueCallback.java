/*
 * Callback passing an int index paired with an Object value via onIndexedValueSet.
 */
package listener;

public interface IndexedValueCallback {
    void onIndexedValueSet(int index, Object value);
}
