/*
 * Lists the people to be reminded, each row showing an avatar, a name and a department-place line
 * from a RemindItem. Display options are built once in the constructor and reused for every avatar
 * load, which goes through the OAApplication singleton.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.model.RemindItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 提醒列表adapter
 */
public class RemindListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RemindItem> items;
    private DisplayImageOptions displayOptions;

    public RemindListAdapter(Context context, ArrayList<RemindItem> items) {
        this.context = context;
        this.items = items;

        // Every avatar state (loading, failed or empty address) falls back to my_default_icon.
        // Images are cached in memory and on disk, drawn with corners rounded by 20 dp converted
        // to pixels, and decoded as RGB_565, which uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_default_icon)
                .showImageOnFail(R.drawable.my_default_icon).showImageForEmptyUri(R.drawable.my_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(AppUtils.dpToPx(context, 20.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent,
                R.layout.layout_approval_reminds_user_item);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Holder holder = (Holder) holder1;

        RemindItem item = items.get(position);

        OAApplication.getInstance().loadImageWithDisplayOptions(holder.iv_icon,
                item.getPicture(), true, displayOptions);

        holder.tv_name.setText(item.getName());

        // Java string concatenation turns a null department or place into the text null; for
        // example, Sales and Manager give Sales-Manager.
        holder.tv_job.setText(item.getDepartment() + "-" + item.getPlace());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_job)
        TextView tv_job;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
