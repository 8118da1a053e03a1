/*
 * Lists external contact invitations on top of the shared recycler adapter. Each row loads the
 * invitee's avatar at half the standard user icon size and falls back to the default enterprise
 * icon. The row also shows the enterprise name given to the constructor, together with the
 * invitee's department and name.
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

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.MyInviteDetailItem;

public class ExternalContactInviteListAdapter extends BaseRecyclerAdapter<MyInviteDetailItem> {
    private int iconSize = 0;

    private String enterpriseName = "";


    public ExternalContactInviteListAdapter(Context context, List<MyInviteDetailItem> data, String enterpriseName) {
        super(context, data);

        // Computed once from the icon dimension with integer division, so 80 px gives 40 and 81 px
        // also gives 40.
        iconSize = ViewUtils.getDimensionPixels(context, R.dimen.user_icon_width_height) / 2;

        this.enterpriseName = enterpriseName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = ViewUtils.inflateView(parent, R.layout.item_external_contact_invite);

        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        // The base bind runs first, and the row content is filled in after it.
        super.onBindViewHolder(holder2, position);

        Holder holder = (Holder) holder2;

        MyInviteDetailItem user = getItem(position);
        AppUtils2.loadUserAvatarWithOptions(holder.ivIcon, user.getHeaderPictrue(), R.drawable
                .enterprise_default_icon, iconSize);

        // Every row shows the same enterprise name, since it is fixed for each adapter.
        holder.tvEnterpriseName.setText(enterpriseName);

        // For department Sales and name Ann, the row reads Sales-Ann.
        holder.tvName.setText(user.getDepartmentName() + "-" + user.getName());

    }


    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivIcon)
        ImageView ivIcon;
        @Bind(R.id.tvEnterpriseName)
        TextView tvEnterpriseName;
        @Bind(R.id.tvName)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


}
