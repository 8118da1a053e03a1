/*
 * Lists plain strings as text rows and can add one footer row of text after them. A row click
 * passes the row's index to a PositionCallback; the footer has no click handling. Whenever
 * footerText is non-null, the footer exists: it adds one to the item count and gives the last
 * position view type 1.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;

public class ItemAdapter extends RecyclerView.Adapter {

    private Context context = null;
    private ArrayList<String> items = null;
    private PositionCallback clickCallback = null;
    private boolean showIcon = false;
    private String footerText = null;

    //点击监听
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            if (clickCallback != null) {
                clickCallback.onPositionChanged(index);
            }
        }
    };

    public ItemAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Read only when a row holder is created, so holders that already exist keep their earlier
     * icon setting.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            TextView view = (TextView) AppUtils.inflateChild(parent, R.layout.item_simple_text);
            if (showIcon) {
                AppUtils.setCompoundDrawablesRes(view, -1, R.drawable.ic_point_gray);
            }
            holder = new ItemViewHolder(view);
        } else {
            // The footer is a TextView built in code, with white text and half the usual padding
            // on top.
            TextView view = new TextView(parent.getContext());
            int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
            view.setPadding(padding, padding / 2, padding, padding);
            view.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            TextView view = (TextView) holder.itemView;
            view.setText(items.get(index));
            // The tag holds the adapter position at bind time, and the click callback receives
            // exactly this value.
            view.setTag(index);
            view.setOnClickListener(itemClickListener);
        } else {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            holder.footerView.setText(footerText);
        }

    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // For example, three items plus a footer give a count of four, and position 3 becomes the
        // footer (type 1).
        if (footerText != null && position >= items.size()) {
            result = 1;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return footerText == null ? items.size() : items.size() + 1;
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.clickCallback = listener;
    }

    /**
     * Neither footer setter notifies the adapter, so the caller must notify it for the footer to
     * appear or vanish.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setFooterTextRes(int resId) {
        this.footerText = ViewUtils.getStringRes(context, resId);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = (TextView) itemView;
        }
    }

}
