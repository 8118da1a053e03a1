/*
 * Callback passing one Object value to its implementer via onValueSet.
 */
package listener;

public interface ValueCallback {
    void onValueSet(Object oValue);
}
