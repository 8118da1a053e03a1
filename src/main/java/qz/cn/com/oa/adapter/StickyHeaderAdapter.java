/*
 * Pairs a list of titles with a list of views. Each position shows its own sticky title header
 * and, as content, the view at the same index moved into a container. Because getHeaderId returns
 * the position, every item gets a separate header. The item count follows titles, so headerViews
 * must have at least as many entries or binding throws.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.LayoutParamsUtils;
import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.sticky.StickyHeaderProvider;
import qz.cn.com.oa.util.AppUtils;

public class StickyHeaderAdapter extends RecyclerView.Adapter implements StickyHeaderProvider<RecyclerView.ViewHolder> {

    /**
     * titles and headerViews are parallel lists, both read with the same position.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<View> headerViews = new ArrayList<View>();
    private Context context = null;

    public StickyHeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives each row a distinct header id, so no two rows share a
        // header.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = AppUtils.inflateChild(parent, R.layout.layout_list_title);
        HeaderTitleViewHolder holder = new HeaderTitleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderTitleViewHolder viewHolder = (HeaderTitleViewHolder) holder;
        String title = titles.get(position);
        viewHolder.titleView.setText(title);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        LinearLayout contentLayout = (LinearLayout) ViewUtils.inflateView(parent, R.layout.item_sticky_header_content);
        StickyContentViewHolder contentHolder = new StickyContentViewHolder(contentLayout);
        return contentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickyContentViewHolder holder = (StickyContentViewHolder) viewHolder;
        View headerView = headerViews.get(position);
        holder.setContent(headerView);

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Both setters copy the elements into the adapter's own list and do not notify the adapter, so
     * callers must do that after changing either list.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
    }

    public void setHeaderViews(ArrayList<View> headerViews) {
        this.headerViews.clear();
        this.headerViews.addAll(headerViews);
    }


    class HeaderTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public HeaderTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }

    }

    class StickyContentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;

        public StickyContentViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.llayout_header_content);
        }

        public void setContent(View headerView) {
            // A View can have only one parent, so the header view is detached from wherever it
            // was, such as an earlier holder, before it is added here.
            ViewParent parent = headerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                headerView.clearFocus();
                ((ViewGroup) parent).removeView(headerView);
            }
            // Any view left from an earlier bind is removed, so the container holds exactly one
            // content view.
            contentLayout.removeAllViews();
            contentLayout.addView(headerView, LayoutParamsUtils.createLinearLayoutParams());
        }
    }

}
