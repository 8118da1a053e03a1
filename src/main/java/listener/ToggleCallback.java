/*
 * Callback passing a single boolean toggle state to its implementer via onToggle.
 */
package listener;

public interface ToggleCallback {
    void onToggle(boolean isToggled);
}
