/*
 * Callback with a single no-argument method, initReceiver, for its implementer to define.
 */
package listener;

public interface TriggerCallback {
    void initReceiver();
}
