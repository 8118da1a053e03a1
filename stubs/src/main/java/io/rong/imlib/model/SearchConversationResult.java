// Stand-in for RongCloud IM's io.rong.imlib.model.SearchConversationResult (the real SDK is not
// served here): a conversation that a keyword search found, with how many of its messages match.
package io.rong.imlib.model;

public class SearchConversationResult {

    private Conversation conversation;
    private int matchCount;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
