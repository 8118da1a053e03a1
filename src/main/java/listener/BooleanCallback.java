/*
 * Callback interface that hands a single boolean result to its implementer.
 */
package listener;

public interface BooleanCallback {
    void onResult(boolean result);
}
