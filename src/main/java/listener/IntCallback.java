/*
 * Callback passing a single int to its implementer via onIntSelected.
 */
package listener;

public interface IntCallback {
    void onIntSelected(int number);
}
