/*
 * Lets the user pick where to forward a message received in the "content" intent extra. On create
 * it shows or hides the create-topic option based on the user's certification and asks the IM
 * client for recent conversations. From these it builds a list of at most five, with one group
 * conversation pinned first, shown through an adapter that shares the conversations list. Tapping
 * a row resolves a display name, sometimes asynchronously, and opens a forward dialog; the four
 * option labels instead open topic or contact screens, each passing the message under
 * "forwardMsg".
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.ConversationListAdapter;
import listener.IndexedObjectCallback;
import listener.ObjectCallback;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.WrapContentLinearManager;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.fragments.CreateTopicAndForwardFragment;
import qz.cn.com.oa.fragments.ForwardToUserFragment;
import qz.cn.com.oa.fragments.TopicListNewFragment;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.GroupNameHelper;

public class ForwardMessageActivity extends BaseActivity implements View.OnClickListener, IndexedObjectCallback{
    @Bind(R.id.recycler_view) RecyclerView recycler_view;
    @Bind(R.id.searchView) SearchView searchView;
    @Bind(R.id.tv_create_topic) TextView tv_create_topic;
    @Bind(R.id.tvCreateChildTopic) TextView tvCreateChildTopic;
    @Bind(R.id.tvForwardToTopic) TextView tvForwardToTopic;
    @Bind(R.id.tvSelectUser) TextView tvSelectUser;
    @Bind(R.id.emptyView) MyEmptyView emptyView;
    private ConversationListAdapter adapter;
    /**
     * The adapter receives this same list object, so handleConversations edits it in place and
     * then calls notifyDataSetChanged rather than handing over a new list.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();

    private MessageContent forwardMessage = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        ButterKnife.bind(this);

        registerOffsiteReceiver();
        readForwardContent();
        unregisterOffsiteReceiver();
        initRecyclerView();
    }
    private void registerOffsiteReceiver() {
        emptyView.hide();
        // Only a certified current user sees the create-topic option; otherwise GONE removes it
        // from the layout entirely.
        if (AppUtils2.isCertified(OAApplication.getInstance().getCurrentUser())) {
            tv_create_topic.setVisibility(View.VISIBLE);
        } else {
            tv_create_topic.setVisibility(View.GONE);
        }
    }

    private void unregisterOffsiteReceiver(){
        searchView.setTvContentListener(this);
        tv_create_topic.setOnClickListener(this);
        tvCreateChildTopic.setOnClickListener(this);
        tvForwardToTopic.setOnClickListener(this);
        tvSelectUser.setOnClickListener(this);
    }
    private void initRecyclerView(){
        recycler_view.setLayoutManager(new WrapContentLinearManager(this));
        DrawableDividerDecoration dividerDecoration = new DrawableDividerDecoration(this, R.drawable.shape_divider);
        recycler_view.addItemDecoration(dividerDecoration);
        adapter = new ConversationListAdapter(this, conversations, this);
        recycler_view.setAdapter(adapter);
    }

    private void readForwardContent(){
        // Every forward path below passes this field on; if the intent has no "content" extra, it
        // stays null.
        forwardMessage = getIntent().getParcelableExtra("content");
        initReceiver();
    }
    public void initReceiver() {
        // The list arrives through a callback. On error nothing changes, so the screen keeps an
        // empty list.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                handleConversations(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
            public void handleConversations(List<Conversation> conversationList){
                conversations.clear();
                // the last "L_" group conversation is kept apart and put at the top
                Conversation groupContact = null;
                // Earlier "L_" group matches are overwritten in groupContact and never added to
                // the list, so at most one of them appears.
                if(conversationList != null && conversationList.size() > 0){
                    for(Conversation conversation: conversationList){
                        if(
                                conversation.getConversationType()== Conversation.ConversationType.GROUP
                                        &&conversation.getTargetId().startsWith("L_")
                                ){
                            groupContact = conversation;
                        }else{
                            conversations.add(conversation);
                        }
                    }
                }

                // When there is no "L_" group, a placeholder for the login data's group ID is
                // built with sent time -1, so the pinned first row always exists.
                if(groupContact == null){
                    groupContact = new Conversation();
                    groupContact.setTargetId(OAApplication.getInstance().getLoginData().getGroupID());
                    groupContact.setConversationType(Conversation.ConversationType.GROUP);
                    groupContact.setSentTime(-1L);
                }
                conversations.add(0, groupContact);
                // Keeps at most five rows: with one pinned group and eight other conversations,
                // the nine entries are cut to the group plus the first four others.
                if(conversations.size() > 5) {
                    conversations.subList(5, conversations.size()).clear();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onIndexedObject(int index, Object object) {
        // Each row's object is a Conversation from the list above. The type and target ID are
        // final so the asynchronous name callback can use them.
        final Conversation conversation = (Conversation)object;
        final Conversation.ConversationType type = conversation.getConversationType();
        final String targetId = conversation.getTargetId();
        if(type == Conversation.ConversationType.PRIVATE){
            String targetName = AppUtils2.getUserRealName(targetId);
            new ForwardMessageDialog(this, conversation.getConversationType(), targetId, targetName, forwardMessage).show();
        }else{
            // Private chats use the user's real name and local groups a name taken from the
            // conversation itself. Any other group is named by GroupNameHelper, and its dialog
            // opens only once that callback fires.
            if(AppUtils2.isLocalGroupConversation(conversation)){
                String name = AppUtils.getConversationName(conversation);
                new ForwardMessageDialog(this, conversation.getConversationType(), targetId, name, forwardMessage).show();
            }else{
                GroupNameHelper.fetchGroupName(this, targetId, new ObjectCallback() {
                    @Override
                    public void onObjectSelected(Object object) {
                        String name = object.toString();
                        new ForwardMessageDialog(ForwardMessageActivity.this, type, targetId, name, forwardMessage).show();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The search view's content label reports clicks here, but this case does nothing.
            case R.id.tv_content:
                break;
            case R.id.tv_create_topic:
                //创建话题功能
                Bundle topicBundle = new Bundle();
                topicBundle.putSerializable("topicClass", CreateTopicAndForwardFragment.class);
                topicBundle.putParcelable("forwardMsg", forwardMessage);
                ActivityLauncher.startActivity(activity, CreateTopicActivity.class, topicBundle);

                break;
            // This option and tvForwardToTopic open the same list screen and differ only in the
            // doType value passed: requestCodeTwo here, requestCodeOne there.
            case R.id.tvCreateChildTopic:
                Intent intent=new Intent(this,TopicGroupListNewActivity.class);
                intent.putExtra("doType", TopicListNewFragment.requestCodeTwo);
                intent.putExtra( "forwardMsg" , forwardMessage);
                startActivity(intent);
                break;
            case R.id.tvForwardToTopic:
                //选择话题功能
                intent=new Intent(this,TopicGroupListNewActivity.class);
                intent.putExtra("doType", TopicListNewFragment.requestCodeOne);
                intent.putExtra( "forwardMsg" , forwardMessage);
                startActivity(intent);
                break;
            case R.id.tvSelectUser:
                //人脉选择功能
                Bundle bundle = new Bundle();
                // The select-user path opens a generic fragment host showing
                // ForwardToUserFragment, titled with the forward_message string.
                bundle.putParcelable("forwardMsg", forwardMessage);
                AppUtils2.startFragmentActivityFromActivity(activity, ForwardToUserFragment.class, bundle, R.string.forward_message);
                break;
        }
    }
}
