/*
 * Callback interface with one no-argument method, onComplete, for its implementer.
 */
package listener;

public interface CompleteCallback {
    void onComplete();
}
