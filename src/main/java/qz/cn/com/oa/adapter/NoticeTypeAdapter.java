/*
 * Shows each NoticeType as one text row labelled by its toString, and passes a tap to a
 * PositionCallback with that row's position. All rows share one click listener, which reads the
 * position from the view's tag.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.model.NoticeType;
import qz.cn.com.oa.util.AppUtils;

public class NoticeTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<NoticeType> noticeTypes;
    private PositionCallback clickCallback = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder, not from the holder.
            int position = (Integer) v.getTag();
            if (clickCallback != null) {
                clickCallback.onPositionChanged(position);
            }
        }
    };

    public NoticeTypeAdapter(Context context, ArrayList<NoticeType> items) {
        this.context = context;
        this.noticeTypes = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        TextView view = (TextView) AppUtils.inflateChild(parent, R.layout.item_notice_column);
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass is created; its toString
        // only delegates.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {

            @Override
            public String toString() {
                return super.toString();
            }

        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(noticeTypes.get(position).toString());
        // The tag is reset on every bind, so a reused view reports the row it currently shows.
        view.setTag(position);

        view.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return noticeTypes.size();
    }

    public void setClickCallback(PositionCallback clickCallback) {
        this.clickCallback = clickCallback;
    }


}
