/*
 * Groups chat conversations into one row per external enterprise, keyed by the enterprise id
 * derived from each conversation's type and target id. Only conversations that AppUtils2 judges to
 * belong to an enterprise other than the current one are included. Each row carries the summed
 * unread count of its conversations. The list reloads on every onResume and on each incoming
 * message. Tapping a row opens ExternalEnterpriseConvFragment for that enterprise, and dismissing
 * a row's flag clears unread status for all of its conversations before reloading.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ExternalTopicAdapter;
import listener.MessageCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.ExternalTopicModel;

public class ExternalEnterpriseFragment extends RecyclerViewFragment<ExternalTopicModel>
        implements IndexChangeListener,ExternalTopicAdapter.OnFlagDismissListener,MessageCallback{
    @Override
    protected List getData() {
        // onRefresh returns null; rows are set from the asynchronous callback in initRecyclerView.
        return onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return super.onCreateView(inflater, container,savedInstanceState);
    }


    @Override
    protected void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume refreshes the unread counts after returning from the per-enterprise
        // list opened in onIndexChanged.
        initRecyclerView();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(Context context) {
        ExternalTopicAdapter adapter= new ExternalTopicAdapter(context, items);
        // setItemClickListener is overloaded, so the casts pick which overload registers each role
        // of this fragment.
        adapter.setItemClickListener((ExternalTopicAdapter.OnFlagDismissListener)this);
        adapter.setItemClickListener((IndexChangeListener)this);

        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy; until then, every message triggers a full reload.
        OAApplication.getInstance().addMessageListener(this);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
        OAApplication.getInstance().removeMessageListener(this);
    }

    public void initRecyclerView(){
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object o) {
                onConversationsLoaded((List<Conversation>) o);
            }

            public void onConversationsLoaded(List<Conversation> list) {
                // Skips applying results that arrive after the fragment has detached.
                if (getActivity() != null) {
                    setItems(groupConversations(list));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (getActivity() != null) {
                    AppUtils.showToast(getActivity(), e.getMessage());
                    emptyView.setAlert("列表获取失败，下拉刷新试试");
                }
            }
        });
    }
    /**
     * Example: [c1 (E1), c2 (E2), c3 (E1)] gives [E1:{c1,c3}, E2:{c2}], ordered by first
     * appearance. Each entry's sentTime is taken from its first conversation, here c1.
     */
    private ArrayList<ExternalTopicModel> groupConversations(List<Conversation> list){
        String currId= AppUtils2.getCurrentEnterpriseId();
        // The map finds an enterprise's entry, while ret keeps the display order, which HashMap
        // iteration does not guarantee.
        HashMap<String,ExternalTopicModel> map=new HashMap<>();
        ArrayList<ExternalTopicModel> ret=new ArrayList<>();
        for(Conversation c:list){
            String gid=c.getTargetId();
            Conversation.ConversationType type=c.getConversationType();

            String id= AppUtils2.getEnterpriseIdFromGroupId(type,gid);
            if(AppUtils2.isOtherEnterpriseGroup(type,id,currId)) {
                ExternalTopicModel entity = map.get(id);
                if (entity == null) {
                    entity = new ExternalTopicModel(id,new ArrayList<Conversation>());
                    entity.setSentTime(c.getSentTime());
                    map.put(id, entity);
                    ret.add(entity);
                }
                ArrayList<Conversation> convList=entity.getList();
                convList.add(c);
            }
        }
        // Counts are summed only after grouping is complete, so each total covers every
        // conversation in the group.
        for(ExternalTopicModel m : ret){
            int count=AppUtils2.getTotalUnreadCount(m.getList());
            m.setUnreadCount(count);
        }
        return ret;
    }
    @Override
    public void onMessage(Message message) {
        initRecyclerView();
    }

    protected ArrayList<ExternalTopicModel> onRefresh(){return null;}

    @Override
    public void onIndexChanged(int position) {
        ExternalTopicModel model=getItem(position);
        Bundle b=new Bundle();
        b.putString("enpId",model.getEnpId());
        // Passes the enterprise id under "enpId", the key the opened fragment reads. The list is
        // refreshed later by onResume, not by a result for request code 111.
        AppUtils2.startFragmentActivityWithBundle(this,ExternalEnterpriseConvFragment.class, b, R.string.conv_list_external_topic, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onFlagDismissed(final String enpId) {
        // Fetches a fresh list instead of using the row's cached conversations, so unread status
        // is cleared for every conversation that matches enpId at this moment.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onConversationsLoaded((List<Conversation>) o);
            }

            public void onConversationsLoaded(List<Conversation> list) {
                for (Conversation c : list) {
                    Conversation.ConversationType type = c.getConversationType();
                    String gid = c.getTargetId();
                    String id = AppUtils2.getEnterpriseIdFromGroupId(type, gid);
                    // equals on a null id returns false, so conversations without a derived
                    // enterprise id are left alone.
                    if (enpId.equals(id)) {
                        AppUtils2.clearUnreadStatus(type, gid);
                    }
                }
                // Reloads once, after all clear calls have been issued. On error nothing is
                // cleared and the list is not reloaded.
                initRecyclerView();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
