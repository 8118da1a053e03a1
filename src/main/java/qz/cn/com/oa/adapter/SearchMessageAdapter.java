/*
 * Shows the mixed results of a message search in a RecyclerView: contacts, conversations and
 * per-conversation message matches, each taken from the obj of a SearchResultItem. The item's type
 * doubles as its sticky header id, so neighbouring items of the same type share one header naming
 * that group. Rows highlight the first occurrence of the current keyword in names or message
 * snippets, and a click passes the row position to the PositionCallback given through setListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.stickyheader.StickyHeaderAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.model.SearchResultItem;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.GroupNameHelper;

public class SearchMessageAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private Context context = null;
    /**
     * results is public and read on every bind, header lookup and count, so callers that change it
     * must notify the adapter themselves.
     */
    public List<SearchResultItem> results = null;
    /**
     * setKeyword only replaces this value; rows already bound keep their old highlight until they
     * are bound again.
     */
    private String keyword = "";
    private PositionCallback listener = null;

    public SearchMessageAdapter(Context context,List<SearchResultItem> results,String keyword){
        this.context = context;
        this.results = results;
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = AppUtils.inflateChild(parent,R.layout.item_message_search);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Holder holder = (Holder) viewHolder;

        // obj must be a UserModel, a SearchConversationResult or a Conversation; anything else
        // fails the cast to Conversation below.
        Object object = results.get(i).getObj();
        if (object instanceof UserModel) {
            UserModel userModel = (UserModel) object;
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
            // Pattern.quote makes the keyword match literally and Matcher.quoteReplacement keeps $
            // or \ in the colorized markup from being read as group references, so only the first
            // case-sensitive occurrence in the name is wrapped before Html.fromHtml renders it.
            String htmlTitle = userModel.getRealName().replaceFirst(Pattern.quote(keyword),Matcher.quoteReplacement(AppUtils.colorize(keyword,"#ffac00")));
            holder.tv_title.setText(Html.fromHtml(htmlTitle));
            AppUtils2.loadUserAvatarById(holder.icona,userModel.getAccountID());
        }else {
            Conversation conversation = null;
            // Message-search hits show both title and content, while plain conversation hits hide
            // the content line.
            if (object instanceof SearchConversationResult) {
                SearchConversationResult result = (SearchConversationResult) object;
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_content.setVisibility(View.VISIBLE);
                conversation = result.getConversation();
            }else {
                conversation = (Conversation) object;
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_content.setVisibility(View.GONE);
            }

            Conversation.ConversationType conversationType = conversation.getConversationType();
            String realName = "";
            // Group targets starting with L_ get the group icon and the conversation name, kept in
            // realName for the highlight step below; other groups get the topic icon and a name
            // filled in by GroupNameHelper, leaving realName empty.
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (conversation.getTargetId().startsWith("L_")) {
                    holder.icona.setImageResource(R.drawable.icon_group);
                    realName = AppUtils.getConversationName(conversation);
                    holder.tv_title.setText(realName);
                }else {
                    holder.icona.setImageResource(R.drawable.icon_huati);
                    GroupNameHelper.showGroupName(holder.tv_title,conversation.getTargetId());
                }
            }else if (conversationType == Conversation.ConversationType.PRIVATE){
                AppUtils2.loadUserAvatar(holder.icona,conversation.getTargetId());
                // For private chats the value looked up for the target id is highlighted here and
                // kept in realName.
                realName = OAApplication.getInstance().queryConfigValue(conversation.getTargetId()).replaceFirst(Pattern.quote(keyword),Matcher.quoteReplacement(AppUtils.colorize(keyword,"#ffac00")));
                holder.tv_title.setText(Html.fromHtml(realName));
            }else{
                holder.icona.setImageResource(R.drawable.my_default_icon);
                holder.tv_title.setText("");
            }

            if (object instanceof SearchConversationResult){
                SearchConversationResult result = (SearchConversationResult) object;
                int matchCount = result.getMatchCount();
                // With several matches the content line shows the count followed by fixed text;
                // with one match or fewer it is built from the conversation's latest message.
                if (matchCount > 1) {
                    String matches = result.getMatchCount() + "条相关聊天记录";
                    holder.tv_content.setText(matches);
                }else if (matchCount <= 1){
                    String content = "";
                    MessageContent messageContent = conversation.getLatestMessage();
                    if (messageContent instanceof FileMessage) {
                        content = "文件:"+ ((FileMessage) messageContent).getName();
                    } else if (messageContent instanceof TextMessage) {
                        content = ((TextMessage) messageContent).getContent();
                    }
                    // The snippet starts five characters before the keyword: at index 8 it keeps
                    // from index 3 and gains a leading ellipsis, at index 5 it keeps everything
                    // without one, and below 5, including -1 when the keyword is absent, the whole
                    // text is kept.
                    int p = content.indexOf(keyword);
                    String c = "";
                    if (p < 5) {
                        c = content.substring(0,content.length());
                    }else {
                        c = content.substring(p-5,content.length());
                        if (p > 5) {
                            c = "..." + c;
                        }
                    }
                    // Only a single match is highlighted and written to the content line.
                    if (matchCount == 1) {
                        String c_ = c.replaceFirst(Pattern.quote(keyword),Matcher.quoteReplacement(AppUtils.colorize(keyword,"#ffac00")));
                        holder.tv_content.setText(Html.fromHtml(c_));
                    }
                }
            }else if (object instanceof Conversation && !realName.isEmpty()){
                String htmlTitle = realName.replaceFirst(Pattern.quote(keyword),Matcher.quoteReplacement(AppUtils.colorize(keyword,"#ffac00")));
                holder.tv_title.setText(Html.fromHtml(htmlTitle));
            }
        }

        // Storing the position as the row's tag on every bind lets the shared click listener
        // report the current position of a recycled row.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the item's type, so a new sticky header starts wherever the type
        // changes between neighbouring items.
        return results.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers are plain full-width TextViews with 5dp padding on each side and the layout
        // background colour.
        TextView textView = new TextView(context);
        int padding = AppUtils.dpToPx(context,5.0F);
        textView.setPadding(padding,padding,padding,padding);
        textView.setBackgroundColor(AppUtils.getColor2(context,R.color.layout_bg_color));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextHeaderHolder(textView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SearchResultItem searchResultItem = results.get(position);
        int t = searchResultItem.getType();
        TextView textView = (TextView) ((TextHeaderHolder)viewholder).itemView;
        // Type 0 is labelled contacts, 1 topic groups and 2 chat records; any other type leaves
        // the header text unchanged.
        if (t == 0) {
            textView.setText("联系人");
        }else if (t == 1){
            textView.setText("话题组");
        }else if (t == 2){
            textView.setText("聊天记录");
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            if (listener != null) {
                listener.onPositionChanged(pos);
            }
        }
    };

    /**
     * Holds the icon, title and content views of item_message_search, bound by ButterKnife from
     * their ids.
     */
    class Holder extends RecyclerView.ViewHolder{

        @Bind(R.id.icona)ImageView icona;
        @Bind(R.id.tv_title)TextView tv_title;
        @Bind(R.id.tv_content)TextView tv_content;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Wraps the header TextView; onBindHeaderViewHolder reads its itemView directly.
     */
    class TextHeaderHolder extends RecyclerView.ViewHolder{
        public TextHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }
}
