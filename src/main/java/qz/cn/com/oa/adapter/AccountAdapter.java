/*
 * Shows a list of strings as rows, each with a title and a delete icon, and reports taps to a
 * RangeCallback. Binding stores the row position as a tag on the row and on the icon. Two shared
 * click listeners read that tag back and call onRangeChanged with 1 for a row tap or -1 for a
 * delete tap, plus the index. The caller's list is held by reference, so the count and titles
 * follow that list.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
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
import qz.cn.com.oa.util.AppUtils;

public class AccountAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private ArrayList<String> titles = null;
    private RangeCallback listener = null;

    /**
     * One listener instance serves every row, and the row comes only from the Integer tag set in
     * onBindViewHolder; a view without that tag would fail on the cast and unboxing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer)v.getTag();

            if (listener != null)
                listener.onRangeChanged(1, index);
        }
    };

    /**
     * Uses the same tag scheme as the row listener, but passes -1 instead of 1 as the first
     * argument.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer)v.getTag();

            if (listener != null)
                listener.onRangeChanged(-1, index);
        }
    };

    // constructor method
    public AccountAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_simple_text_small);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;

        // The position indexes titles directly, so titles must still hold that many entries when
        // the row is bound.
        String tmpString = titles.get(position);
        h.tv_title.setText(tmpString);

        // The tag is the position at bind time; if rows move without being rebound, a later tap
        // reports the old index.
        h.itemView.setTag(position);
        h.itemView.setOnClickListener(itemClickListener);

        h.iv_delete.setTag(position);
        h.iv_delete.setOnClickListener(deleteClickListener);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Null is accepted; both click listeners check for null and then ignore the tap.
     */
    public void setListener(RangeCallback listener) {
        this.listener = listener;
    }

    // inner classes
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;

        @Bind(R.id.iv_delete)
        ImageView iv_delete;

        public Holder(View itemView) {
            super(itemView);
            // Fills tv_title and iv_delete through the matching view binder; both fields stay null
            // until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
