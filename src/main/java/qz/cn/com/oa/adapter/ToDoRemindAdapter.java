/*
 * Shows to-do reminders in a RecyclerView whose rows can be swiped open to show a delete button.
 * The adapter owns one SwipeOpenItemTouchHelper, which it creates in the constructor and attaches
 * once the adapter joins a RecyclerView. Each bind stores the row's position as a tag on both the
 * delete button and the content layout. The two shared click listeners read that tag back, close
 * any open row and report the position to selectListener, with -1 for delete and 1 for opening the
 * item.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.component.swipeutil.SwipeViewHolder;
import qz.cn.com.oa.model.TodoRemindItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 待办提醒的适配器
 */
public class ToDoRemindAdapter extends BaseRecyclerAdapter<TodoRemindItem> {

    private SwipeOpenItemTouchHelper swipeHelper;

    public ToDoRemindAdapter(Context context, List<TodoRemindItem> data) {
        super(context, data);
        // The helper exists before any RecyclerView does, so attaching it is left to
        // onAttachedToRecyclerView.
        swipeHelper = new SwipeOpenItemTouchHelper(new SwipeOpenItemTouchHelper.SwipeConfig(16));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching ties the swipe gestures to the RecyclerView this adapter serves. Closing open
        // items afterwards starts it with no row swiped open.
        swipeHelper.attachToRecyclerView(recyclerView);
        swipeHelper.setCloseOnAction(true);
        swipeHelper.closeOpenItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_todo_remind);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TodoRemindItem todoRemindData = getItem(position);
        Holder holderTodo = (Holder) holder;

        // Type 0 is a custom to-do titled by its description, and type 1 is a topic reminder
        // titled by its topic name. Any other value leaves the title, icon and type label as the
        // holder last showed them.
        int type = todoRemindData.getType();
        //设置时间
        holderTodo.tv_time.setText(AppUtils.formatDateShort(todoRemindData.getScheduleTime()));
        //设置标题
        if (type == 0) {
            holderTodo.tv_title.setText(todoRemindData.getDescribe());
            holderTodo.iv_icon.setImageResource(R.drawable.todo_remind_custom_big);
            holderTodo.tv_type.setText("自定义待办");
        } else if (type == 1) {
            holderTodo.tv_title.setText(todoRemindData.getTopicName());
            holderTodo.iv_icon.setImageResource(R.drawable.todo_remind_topic_big);
            holderTodo.tv_type.setText("话题提醒");
        }
        //设置删除按钮监听
        holderTodo.btn_delete.setTag(position);
        holderTodo.btn_delete.setOnClickListener(deleteListener);
        //设置内容点击监听
        holderTodo.rlayout_child.setTag(position);
        holderTodo.rlayout_child.setOnClickListener(contentClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 删除点击监听
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Open rows are closed before the callback runs, so the swiped row is already shut
            // when the receiver reacts.
            swipeHelper.closeOpenItems();
            int position = (int) v.getTag();

            //处理回调
            if (selectListener != null) {
                selectListener.onSizeChanged(-1, position);
            }
        }
    };

    /**
     * 内容item点击监听
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            swipeHelper.closeOpenItems();
            int position = (int) v.getTag();

            //处理回调
            if (selectListener != null) {
                selectListener.onSizeChanged(1, position);
            }
        }
    };

    class Holder extends SwipeViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.btn_delete)
        Button btn_delete;
        @Bind(R.id.rlayout_child)
        RelativeLayout rlayout_child;
        @Bind(R.id.llayout_hidden)
        LinearLayout llayout_hidden;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * getMeasuredWidth stays zero until the row has been measured, so this width is only known
         * after layout. The right side reports zero width.
         */
        @Override
        public float getLeftMenuWidth() {
            return btn_delete.getMeasuredWidth();
        }

        @Override
        public float getRightMenuWidth() {
            return 0;
        }

        @Override
        public View getContentView() {
            return rlayout_child;
        }
    }

}
