/*
 * Callback passing a single IM Message object to its implementer via onMessage.
 */
package listener;

import io.rong.imlib.model.Message;

public interface MessageCallback {
    void onMessage(Message message);
}
