// Stand-in for RongCloud IM's io.rong.imlib.model.MentionedInfo (the real SDK is not served here):
// who a text message mentions, everyone (ALL) or the listed user ids (PART). The client counts a
// received message as a mention of the current user from it.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo {

    public enum MentionedType {
        ALL, PART
    }

    private MentionedType type;
    private List<String> mentionedUserIdList;

    public MentionedInfo(MentionedType type, List<String> mentionedUserIdList) {
        this.type = type;
        this.mentionedUserIdList = mentionedUserIdList != null ? new ArrayList<String>(mentionedUserIdList) : new ArrayList<String>();
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    /** True when this mention includes the given user. */
    public boolean mentions(String userId) {
        return type == MentionedType.ALL || mentionedUserIdList.contains(userId);
    }
}
