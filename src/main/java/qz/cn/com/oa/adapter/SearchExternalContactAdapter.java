/*
 * Shows external contacts found by a search, one SearchExternalContactItem per row with name and
 * company and the icon hidden. The item status decides the status label: -1 turns it into an
 * invite button that carries its row position in its tag. Any other status shows the item's status
 * name as plain text with no listener. Taps on the invite button reach the inherited
 * selectListener as code 1 with that position.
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
import qz.cn.com.oa.model.SearchExternalContactItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 新联系人界面-搜索外部联系人 列表项适配器
 */
public class SearchExternalContactAdapter extends BaseRecyclerAdapter<SearchExternalContactItem> {
    public SearchExternalContactAdapter(Context context, List<SearchExternalContactItem> list) {
        super(context, list);
    }

    /**
     * Shared by every invite button; the Integer tag is only set in the status -1 branch, which is
     * also the only branch that attaches this listener.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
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
        final SearchExternalContactItem item = getItem(position);
        String name = item.getUserName();
        String companyName = item.getEnterpriseName();
        int status = item.getStatus();

        // Hidden on every bind, so the icon view takes no space in any row.
        holder.tv_icon.setVisibility(View.GONE);
        holder.tvName.setText(name);
        holder.tvCompany.setText(companyName);
        if (status == -1) {
            // 可邀请
            holder.tvStatusName.setText(R.string.search_external_contact_invite);
            holder.tvStatusName.setTag(position);
            holder.tvStatusName.setTextColor(AppUtils.getColor2(context, R.color.white));
            holder.tvStatusName.setBackgroundResource(R.drawable.bg_light_blue_small_corner);
            holder.tvStatusName.setOnClickListener(inviteClickListener);
        } else {
            // Every property changed in the invite branch is reset here, including removal of the
            // listener, so a reused holder cannot keep a clickable invite button from an earlier
            // row.
            holder.tvStatusName.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
            holder.tvStatusName.setTextColor(AppUtils.getColor2(context, R.color.light_gray_bg2));
            holder.tvStatusName.setText(item.getStatusName());
            holder.tvStatusName.setOnClickListener(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateView(parent, R.layout.item_search_external_contact);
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
