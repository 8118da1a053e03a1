/*
 * Shows topics that can be picked for deletion, each with a name, a colored name icon, a delete
 * time and a check image. A boolean array parallel to the topic list records which rows are
 * checked. Row taps toggle entries, selectAll sets every entry, and getCheckedTopics reads the
 * array back to return the chosen topics in list order. The array is sized once, from the list
 * passed to the constructor.
 */
package qz.cn.com.oa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import listener.PositionCallback;
import qz.cn.com.oa.model.TopicItem;

public class DeleteTopicAdapter extends RecyclerView.Adapter {

    private ArrayList<TopicItem> topics = null;
    /**
     * Holds one flag per topic as counted at construction; indexes match topics only while the
     * list keeps that size.
     */
    private boolean[] checkedStates = null;
    private RecyclerView recyclerView = null;

    /**
     * 项目选中事件监听
     */
    private PositionCallback checkListener = null;


    private String deleteTimeFormat = "";

    public DeleteTopicAdapter(RecyclerView recyclerView, ArrayList<TopicItem> topics) {
        this.topics = topics;
        this.recyclerView = recyclerView;

        checkedStates = new boolean[topics.size()];

        // The format string is read once here and filled for each row with the topic's date.
        deleteTimeFormat = ViewUtils.getStringRes(recyclerView.getContext(), R.string.topic_group_delete_time_alert);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = AppUtils.inflateChild(parent, R.layout.item_layout_delete_topics);

        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        TopicItem topic = topics.get(position);
        Holder holder = (Holder) holder2;

        String groupName = topic.getGroupName().trim();
        holder.tvName.setText(groupName);
        holder.tv_icon.setText(groupName);

        //删除时间
        String deleteTime = String.format(deleteTimeFormat, topic.getCreateTime().substring(0, 10));
        // The first ten characters of the create time fill the format, so the create time must be
        // at least ten characters long or substring throws.
        holder.tvTime.setText(deleteTime);
        holder2.itemView.setOnClickListener(itemClickListener);

        // The image follows the state array, so rebinding after a toggle refreshes the check look.
        if (checkedStates[position]) {
            holder.ivCheckBox.setImageResource(R.drawable.checkbox_pressed);

        } else {
            holder.ivCheckBox.setImageResource(R.drawable.checkbox_normal);

        }

        //图标的颜色
        AppUtils2.setColorByIndex(holder.tv_icon,position);
    }


    @Override
    public int getItemCount() {
        return topics.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tapped row's place in the RecyclerView.
            int position = recyclerView.getChildPosition(v);

            // The listener is told about the position before the flag flips. Without a listener
            // the flag stays unchanged, though the row is still redrawn.
            if (null != checkListener) {
                checkListener.onPositionChanged(position);

                //选中状态变化
                checkedStates[position] = !checkedStates[position];

            }

            notifyItemChanged(position);
        }
    };

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_icon)
        TextView tv_icon;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.ivCheckBox)
        ImageView ivCheckBox;

        public Holder(View layout) {
            super(layout);
            ButterKnife.bind(this, layout);
        }
    }

    public void setCheckListener(PositionCallback checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Marks every row checked without calling the check listener.
     */
    public void selectAll() {
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = true;
        }

        notifyDataSetChanged();
    }


    public ArrayList<TopicItem> getCheckedTopics() {
        ArrayList<TopicItem> result = new ArrayList<>();

        // With flags true, false, true, topics 0 and 2 are returned.
        for (int i = 0, size = checkedStates.length; i < size; i++) {
            if (checkedStates[i]) {
                result.add(topics.get(i));

            }
        }

        return result;
    }
}
