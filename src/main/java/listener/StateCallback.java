/*
 * Callback with three no-argument hooks: unregisterOffsiteReceiver, onHide and onDismiss.
 */
package listener;

public interface StateCallback {
    void unregisterOffsiteReceiver();
    void onHide();
    void onDismiss();
}
