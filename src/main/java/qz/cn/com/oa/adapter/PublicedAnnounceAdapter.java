/*
 * Shows the announcements the user published as swipeable rows over a list held by reference,
 * reading it only through get and size. Each Holder is a SwipeViewHolder whose content is
 * rlayout_content and whose left menu is llayout_hidden, which holds the delete button; there is
 * no right menu. Both the content area and the delete button carry the row position in their tag.
 * Two shared listeners report a tap to the RangeCallback, with code 0 for the content area and -1
 * for delete.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.swipeutil.SwipeViewHolder;
import listener.RangeCallback;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 我发布的公告_列表项适配器
 */
public class PublicedAnnounceAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AnnounceItem> items;

    public PublicedAnnounceAdapter(Context context, ArrayList<AnnounceItem> items) {
        this.context = context;
        this.items = items;
    }

    // item点击监听器
    private RangeCallback itemClickListener = null;

    /**
     * May be null; both click listeners then ignore taps.
     */
    public void setOnItemClickListener(RangeCallback listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent,
                R.layout.item_publiced_announce);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Holder holder = (Holder) holder1;
        AnnounceItem item = items.get(position);
        holder.tv_icon.setText(item.getTitle());
        holder.tv_icon.setBackgroundResource(R.drawable.shape_circle_light_green);
        holder.tv1.setText(item.getTitle());
        holder.tv2.setText(item.getContent());
        // Slashes in reportTime become dashes before formatDateShort reads it; reportTime must not
        // be null because replace is called on it directly.
        String time = AppUtils.formatDateShort(item.getReportTime().replace("/", "-"));
        holder.tv_time.setText(time);

        // Positions are stored on every bind, so a recycled holder always reports the row it
        // currently shows.
        holder.rlayout_content.setTag(position);
        holder.rlayout_content.setOnClickListener(contentClickListener);

        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(deleteClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends SwipeViewHolder {
        @Bind(R.id.llayout_hidden)
        LinearLayout llayout_hidden;
        @Bind(R.id.rlayout_content)
        RelativeLayout rlayout_content;
        @Bind(R.id.tv_icon)
        TextView tv_icon;
        @Bind(R.id.tv1)
        TextView tv1;
        @Bind(R.id.tv2)
        TextView tv2;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_delete)
        TextView tv_delete;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getLeftMenuWidth() {
            return llayout_hidden.getWidth();
        }

        @Override
        public float getRightMenuWidth() {
            return 0;
        }

        @Override
        public View getContentView() {
            return rlayout_content;
        }
    }

    // item区域点击事件
    private View.OnClickListener contentClickListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = (int) v.getTag();
                itemClickListener.onRangeChanged(0, position);// item区域点击事件标识为：0
            }
        }
    };
    // 删除按钮点击事件
    private View.OnClickListener deleteClickListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = (int) v.getTag();
                itemClickListener.onRangeChanged(-1, position);// 删除按钮点击事件标识为：-1
            }
        }
    };
}
