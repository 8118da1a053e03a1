/*
 * Callback passing a String together with a boolean result to its implementer.
 */
package listener;

public interface StringBooleanCallback {
    void onStringResult(String string,boolean result);
}
