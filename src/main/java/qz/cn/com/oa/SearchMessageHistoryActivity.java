/*
 * Searches chat history by keyword and keeps a per-account list of past keywords. A keyword comes
 * from the search view (onValueSet) or from a tapped history entry. search queries the Rong client
 * for matching conversations, buildResults merges them with matching contacts and conversation
 * names into the shared results list, and unregisterOffsiteReceiver redraws and toggles the
 * history, empty view and alert icon. Tapping a result saves the keyword and opens a chat,
 * SearchMessageDetailActivity or a contact route, depending on the result's kind. History is a
 * JSON string array in preferences, keyed by search_message_history_ plus the account id.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

import com.pelvevik.util.JsonUtils;

import qz.cn.com.oa.adapter.SearchMessageAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.WrapContentGridManager1;
import qz.cn.com.oa.component.stickyheader.StickyHeaderDecoration;
import listener.ObjectCallback;
import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.model.SearchResultItem;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.enums.RongIMObjectName;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.GroupNameHelper;
import qz.cn.com.oa.util.PrefUtils;

public class SearchMessageHistoryActivity extends BaseActivity implements View.OnClickListener, PositionCallback, ValueCallback {

    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.rvHistory)
    RecyclerView rvHistory;
    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;
    @Bind(R.id.iv_alert)
    ImageView iv_alert;

    /**
     * Shared with SearchMessageAdapter and filled in place. Item kind 0 holds a UserModel, kind 1
     * a group Conversation and kind 2 a SearchConversationResult.
     */
    private List<SearchResultItem> results = new ArrayList<>();
    /**
     * Kept so that each redraw can remove the previous sticky header decoration before it adds a
     * new one.
     */
    private StickyHeaderDecoration itemDecoration;
    private SearchMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_message_history);
        ButterKnife.bind(this);

        initReceiver();
    }

    /**
     * Sets up both lists once. The history grid gets the search view's confirm routed to
     * onValueSet, and the results list is backed by results with an empty keyword. Any stored
     * history is then shown.
     */
    private void initReceiver() {
        AppUtils2.showEmptyIcon(empty_view);
        rvHistory.setLayoutManager(new WrapContentGridManager1("", this, 5));
        searchView.setSureListener(this);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider));
        adapter = new SearchMessageAdapter(this, results, "");
        recycler_view.setAdapter(adapter);
        adapter.setListener(this);
        iv_clear.setOnClickListener(this);

        registerOffsiteReceiver();
    }

    //显示搜索历史
    private void registerOffsiteReceiver() {
        // Reads the stored JSON array for the current account. A null value, a null parse result
        // or an empty array hides the history panel; otherwise a fresh HistoryAdapter replaces the
        // old one.
        int account = OAApplication.getInstance().getCurrentUser().getAccountID();
        String key = "search_message_history_" + account;
        String value = PrefUtils.getString(SearchMessageHistoryActivity.this, key);//json
        if (value != null) {
            ArrayList<String> arrayList = (ArrayList<String>) JsonUtils.parseArray(value, String.class);
            if (arrayList != null && arrayList.size() > 0) {
                // A tapped entry is written into the search box and searched at once, the same as
                // confirming it by hand.
                ObjectCallback objectCallback = new ObjectCallback() {
                    @Override
                    public void onObjectSelected(Object index) {
                        String keyword = index.toString();
                        searchView.getEt_search().setText(keyword);
                        search(keyword);
                    }
                };
                HistoryAdapter historyAdapter = new HistoryAdapter(arrayList, objectCallback);
                rvHistory.setAdapter(historyAdapter);
                setHistoryVisible(true);
            } else {
                setHistoryVisible(false);
            }
        } else {
            setHistoryVisible(false);
        }
    }

    private void setHistoryVisible(boolean visible) {
        // Toggles the container around rvHistory, not the list itself; INVISIBLE keeps the
        // container's layout space.
        View parent = (View) rvHistory.getParent();
        if (visible) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after searchConversations returns. It fetches all conversations and rebuilds results in
     * this order: contacts, group conversations by display name, conversations by group or config
     * name, then the message-matched conversations.
     */
    public void buildResults(final List<SearchConversationResult> matchedConversations, final String keyword) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                filterConversations((List<Conversation>) o);
            }

            public void filterConversations(List<Conversation> list) {
                // Cleared inside the callback, so the old items stay until this rebuild finishes.
                SearchMessageHistoryActivity.this.results.clear();

                //联系人
                List<UserModel> contacts = AppUtils2.getAllContacts(SearchMessageHistoryActivity.this.activity);
                for (UserModel contact : contacts) {
                    // Contact names match case-insensitively, e.g. "Li" matches "li ming". The
                    // group and name checks below use case-sensitive contains.
                    if (contact.getRealName().toLowerCase().contains(keyword.toLowerCase())) {
                        SearchResultItem ri = new SearchResultItem(0, contact);
                        SearchMessageHistoryActivity.this.results.add(ri);
                    }
                }

                if (list != null) {
                    //群聊
                    for (Conversation conversation : list) {
                        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                            String conversationName = AppUtils.getConversationName(conversation);
                            if (conversationName.contains(keyword)) {
                                SearchResultItem searchResultItem = new SearchResultItem(1, conversation);
                                results.add(searchResultItem);
                            }
                        }
                    }

                    //名字
                    for (Conversation conversation : list) {
                        // A group can appear twice, as a kind 1 item above and as a kind 2 item
                        // here, because the two loops take names from different helpers. Private
                        // chats are named through queryConfigValue with the target id.
                        String conversationName = "";
                        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                            conversationName = GroupNameHelper.getGroupName(SearchMessageHistoryActivity.this.activity, conversation.getTargetId());
                        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                            String targetId = conversation.getTargetId();
                            conversationName = OAApplication.getInstance().queryConfigValue(targetId);
                        }
                        if (!TextUtils.isEmpty(conversationName) && conversationName.contains(keyword)) {
                            SearchConversationResult result = new SearchConversationResult();
                            result.setConversation(conversation);
                            // -1 marks a name match with no message count, which sends
                            // onPositionChanged to its plain open-chat branch.
                            result.setMatchCount(-1);
                            SearchResultItem searchResultItem = new SearchResultItem(2, result);
                            results.add(searchResultItem);
                        }
                    }
                }

                // Message matches go last, so a conversation can appear here again after a name
                // match.
                for (SearchConversationResult searchConversationResult : matchedConversations) {
                    SearchResultItem searchResultItem = new SearchResultItem(2, searchConversationResult);
                    results.add(searchResultItem);
                }
                // The adapter keeps the keyword these results were built for. onPositionChanged
                // later saves this value, not the live text in the search box.
                adapter.setKeyword(keyword);
                unregisterOffsiteReceiver();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    //显示搜索结果
    private void unregisterOffsiteReceiver() {
        // The old sticky header decoration is removed first so decorations don't stack, then a new
        // one is built over the adapter.
        if (itemDecoration != null) {
            recycler_view.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new StickyHeaderDecoration(adapter);
        recycler_view.addItemDecoration(itemDecoration);
        adapter.notifyDataSetChanged();
        // The layout background color shows behind result rows, and white behind the empty state.
        if (results.size() > 0) {
            recycler_view.setBackgroundColor(AppUtils.getColor2(this, R.color.layout_bg_color));
        } else {
            recycler_view.setBackgroundColor(AppUtils.getColor2(this, R.color.white));
        }
        if (results.size() == 0) {
            // With no results, an empty search box means the search was cleared, so stored history
            // is reloaded and shown with the alert icon. A non-empty box means nothing matched, so
            // the empty view shows the no-data text.
            String keyWord = searchView.getEt_search().getText().toString();
            if (TextUtils.isEmpty(keyWord)) {
                setHistoryVisible(true);
                registerOffsiteReceiver();
                empty_view.hide();
                iv_alert.setVisibility(View.VISIBLE);
            } else {
                setHistoryVisible(false);
                empty_view.setAlert(getString(R.string.no_search_data_alert));
                iv_alert.setVisibility(View.GONE);
            }
        } else {
            iv_alert.setVisibility(View.GONE);
            setHistoryVisible(false);
            empty_view.hide();
        }
    }

    @Override
    public void onPositionChanged(final int position) {
        // The keyword is saved before any navigation, which moves it to the front of the history.
        String keyword = adapter.getKeyword();
        saveSearchHistory(keyword);
        SearchResultItem searchResultItem = results.get(position);
        Object obj = searchResultItem.getObj();
        if (obj instanceof SearchConversationResult) {
            SearchConversationResult result = (SearchConversationResult) obj;
            Conversation conversation = result.getConversation();
            // Routing depends on the match count. More than 1 opens the detail list with the
            // count, type, target id and keyword extras it reads. Exactly 1 fetches that single
            // message to open the chat at its sent time. 0, or the -1 name-match marker, opens the
            // chat with an empty bundle.
            if (result.getMatchCount() > 1) {
                Intent intent = new Intent(this, SearchMessageDetailActivity.class);
                intent.putExtra("count", result.getMatchCount());
                intent.putExtra("type", conversation.getConversationType());
                intent.putExtra("targetId", conversation.getTargetId());
                intent.putExtra("keyWord", keyword);
                startActivity(intent);
            } else if (result.getMatchCount() == 1) {
                RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), keyword, 1, 0, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        openFirstMatch((List<Message>) o);
                    }

                    public void openFirstMatch(List<Message> list) {
                        // An empty result opens nothing.
                        if (list.size() > 0) {
                            Message message = list.get(0);
                            Conversation.ConversationType conversationType = message.getConversationType();
                            String targetId = message.getTargetId();
                            Bundle bundle = new Bundle();
                            bundle.putLong("lastSentTime", message.getSentTime());
                            String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
                            AppUtils2.startChatActivityFromContext(SearchMessageHistoryActivity.this.activity, conversationType, targetId, currentEnterpriseId, bundle, -1);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
                AppUtils2.startChatActivityFromContext(activity, conversation.getConversationType(), conversation.getTargetId(), currentEnterpriseId, bundle, -1);
            }
        } else if (obj instanceof UserModel) {//单聊
            // Contact results go to startBelongEnterpriseFromActivity with the current enterprise
            // id and the user's UID.
            UserModel userModel = (UserModel) obj;
            String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
            AppUtils2.startBelongEnterpriseFromActivity(activity, currentEnterpriseId, userModel.getUID());
        } else if (obj instanceof Conversation) {//群聊
            Conversation conversation = (Conversation) obj;
            Bundle bundle = new Bundle();
            String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
            AppUtils2.startChatActivityFromContext(activity, conversation.getConversationType(), conversation.getTargetId(), currentEnterpriseId, bundle, -1);
        }
    }

    /**
     * Moves keyword to the front of the account's stored list, removing an earlier copy first.
     * Once the list exceeds 15 it drops the last entry, e.g. 15 stored plus a new keyword gives
     * 16, trimmed back to 15. A repeated keyword leaves the size unchanged.
     */
    private void saveSearchHistory(String keyword) {
        int account = OAApplication.getInstance().getCurrentUser().getAccountID();
        String key = "search_message_history_" + account;
        String value = PrefUtils.getString(this, key);//json
        ArrayList<String> list = new ArrayList<>();
        if (value != null) {
            list = (ArrayList<String>) JsonUtils.parseArray(value, String.class);
        }
        if (list.contains(keyword)) list.remove(keyword);
        list.add(0, keyword);
        if (list.size() > 15) {
            list.remove(list.size() - 1);
        }
        value = AppUtils.toJson(list);
        PrefUtils.putString(this, key, value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {//清除搜索历史纪录
            int account = OAApplication.getInstance().getCurrentUser().getAccountID();
            String key = "search_message_history_" + account;
            // Clears this account's stored history and hides the panel; the results list is left
            // as it is.
            PrefUtils.putString(this, key, null);
            setHistoryVisible(false);
        }
    }

    @Override
    public void onValueSet(Object value) {
        // Receives the value from the search view that was wired in initReceiver and casts it to
        // String.
        String keyword = (String) value;
        search(keyword);
    }

    private void search(final String keyword) {
        // An empty keyword skips the query; clearing results lets unregisterOffsiteReceiver
        // restore the history panel.
        if (TextUtils.isEmpty(keyword)) {
            results.clear();
            unregisterOffsiteReceiver();
            return;
        }

        String text = RongIMObjectName.TEXT.getType();
        String file = RongIMObjectName.FILE.getType();
        // Searches only private and group conversations, and only text and file messages. The
        // result list goes straight to buildResults with this keyword.
        RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{text, file},
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onConversationsFound((List<SearchConversationResult>) o);
                    }

                    public void onConversationsFound(List<SearchConversationResult> list) {
                        buildResults(list, keyword);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * Shows the stored keywords as single-line, ellipsized TextViews built in code. Tapping one
     * hands its keyword to the ObjectCallback.
     */
    class HistoryAdapter extends RecyclerView.Adapter {
        private ArrayList<String> keywords = null;
        private ObjectCallback listener;

        public HistoryAdapter(ArrayList<String> keywords, ObjectCallback listener) {
            this.keywords = keywords;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView tv = new TextView(context);
            int color = AppUtils.getColor2(context, R.color.light_orange1);
            tv.setTextColor(color);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            int pading = AppUtils.dpToPx(context, 5);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(pading, pading, pading, pading);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            return new HistoryViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView itemView = (TextView) holder.itemView;
            final String keyword = keywords.get(position);
            itemView.setText(keyword);
            // A new listener is set on each bind so that a recycled view reports its current
            // keyword, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onObjectSelected(keyword);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        /**
         * Holds only the TextView; onBindViewHolder reads it back through itemView.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            public HistoryViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
