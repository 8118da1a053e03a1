/*
 * Lists AssignTopicItem entries as rows showing avatar, name, department and place, and two counts
 * with a unit suffix. When a RangeCallback is held, each bind gives the adjust and delete texts
 * the row position as a tag and attaches the shared adjust and delete click listeners. Items are
 * read by position on every bind and count.
 */
package qz.cn.com.oa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.RangeCallback;
import qz.cn.com.oa.model.AssignTopicItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class AssignTopicAdapter extends RecyclerView.Adapter {
    private ArrayList<AssignTopicItem> items;
    private RangeCallback listener;
    private View.OnClickListener adjustClickListener;
    private View.OnClickListener deleteClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_assign_topic);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        AssignTopicItem item = items.get(position);

        h.tv_name.setText(item.getRealName());
        // Department and place are joined with " - "; a null value shows up as the text "null"
        // through string concatenation.
        h.tv_job.setText(item.getDepartmentName() + " - " + item.getPlaceName());
        // The avatar is loaded from the account id, not from a picture stored on the item.
        AppUtils2.loadUserAvatarById(h.iv_icon, item.getAccountID());
        // getUseCount fills the assigned column and getQuota fills the remaining column, each with
        // the same suffix.
        h.tv_assigned.setText(item.getUseCount() + "个");
        h.tv_remain.setText(item.getQuota() + "个");

        // Tags and click handlers are attached only when listener is non-null; with it null, this
        // bind leaves the adjust and delete texts as they were.
        if (listener != null) {
            h.tv_adjust.setTag(position);
            h.tv_adjust.setOnClickListener(adjustClickListener);

            h.tv_delete.setTag(position);
            h.tv_delete.setOnClickListener(deleteClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 内部类
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.tv_job)
        TextView tv_job;

        @Bind(R.id.tv_assigned)
        TextView tv_assigned;

        @Bind(R.id.tv_remain)
        TextView tv_remain;

        @Bind(R.id.tv_adjust)
        TextView tv_adjust;

        @Bind(R.id.tv_delete)
        TextView tv_delete;

        public Holder(View itemView) {
            super(itemView);
            // Fills all seven fields through the matching view binder; they stay null until this
            // call.
            ButterKnife.bind(this, itemView);
        }
    }
}
