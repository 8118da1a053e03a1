/*
 * Callback passing a width and height pair as ints to its implementer.
 */
package listener;

public interface SizeCallback {
    void onSizeChanged(int width,int height);
}
