/*
 * Fills each row of the received-invitations list from an ApplyItem: the name goes into both
 * tvName and the round tv_icon, the company into tvCompany and the status name into tvStatusName.
 * The Holder binds its views through ButterKnife in its constructor. onBindViewHolder stores the
 * row position as the item view's tag, and one shared click listener reads that tag back to report
 * the tap through the inherited selectListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.ApplyItem;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 新联系人界面的收到的邀请 列表项适配器
 */
public class NewContactGetMyInviteAdapter extends BaseRecyclerAdapter<ApplyItem> {
    public NewContactGetMyInviteAdapter(Context context, List<ApplyItem> list) {
        super(context, list);
    }

    /**
     * Shared by every row; it reads the Integer position tag set in onBindViewHolder and reports
     * event code 1 with it, doing nothing while selectListener is null.
     */
    private View.OnClickListener itemClickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

            if (selectListener != null) {
                selectListener.onSizeChanged(1, position);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        final Holder holder = (Holder) h;
        final ApplyItem item = getItem(position);
        String name = item.getUserName();
        String companyName = item.getEnterpriseName();
        int status = item.getStatus();

        holder.tvName.setText(name);
        holder.tv_icon.setText(name);
        holder.tvCompany.setText(companyName);
        AppUtils2.setColorByIndex(holder.tv_icon, position);
        holder.tvStatusName.setText(item.getStatusName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener3);
        // Only status 0 gets the arrow_right drawable; both branches call setCompoundDrawableIcons
        // so a reused holder always has its drawables set again for the new item.
        if (status == 0) {
            ViewUtils.setCompoundDrawableIcons(holder.tvStatusName, -1, R.drawable.arrow_right);
        } else {
            ViewUtils.setCompoundDrawableIcons(holder.tvStatusName, -1, -1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateView(parent, R.layout.item_new_contact_my_invite);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_icon)
        TextView tv_icon;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvCompany)
        TextView tvCompany;
        @Bind(R.id.tvStatusName)
        TextView tvStatusName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
