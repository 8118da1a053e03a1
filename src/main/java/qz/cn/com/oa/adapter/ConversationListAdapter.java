package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.CoversationTopView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.stickyflag.StickyFlagView;
import qz.cn.com.oa.component.swipeutil.Swipeable;
import listener.BooleanCallback;
import listener.IndexedObjectCallback;
import listener.ObjectCallback;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.InviteMessage;
import qz.cn.com.oa.model.InviteResultMessage;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.GroupNameHelper;
import qz.cn.com.oa.util.TextSpanHelper;

/**
 * 会话列表Adapter
 */
public class ConversationListAdapter extends
        BaseRecyclerAdapter<Conversation> {
    /**
     * This is the same list instance given to super. Counting and binding read it directly, so the
     * list has to be changed in place.
     */
    private List<Conversation> conversations = null;
    private Context context ;
    private IndexedObjectCallback clickListener;
    /**
     * Emoji in the preview are drawn at 15dp, converted to pixels once here.
     */
    private int iconSize = 0 ;

    private ConversationDismissListener dismissListener;

    public ConversationListAdapter(Context context,
                                   List<Conversation> conversations, IndexedObjectCallback listener) {
        super(context, conversations);
        this.conversations = conversations;
        this.context = context;
        this.clickListener = listener;
        iconSize = AppUtils.dpToPx(context, 15.0F);
        // A format string whose placeholder is filled with signErrorCount when the row is bound.
        signErrorText = AppUtils.getString3(context, R.string.conversation_sign_error_people);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        RecyclerView.ViewHolder holder = null;
        if (itemType == 0) {
            SearchView searchView = new SearchView(parent.getContext());
            holder = new SearchHolder(searchView);
        }else if (itemType == 2) {
            // The inflated root itself is the CoversationTopView. SignErrorHolder relies on this
            // by casting itemView.
            CoversationTopView signTopView = (CoversationTopView) AppUtils.inflateChild(parent, R.layout.item_conversation_list_message);
            signTopView.setIcon(R.drawable.icon_sign_error);
            signTopView.setTitle(R.string.sign_error);
            holder = new SignErrorHolder(signTopView);
        }else if (itemType == 1) {
            // Local groups use the layout without swipe actions, so they offer no delete or pin.
            ConversationHolder h = createConversationHolder(parent);
            holder = h;
            h.topView.setIcon(R.drawable.icon_group);
            h.topView.setTitle(R.string.public_chatroom);
        }else if (itemType == 3) {
            View topLayout = AppUtils.inflateChild(parent, R.layout.item_conversation_list_message_swipe);
            holder = new TopicSwipeHolder(topLayout);
        }else if (itemType == 4) {
            View layout3 = AppUtils.inflateChild(parent, R.layout.item_conversation_list_message_swipe);
            holder = new UserSwipeHolder(layout3);
        }else if (itemType == 5) {
            View layout5 = AppUtils.inflateChild(parent, R.layout.item_conversation_list_new_contact_swipe);
            NewContactHolder h5 = new NewContactHolder(layout5);
            holder = h5;
            h5.topView.setIcon(R.drawable.new_contact_icon);
            h5.topView.setTitle(R.string.conv_list_new_contact);
        }else if (itemType == 6) {
            View topView = AppUtils.inflateChild(parent, R.layout.item_conversation_list_message);
            ExternalTopicHolder h = new ExternalTopicHolder(topView);
            holder = h;
            h.topView.setTvIconText(R.string.conv_list_external_topic);
            h.topView.setTitle(R.string.conv_list_external_topic);
            // External topics always use color index 5, while topic rows color by position.
            AppUtils2.setColorByIndex(h.topView.getTv_icon(), 5);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Conversation conversation = conversations.get(position);
        String targetId = conversation.getTargetId();
        if (targetId.equals("search_message")) {
            return 0;
        }

        if (AppUtils2.isLocalGroupConversation(conversation)) {
            return 1;
        }else if (targetId.startsWith("sign_summary")) {
            return 2;
        }
        if (AppUtils2.isHelperConversation(conversation)) {
            return 3;
        }else if (targetId.startsWith("xsoa_system_manager")){
            return 5;
        } else if (targetId.startsWith("external_topics")) {
            return 6;
        } else {
            return 4;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final Conversation conversation = conversations.get(position);
        if (_holder instanceof ConversationHolder) {
            CoversationTopView topView;
            if (_holder instanceof SwipeActionHolder) {
                SwipeActionHolder h1 = (SwipeActionHolder) _holder;
                topView = h1.topView;

                bindSwipeTop(conversation, h1);
            } else {
                ConversationHolder h = (ConversationHolder) _holder;
                topView = h.topView;
            }
            String tagetId = conversation.getTargetId();

            tagetId = conversation.getTargetId();
            Conversation.ConversationType convType = conversation.getConversationType();
            String contentText = "";
            String convTitle = conversation.getTargetId();

            MessageContent latestMessage = conversation.getLatestMessage();
            // With no latest message the preview stays empty.
            if (latestMessage != null) {
                contentText = getPreviewText(conversation, latestMessage);
            }

            // Reset first because recycled rows would keep a previous mention marker.
            topView.setAttaVisible(false);

            if (conversation.getMentionedCount() > 0) {
                topView.setAttaVisible(true);
            }

            // Group previews are prefixed with the sender name, or "我" for the current user. Any
            // exception, or an empty name, leaves the preview without a prefix.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                String senderName = "";
                try {
                    String uid = conversation.getSenderUserId();
                    if (uid.equals(RongIMClient.getInstance().getCurrentUserId())) {
                        senderName = "我";
                    }else {
                        senderName = OAApplication.getInstance().queryConfigValue(uid);

                    }
                }catch (Exception e) {
                }
                if (!TextUtils.isEmpty(senderName)) {
                    contentText = senderName +  "：" + contentText;
                }
            }

            {
                SpannableString spanContentText = TextSpanHelper.addEmojiSpansSized(context, new SpannableString(contentText), iconSize, "png");
                topView.setSubTtitle(spanContentText);
            }

            if (_holder instanceof TopicSwipeHolder) {
                final TopicSwipeHolder h2 = (TopicSwipeHolder) _holder;
                // The color follows the row position, so a topic's color can change when the list
                // order changes.
                AppUtils2.setColorByIndex(h2.topView.getTv_icon(), position);

                // Both the icon text and the title are set from the fetched group name, unless the
                // row has been bound to another conversation meanwhile.
                final String groupId = tagetId;
                h2.topView.getTv_title().setTag(groupId);
                GroupNameHelper.fetchGroupName(context, tagetId, new ObjectCallback() {
                    @Override
                    public void onObjectSelected(Object obj) {
                        if (!TextUtils.equals(groupId, (String) h2.topView.getTv_title().getTag())) {
                            return;
                        }
                        String name = (String) obj;
                        h2.topView.setTvIconText(name);
                        h2.topView.setTitle(name);
                    }
                });
            } else if (_holder instanceof UserSwipeHolder) {
                UserSwipeHolder h3 = (UserSwipeHolder) _holder;
                AppUtils2.refreshUserInfo(h3.topView.getIv_icon(), topView.getTv_title(), tagetId, true);

                // The title is then set straight from the local config value for the target id.
                topView.setTitle(OAApplication.getInstance().queryConfigValue(tagetId));
            }else if (_holder instanceof ExternalTopicHolder) {
                ExternalTopicHolder h6 = (ExternalTopicHolder) _holder;
                String subTitle = ViewUtils.getStringRes(context, R.string.conv_list_external_topic_unread_count);
                // This replaces the message preview set above with an unread-count line.
                h6.topView.setSubTtitle(String.format(subTitle, conversation.getUnreadMessageCount()));
            }

            if (conversation.isTop()) {
                topView.setBackgroundResource(R.drawable.bg_blue_click);
            } else {
                topView.setBackgroundResource(R.drawable.bg_white_click);
            }

            long sentTime = conversation.getSentTime();
            String currentTimestamp = "";
            // A sent time of -1 shows no time.
            if(sentTime != -1) {
                currentTimestamp = AppUtils.formatDateShort(DateUtils.formatTimestamp(sentTime));
            }
            topView.setTime(currentTimestamp);
            topView.setUnReadCount(conversation.getUnreadMessageCount());

            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Index 0 means open. bindSwipeTop sends 1 for pin toggle and 2 for
                        // delete.
                        clickListener.onIndexedObject(0, conversation);
                    }
                }
            });

            bindDisturbState(conversation, topView);

            // Dragging the unread badge away hands this conversation to dismissListener.
            topView.getStyv().setOnFlagDisappearListener(new StickyFlagView.OnFlagDisappearListener() {
                @Override
                public void onFlagDisappear(StickyFlagView stickyFlagLayout) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(conversation);
                    }
                }
            });

            // The draft is read from RongIMClient on every bind.
            bindDraft(conversation, topView);
        } else if (_holder instanceof SearchHolder) {
            SearchHolder h = (SearchHolder) _holder;
            SearchView sv = (SearchView) h.itemView;

            sv.setTvContentListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndexedObject(0, conversation);
                    }
                }
            });
        }else if (_holder instanceof SignErrorHolder) {
            final SignErrorHolder h = (SignErrorHolder) _holder;
            h.signTopView.setSubTtitle(String.format(signErrorText, signErrorCount));
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndexedObject(0, conversation);
                    }
                }
            });
        }
    }

    private void bindDraft(Conversation conversation, CoversationTopView topView) {
        String draft = RongIMClient.getInstance().getTextMessageDraft(
                conversation.getConversationType(),
                conversation.getTargetId());
        topView.setDraftText(draft);
    }

    /**
     * The disturb state arrives through a callback. The listener holds the view only weakly.
     */
    private void bindDisturbState(Conversation conversation, CoversationTopView topView) {
        OAApplication.getInstance().getNotificationStatus(conversation.getConversationType(), conversation.getTargetId(),
                new DisturbStateListener(topView));
    }

    /**
     * Message types not listed here give an empty preview.
     */
    private String getPreviewText(Conversation conversation, MessageContent content) {
        String contentText = "";
        if (content instanceof TextMessage) {
            TextMessage text = (TextMessage) content;
            contentText = text.getContent();
        } else if (content instanceof CustomDiscussionMessage) {
            CustomDiscussionMessage discussionNotificationMessage = (CustomDiscussionMessage) content;
            String name = discussionNotificationMessage.getGname();
            contentText = "#" + name + "#";
        }else if (content instanceof MyLocationMessage) {
            contentText = "[位置]";
        }else if (content instanceof VoiceMessage) {
            contentText = "[语音]";
        } else if (content instanceof FileMessage) {
            contentText = "[文件]";
        } else if (content instanceof ImageMessage) {
            contentText = "[图片]";
        }else if (content instanceof InviteResultMessage) {
            InviteResultMessage resultMessage = (InviteResultMessage) content;
            int st = resultMessage.getStatus();
            String s = "";
            // Status 1 appends the reject text and 2 the accept text. Any other status shows the
            // name alone.
            if (st == 1) {
                s = AndroidUtil.getString2(context, R.string.new_contact_invite_reject);
            }else if (st == 2) {
                s = AndroidUtil.getString2(context, R.string.new_contact_invite_accept);
            }
            contentText = resultMessage.getInviteUserName() + s;
        }else if (content instanceof InviteMessage) {
            InviteMessage msg = (InviteMessage) content;
            contentText = String.format(AndroidUtil.getString2(context, R.string.new_contact_invite_you), msg.getUserName());
        }else if (content instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) content;
            contentText = AppUtils2.getGroupNotificationText(groupNotificationMessage);
        }else if (content instanceof RecallNotificationMessage) {
            // The recall text is built from the conversation's last sender id.
            contentText = AppUtils2.getRecallText(conversation.getSenderUserId());
        }

        return contentText;
    }

    private void bindSwipeTop(final Conversation conversation, SwipeActionHolder h) {
        boolean isTop = conversation.isTop();
        if (isTop) {
            // Pinned rows offer a two-line "unpin" action in blue. Unpinned rows offer "pin" in
            // orange.
            h.setTopText.setText("取 消\n置 顶");
            h.setTopText.setBackgroundColor(AppUtils.getColor2(context, R.color.light_blue1));
        }else {
            h.setTopText.setText("置 顶");
            h.setTopText.setBackgroundColor(AppUtils.getColor2(context, R.color.light_orange1));
        }

        h.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onIndexedObject(2, conversation);
                }
            }
        });
        h.setTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onIndexedObject(1, conversation);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void setDismissListener(ConversationDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private ConversationHolder createConversationHolder(ViewGroup parent) {
        View topView = AppUtils.inflateChild(parent, R.layout.item_conversation_list_message);
        ConversationHolder h = new ConversationHolder(topView);
        return h;
    }

    private int signErrorCount = 0;
    private String signErrorText = "";

    /**
     * This does not refresh the list. The sign-error row shows the new count only after the caller
     * notifies.
     */
    public void setSignErrorCount(int count) {
        this.signErrorCount = count;
    }

    public interface ConversationDismissListener{
        void onDismiss(Conversation conversation);
    }

    class ExternalTopicHolder extends ConversationHolder{

        public ExternalTopicHolder(View itemView) {
            super(itemView);
        }
    }

    class TopicSwipeHolder extends SwipeActionHolder{

        public TopicSwipeHolder(View view) {
            super(view);
        }
    }

    class NewContactHolder extends SwipeActionHolder {

        /**
         * New contact rows hide the pin action, leaving only delete.
         */
        public NewContactHolder(View itemView) {
            super(itemView);
            setTopText.setVisibility(View.GONE);
        }
    }

    class UserSwipeHolder extends SwipeActionHolder {

        public UserSwipeHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Swipe only reveals the left menu. The right menu width is always 0.
     */
    class SwipeActionHolder extends ConversationHolder implements Swipeable{
        LinearLayout hiddenLayout;
        TextView deleteText, setTopText;

        public SwipeActionHolder(View itemView) {
            super(itemView);
            this.hiddenLayout = (LinearLayout) itemView.findViewById(R.id.llayout_hidden);
            this.deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            this.setTopText = (TextView) itemView.findViewById(R.id.tv_settop);
        }

        @Override
        public View getContentView() {
            return topView;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder() {
            return this;
        }

        @Override
        public float getLeftMenuWidth() {
            // The measured width is 0 until the hidden layout has been laid out.
            return hiddenLayout.getMeasuredWidth();
        }

        @Override
        public float getRightMenuWidth() {
            return 0;
        }

        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    }

    class ConversationHolder extends RecyclerView.ViewHolder{
        CoversationTopView topView;
        public ConversationHolder(View itemView) {
            super(itemView);
            topView = (CoversationTopView) itemView.findViewById(R.id.ctv);
        }
    }

    class SignErrorHolder extends RecyclerView.ViewHolder {
        CoversationTopView signTopView;
        public SignErrorHolder(View itemView) {
            super(itemView);
            signTopView = (CoversationTopView) itemView;
        }
    }

    class SearchHolder extends RecyclerView.ViewHolder{

        public SearchHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static so a pending query keeps no reference to the adapter.
     */
    private static class DisturbStateListener implements BooleanCallback {
        private WeakReference<CoversationTopView> viewRef = null;

        public DisturbStateListener(CoversationTopView view) {
            this.viewRef = new WeakReference<CoversationTopView>(view);
        }

        @Override
        public void onResult(boolean result) {
            // If the view was already collected, get() returns null and the resulting exception is
            // caught and logged.
            try {
                // A true result hides the disturb icon.
                viewRef.get().setDisturbIconVisible(!result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
