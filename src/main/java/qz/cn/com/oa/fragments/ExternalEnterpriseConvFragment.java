/*
 * Lists the chat conversations that belong to one external enterprise, whose id comes from the
 * "enpId" fragment argument. Every load fetches the full conversation list from RongIMClient and
 * keeps only the matching ones. Message, recall and dismiss callbacks all trigger that same full
 * reload. Message and recall listeners are registered with the application when the view is
 * created and removed in onDestroy. Tapping a row opens the chat with request code 1111, and on
 * return that conversation's unread status is cleared before the list reloads.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.adapter.ConversationListAdapter;
import listener.IndexedObjectCallback;
import listener.MessageCallback;
import listener.RecallCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class ExternalEnterpriseConvFragment extends RecyclerViewFragment<Conversation>
        implements ConversationListAdapter.ConversationDismissListener,IndexedObjectCallback,
        MessageCallback,RecallCallback{
    /**
     * Replaced in onCreate by the "enpId" argument; every filter compares against it.
     */
    private String enterpriseId="";
    /**
     * Set when a conversation is opened; onActivityResult uses it to find which row's unread
     * status to clear.
     */
    private String selectedTargetId=null;

    @Override
    protected List getData() {
        // onRefresh returns null here; rows arrive through setItems in initRecyclerView's
        // asynchronous callback instead.
        return onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregisterListeners in onDestroy; from here on, every new message or recall
        // reloads the list.
        registerListeners();
        return super.onCreateView(inflater, container,savedInstanceState);
    }


    @Override
    protected void initViews() {
        // Starts the first asynchronous load; nothing is shown until the callback delivers
        // results.
        initRecyclerView();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(Context context) {
        // Passing this as the callback routes row taps to onIndexedObject, while the dismiss
        // listener routes dismissals to onDismiss.
        ConversationListAdapter adapter= new ConversationListAdapter(context, items,this);
        adapter.setDismissListener(this);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the view is built, so enterpriseId is set before the first load
        // filters by it.
        readArguments();
    }

    private void readArguments() {
        Bundle b=getArguments();
        enterpriseId=b.getString("enpId");
    }
    @Override
    public void onDestroy() {
       super.onDestroy();
        unregisterListeners();
    }

    private void registerListeners() {
        OAApplication.getInstance().addMessageListener(this);
        OAApplication.getInstance().addRecallListener(this);
    }

    private void unregisterListeners() {
        OAApplication.getInstance().removeMessageListener(this);
        OAApplication.getInstance().removeRecallListener(this);
    }

    public void initRecyclerView(){
        // Each call replaces the whole list, so repeated triggers simply reload again rather than
        // patching single rows.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                onConversationsLoaded((List<Conversation>)o);
            }

            public void onConversationsLoaded(List<Conversation> list) {
                // The callback can arrive after the fragment has detached, so results are dropped
                // when there is no activity.
                if(getActivity()!=null) {
                    setItems(filterConversations(list));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if(getActivity()!=null) {
                    AppUtils.showToast(getActivity(), e.getMessage());
                    // Leaves a hint on the empty view that pulling down retries the load.
                    emptyView.setAlert("列表获取失败，下拉刷新试试");
                }
            }
        });
    }
    /**
     * Keeps conversations whose enterprise id, derived from type and target id, matches
     * enterpriseId. Of the local-group conversations, only the front-most one is kept, and it
     * moves to index 0. Example: [A, L1, B, L2] becomes [L1, A, B], and L2 is dropped.
     */
    private ArrayList<Conversation> filterConversations(List<Conversation> list){
        ArrayList<Conversation> ret=new ArrayList<Conversation>();
        for(Conversation c:list){
            String targetId=c.getTargetId();
            String eid= AppUtils2.getEnterpriseIdFromGroupId(c.getConversationType(),targetId);
            if(AppUtils2.isSameText(enterpriseId,eid)){
                ret.add(c);
            }
        }
        // 移除本地群组会话，最靠前的一个放到列表首位
        int size=ret.size();
        Conversation del=null;
        // Walking backwards lets remove(i) run without shifting unvisited entries, and the last
        // assignment to del is the lowest-index local group.
        for(int i=size-1;i>=0;i--){
            Conversation c=ret.get(i);
            if(AppUtils2.isLocalGroupId(c.getTargetId())){
                del=c;
                ret.remove(i);
            }
        }
        if(del!=null){
            ret.add(0,del);
        }
        return ret;
    }
    @Override
    public void onMessage(Message message) {
        initRecyclerView();
    }

    protected ArrayList<Conversation> onRefresh(){return null;}

    @Override
    public void onIndexedObject(int position, Object value) {
        Conversation c=(Conversation)value;
        selectedTargetId=c.getTargetId();
        // Request code 1111 is what onActivityResult checks for to clear unread status.
        AppUtils2.startChatActivityFromFragment(this,c.getConversationType(), selectedTargetId, enterpriseId, new Bundle(), 1111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the chat clears unread status.
        if(requestCode==1111){
            for(Conversation c : items){
                // Stops at the first row whose target id matches.
                if(c.getTargetId().equals(selectedTargetId)){
                    clearUnreadStatus(c.getConversationType(),c.getTargetId());
                    break;
                }
            }
        }
    }
    public void clearUnreadStatus(final Conversation.ConversationType type, final String gid) {
        // On success the list reloads so the unread badge updates; on failure nothing changes.
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, gid,new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                initRecyclerView();
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
    @Override
    public void onMessageRecalled(Message recallMsg, RecallNotificationMessage recallNotificationMessage) {
        initRecyclerView();
    }

    @Override
    public void onDismiss(Conversation conversation) {
        // Reloads right after the helper call rather than in a success callback, unlike
        // clearUnreadStatus above.
        AppUtils2.clearUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
        initRecyclerView();
    }
}
