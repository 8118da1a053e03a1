// Stand-in for RongCloud IM's typing status (the real SDK is not served here; the app imports it
// as io.rong.imlib.TypingMessage.TypingStatus): who in a private conversation is typing, and what
// (the object name of the message being written, "RC:TxtMsg" or "RC:VcMsg").
package io.rong.imlib.TypingMessage;

public class TypingStatus {

    private final String userId;
    private final String typingContentType;
    public TypingStatus(String userId, String typingContentType) {
        this.userId = userId;
        this.typingContentType = typingContentType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
