// Stand-in for RongCloud's UI kit entry io.rong.imkit.RongIM (the real kit is not served here). The
// kit's own screens are not part of this stand-in; the app reaches it for its instance and, by
// reflection, for initListener, which in the kit puts the kit's listeners on the client. With no kit
// screens to feed, the app's own listeners stay on the client.
package io.rong.imkit;

public class RongIM {

    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    private void initListener() {
        // no kit screens here: the client keeps the listeners the app registered
    }
}
