/*
 * Callback passing one arbitrary Object to its implementer via onObjectSelected.
 */
package listener;

public interface ObjectCallback {
    void onObjectSelected(Object object);
}
