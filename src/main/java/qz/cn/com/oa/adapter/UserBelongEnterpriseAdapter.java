/*
 * Lists EmployeeItem entries in rows inflated from layout_enterprise_item. Each row shows the
 * item's name and code, the adapter's userName and a logo. The logo is loaded at avatarSize, with
 * enterprise_default_icon_big as the default image. Holder fields are filled by ButterKnife when
 * the holder is created.
 */
package qz.cn.com.oa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.EmployeeItem;
import qz.cn.com.oa.util.AppUtils2;

public class UserBelongEnterpriseAdapter extends BaseRecyclerAdapter<EmployeeItem> {
    private String userName;
    private int avatarSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EmployeeItem item = getItem(position);
        Holder h = (Holder) holder;
        h.tv_name.setText(item.getName());
        // The user name comes from the adapter rather than the item, so every row shows the same
        // text.
        h.tvUserName.setText(userName);
        h.tvId.setText(item.getCode());
        // The logo size comes from the avatarSize field, which is shared by all rows.
        AppUtils2.loadUserAvatarWithOptions(h.iv_head_icon, item.getLogo(), R.drawable.enterprise_default_icon_big,avatarSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child = ViewUtils.inflateView(parent, R.layout.layout_enterprise_item);
        return new Holder(child);
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter; it passes null for both base-class arguments.
     */
    protected UserBelongEnterpriseAdapter() {
        super(null, null);
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head_icon)
        ImageView iv_head_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tvId)
        TextView tvId;
        @Bind(R.id.tvUserName)
        TextView tvUserName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
