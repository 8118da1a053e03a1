/*
 * Callback passing an IM Message together with its RecallNotificationMessage to the implementer.
 */
package listener;

import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

public interface RecallCallback {
    void onMessageRecalled(Message message, RecallNotificationMessage recallMsg);
}
