/*
 * Lists the messages matched by a keyword inside a single conversation. The conversation type and
 * target id are fixed at construction, so every row shows the same icon and title, while the
 * content line is a snippet of that row's message with the first hit of the keyword highlighted. A
 * click on a row hands its position to the PositionCallback set through setListener.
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
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.GroupNameHelper;

public class SearchMessageDetailAdapter extends RecyclerView.Adapter {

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
     * messages is the list passed in, so row positions and getItemCount follow that list directly.
     */
    private List<Message> messages = null;
    private Context context = null;
    private String keyword = "";
    private Conversation.ConversationType conversationType;
    private String targetId;
    private PositionCallback listener = null;

    public SearchMessageDetailAdapter(Context context, Conversation.ConversationType conversationType, String targetId, List<Message> messages, String keyword){
        this.context = context;
        this.messages = messages;
        this.conversationType = conversationType;
        this.targetId = targetId;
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

        Message message = messages.get(i);
        if (conversationType == Conversation.ConversationType.GROUP) {
            // Group targets with the L_ prefix get the group icon and a fixed room name, those
            // with the sign_summary prefix a fixed sign-error title, and all others a name shown
            // by GroupNameHelper.
            if (targetId.startsWith("L_")) {
                holder.icona.setImageResource(R.drawable.icon_group);
                String realName = context.getString(R.string.public_convers_room);
                holder.tv_title.setText(realName);
            }else if(targetId.startsWith("sign_summary")){
                holder.icona.setImageResource(R.drawable.icon_sign_error);
                String realName = context.getString(R.string.sign_error);
                holder.tv_title.setText(realName);
            }else {
                holder.icona.setImageResource(R.drawable.icon_huati);
                GroupNameHelper.showGroupName(holder.tv_title,targetId);
            }
        }else if (conversationType == Conversation.ConversationType.PRIVATE){
            AppUtils2.loadUserAvatar(holder.icona,targetId);
            String realName = OAApplication.getInstance().queryConfigValue(targetId);
            holder.tv_title.setText(realName);
        }else{
            holder.icona.setImageResource(R.drawable.my_default_icon);
            holder.tv_title.setText("");
        }

        String content = "";
        MessageContent messageContent = message.getContent();
        // File messages show the file name after a fixed prefix and text messages their text; any
        // other content leaves an empty snippet.
        if (messageContent instanceof FileMessage) {
            content = "文件:"+ ((FileMessage) messageContent).getName();
        } else if (messageContent instanceof TextMessage) {
            content = ((TextMessage) messageContent).getContent();
        }
        // The snippet starts five characters before the keyword: at index 7 it starts at 2 with a
        // leading ellipsis, at index 5 it starts at 0 with none, and below 5, or -1 when absent,
        // the whole content is kept.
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

        // Unlike the search list, every row is highlighted; the quoting makes the keyword and the
        // colorized replacement literal, and only the first case-sensitive occurrence is wrapped.
        String c_ = c.replaceFirst(Pattern.quote(keyword),Matcher.quoteReplacement(AppUtils.colorize(keyword,"#ffac00")));
        holder.tv_content.setText(Html.fromHtml(c_));

        // The position is stored on the row view on each bind, so a recycled row reports its
        // current position when clicked.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return messages.size();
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

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }
}
