/*
 * Callback passing an int index paired with an arbitrary Object value.
 */
package listener;

public interface IndexedObjectCallback {
    void onIndexedObject(int index,Object object);
}
