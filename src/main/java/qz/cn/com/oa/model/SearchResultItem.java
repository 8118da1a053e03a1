/*
 * Wraps one search hit with a type code; a reader casts obj to the class that the code names, and
 * nothing here checks that they match.
 */
package qz.cn.com.oa.model;

/**
 * 搜索结果的一项。type: 0 联系人(UserModel)，1 会话(Conversation)，2 聊天记录(SearchConversationResult)。
 */
public class SearchResultItem {
    private int type;
    private Object obj;

    public SearchResultItem(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
