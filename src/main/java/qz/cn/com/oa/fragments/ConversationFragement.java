/*
 * Shows the IM client's conversation list with two pseudo rows added, and routes row actions to
 * screens or client calls. loadConversations fetches the list, buildRows reorders and folds it,
 * and the same list feeds the host's unread badge; a sign-summary row triggers one more request
 * for today's abnormal-sign count. Swipe actions, badge dismissal, recalled messages and returning
 * from an opened row all end in a reload without the loading state. selected links an opened row
 * to the result that clears its unread state.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qz.cn.com.oa.DaySignErrorActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.SearchMessageHistoryActivity;
import qz.cn.com.oa.adapter.ConversationListAdapter;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import listener.IndexedObjectCallback;
import listener.IntCallback;
import listener.RecallCallback;
import qz.cn.com.oa.model.params.GetTodayAbnormalParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 消息页：会话列表。The search row comes first, then the current enterprise's public chatroom;
 * the groups of other enterprises are folded into one external-topics row. The host reloads the
 * list on new messages and hears the total unread count through IntCallback.
 */
public class ConversationFragement extends RecyclerViewFragment<Conversation>
        implements ConversationListAdapter.ConversationDismissListener, IndexedObjectCallback, RecallCallback {

    /**
     * Bar for the disconnected state. It is null until onCreateView runs, which setStateVisible
     * allows for.
     */
    private TextView stateView;
    /**
     * Built in initViews; onIndexedObject closes its open rows before acting.
     */
    private SwipeOpenItemTouchHelper swipeHelper = null;
    /**
     * Remembered when a row opens a screen, so onActivityResult can clear that row's unread state.
     */
    private Conversation selected = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Added with the view and removed in onDestroy.
        OAApplication.getInstance().addRecallListener(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        stateView = (TextView) view.findViewById(R.id.tv_state);
        // The bar starts shown when the network is down at creation; later changes come through
        // setStateVisible.
        setStateVisible(!OAApplication.getInstance().isNetworkAvailable());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OAApplication.getInstance().removeRecallListener(this);
    }

    @Override
    protected void initViews() {
        // Topic, user and new-contact rows slide open to their pin and delete actions.
        swipeHelper = new SwipeOpenItemTouchHelper(new SwipeOpenItemTouchHelper.SwipeConfig(ItemTouchHelper.START));
        swipeHelper.attachToRecyclerView(recycler_view);
        swipeHelper.setCloseOnAction(true);
        // Only this first load shows the loading state; every later reload passes false.
        loadConversations(true);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(Context context) {
        // The fragment is also the adapter's IndexedObjectCallback, so row taps and swipe actions
        // come back to onIndexedObject.
        ConversationListAdapter adapter = new ConversationListAdapter(context, items, this);
        adapter.setDismissListener(this);
        return adapter;
    }

    /**
     * Returns null: the rows arrive only through loadConversations.
     */
    @Override
    protected List getData() {
        return null;
    }

    /**
     * @param showLoading shows the loading state until the list arrives
     */
    public void loadConversations(boolean showLoading) {
        if (showLoading) {
            emptyView.showLoading();
        }
        // The full list is fetched on every call, so each reload rebuilds all rows from scratch.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                // The load finishes asynchronously; a detached fragment drops the result.
                if (getActivity() != null) {
                    setItems(buildRows(list));
                    // The badge uses the raw list, so groups folded into the external-topics row
                    // still count.
                    notifyUnreadCount(list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (getActivity() != null) {
                    emptyView.setAlert("列表获取失败");
                }
            }
        });
    }

    /**
     * Search row, public chatroom, then the rest in the client's order, with one external-topics
     * row in place of the first group of another enterprise. That row carries their total unread
     * count and the latest sent time.
     */
    private ArrayList<Conversation> buildRows(List<Conversation> list) {
        // Index 0 is always the search row; nothing below inserts before it.
        ArrayList<Conversation> rows = new ArrayList<>();
        rows.add(pseudoRow("search_message"));
        Conversation external = null;
        ArrayList<Conversation> others = new ArrayList<>();
        boolean hasSignError = false;
        for (Conversation c : list) {
            if (AppUtils2.isLocalGroupConversation(c) && AppUtils2.isSameText(AppUtils2.getCurrentEnterpriseId(),
                    AppUtils2.getEnterpriseIdFromGroupId(c.getConversationType(), c.getTargetId()))) {
                // Inserted at index 1, right after the search row. If several groups match, each
                // later one lands above the earlier ones.
                rows.add(1, c);
            } else if (AppUtils2.isSameEnterpriseGroup(c.getConversationType(), c.getTargetId())) {
                // Named "same" but true for a group of another enterprise.
                if (external == null) {
                    // Created only once, where the first such group would have stood, so the row
                    // keeps that group's place in the client's order.
                    external = pseudoRow("external_topics");
                    rows.add(external);
                }
                others.add(c);
                // Keeps the newest time among the folded groups; for example, groups sent at 100,
                // 300 and 200 leave 300.
                external.setSentTime(Math.max(external.getSentTime(), c.getSentTime()));
            } else {
                // Any row whose target id starts with sign_summary makes the abnormal-sign count
                // load once for this build.
                hasSignError |= c.getTargetId().startsWith("sign_summary");
                rows.add(c);
            }
        }
        if (external != null) {
            // Set after the loop, once every folded group is known.
            external.setUnreadMessageCount(AppUtils2.getTotalUnreadCount(others));
        }
        if (hasSignError) {
            // The request is asynchronous, so the count is set on the adapter separately from the
            // rows built here.
            loadSignErrorCount();
        }
        return rows;
    }

    private Conversation pseudoRow(String targetId) {
        Conversation c = new Conversation();
        // Pseudo rows carry only a type and a reserved target id; onIndexedObject and onDismiss
        // recognise them by that id.
        c.setConversationType(Conversation.ConversationType.GROUP);
        c.setTargetId(targetId);
        return c;
    }

    /**
     * The host's tab badge shows the total unread count of all conversations.
     */
    private void notifyUnreadCount(List<Conversation> list) {
        // Hosts that don't implement IntCallback get no count.
        if (getActivity() instanceof IntCallback) {
            ((IntCallback) getActivity()).onIntSelected(AppUtils2.getTotalUnreadCount(list));
        }
    }

    /**
     * The sign-error row shows how many employees have abnormal sign records today.
     */
    private void loadSignErrorCount() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1.
        String date = AppUtils.buildDateString(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        AppUtils2.sendRequest(activity3, new GetTodayAbnormalParam(date), new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only a positive flag with a list of rows counts; the size of that list becomes
                // the count.
                if (getActivity() != null && model != null && model.getFlag() > 0 && model.getRows() instanceof List) {
                    ((ConversationListAdapter) adapter).setSignErrorCount(((List) model.getRows()).size());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    /**
     * Index 0 opens the row, 1 pins or unpins it, 2 deletes its messages.
     */
    @Override
    public void onIndexedObject(int index, Object value) {
        Conversation c = (Conversation) value;
        // Open swipe rows are closed before any action, including a plain open.
        swipeHelper.closeOpenItems();
        if (index == 1) {
            // Passes the opposite of the row's current pin state, so the same action both pins and
            // unpins. The list reloads only on success.
            RongIMClient.getInstance().setConversationToTop(c.getConversationType(), c.getTargetId(), !c.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    loadConversations(false);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            return;
        } else if (index == 2) {
            RongCloudUtil.deleteConMessages(c.getConversationType(), c.getTargetId());
            // Reloads straight after the delete call, without waiting for a result.
            loadConversations(false);
            return;
        }
        String targetId = c.getTargetId();
        // Pseudo rows are told apart by their reserved target ids before any real conversation is
        // opened.
        if (targetId.equals("search_message")) {
            startActivity(new Intent(getActivity(), SearchMessageHistoryActivity.class));
            return;
        }
        // Set for every screen opened with request code 1111. The search screen doesn't set it, so
        // it leaves selected alone.
        selected = c;
        if (targetId.equals("external_topics")) {
            // All four targets share request code 1111, which onActivityResult uses to clear the
            // row.
            AppUtils2.startFragmentActivityForResult(this, ExternalEnterpriseFragment.class, R.string.conv_list_external_topic, 1111);
        } else if (targetId.startsWith("sign_summary")) {
            startActivityForResult(new Intent(getActivity(), DaySignErrorActivity.class), 1111);
        } else if (targetId.startsWith("xsoa_system_manager")) {
            AppUtils2.startNewContact(this, 1111);
        } else {
            // A private chat is told the current enterprise; a group derives its own.
            AppUtils2.startChatActivityFromFragment(this, c.getConversationType(), targetId,
                    AppUtils2.getCurrentEnterpriseId(), new Bundle(), 1111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts: the opened row has been seen.
        if (requestCode == 1111 && selected != null) {
            // The external-topics row is a pseudo row, so it has no unread state of its own to
            // clear.
            if (!selected.getTargetId().equals("external_topics")) {
                AppUtils2.clearUnreadStatus(selected.getConversationType(), selected.getTargetId());
            }
            selected = null;
        }
        // Reloads after every result, not only 1111, so counts changed on another screen show up.
        loadConversations(false);
    }

    /**
     * Dragging a badge away marks the row read; the external-topics row marks every group of
     * other enterprises read.
     */
    @Override
    public void onDismiss(final Conversation conversation) {
        if (!conversation.getTargetId().equals("external_topics")) {
            AppUtils2.clearUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
            loadConversations(false);
            return;
        }
        // The displayed rows hold only the pseudo external-topics row, so the folded groups are
        // fetched again from the client.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation c : list) {
                    // This is the same test buildRows uses for folding, so exactly the groups
                    // behind that row are cleared.
                    if (AppUtils2.isSameEnterpriseGroup(c.getConversationType(), c.getTargetId())) {
                        AppUtils2.clearUnreadStatus(c.getConversationType(), c.getTargetId());
                    }
                }
                // One reload follows after all groups are cleared; an error leaves the list as it
                // is.
                loadConversations(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    @Override
    public void onMessageRecalled(Message recallMsg, RecallNotificationMessage recallNotificationMessage) {
        // A recalled message changes a row's last message, so the whole list is reloaded.
        loadConversations(false);
    }

    /**
     * Shows the connection-state bar while the IM is disconnected. The host may call this before
     * the view exists.
     */
    public void setStateVisible(boolean visible) {
        if (stateView != null) {
            stateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
