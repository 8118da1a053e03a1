/*
 * Lists AnnounceItem entries as rows showing a title badge, title, content, short date and an
 * unread marker. Taps on the content area reach the RangeCallback as onRangeChanged(0, position).
 * The position travels from onBindViewHolder to the shared click listener through the tag on
 * rlayout_content.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.RangeCallback;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.util.AppUtils;

public class AnnouncementAdapter extends RecyclerView.Adapter {

    private Context context;
    private RangeCallback listener = null;
    private ArrayList<AnnounceItem> items;
    /**
     * The listener is checked before the tag is read, so with no listener set a tap does nothing;
     * 0 is the only code this adapter sends.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                int index = (Integer) v.getTag();
                listener.onRangeChanged(0, index);
            }
        }
    };

    public AnnouncementAdapter(Context context, ArrayList<AnnounceItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(RangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_announcement);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        AnnounceItem item = items.get(position);
        // The badge shows the full title text over a fixed light green circle background.
        h.tv_icon.setText(item.getTitle());
        h.tv_icon.setBackgroundResource(R.drawable.shape_circle_light_green);
        h.tv1.setText(item.getTitle());
        h.tv2.setText(item.getContent());
        // Unread items show the marker, and read items hide it with GONE, which also frees its
        // layout space.
        h.iv_isRead.setVisibility(item.getIsRead() ? View.GONE : View.VISIBLE);
        // Slashes become dashes before formatting, so yyyy/MM/dd reaches formatDateShort as
        // yyyy-MM-dd; a null report time throws here.
        h.tv_time.setText(AppUtils.formatDateShort(item.getReportTime().replace("/","-")));
        h.rlayout_content.setTag(position);
        h.rlayout_content.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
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

        @Bind(R.id.iv_isRead)
        ImageView iv_isRead;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
