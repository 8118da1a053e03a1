/*
 * Callback passing an IM Message along with its conversation type and a string id.
 */
package listener;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface ConversationMessageCallback {
    void onMessageReceived(Conversation.ConversationType type, String id, Message message);
}
