/*
 * Shows departments as an indented tree on top of the expandable base adapter. For each row it
 * asks the base for the item and its tree level. It colors the icon text by level, shifts the
 * arrow right by level, and shows the department name in both the icon and name views. A row click
 * runs the base click handling first and then marks that position as selected.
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

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.ClickViewHolder;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.DepartmentAndUsers;

public class DepartMentTreeAdapter extends ExpandableAdapter<DepartmentAndUsers> {


    public DepartMentTreeAdapter(Context context) {
        super(context, "Items");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflateView(parent, R.layout.item_select_department);

        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, so the tree text, color and margin set below are applied after
        // it.
        super.onBindViewHolder(holder, position);

        Holder holder1 = (Holder) holder;
        bindTreeItem(holder1, position);
    }

    private void bindTreeItem(Holder holder, int position) {
        DepartmentAndUsers item = getItemData(position);
        int level = getLevel(position);

        // Coloring by level rather than by position gives every department at the same depth the
        // same icon color.
        AppUtils2.setColorByIndex(holder.tv_icon, level);

        setIndent(holder.iv_angle, level);

        holder.tv_icon.setText(item.getName());
        holder.tv_name.setText(item.getName());
        holder.itemView.setBackgroundResource(R.drawable.bg_white_click);

    }

    public void setIndent(ImageView angle, int level) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) angle.getLayoutParams();
        // The margin is 55 dp per level minus 25 dp, so level 0 gives -25 dp, level 1 gives 30 dp
        // and level 2 gives 85 dp.
        params.leftMargin = AppUtils.dpToPx(context, 55.0F) * level - ViewUtils.dpToPx(context, 25.0F);
        // Changing the params object alone does not lay the view out again, so a layout pass is
        // requested.
        angle.requestLayout();
    }


    class Holder extends ClickViewHolder {
        @Bind(R.id.iv_angle)
        ImageView iv_angle;

        @Bind(R.id.tv_icon)
        TextView tv_icon;

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.tv_subtitle)
        TextView tv_subtitle;

        @Bind(R.id.iv_cb)
        ImageView iv_cb;

        public Holder(View itemView) {
            super(itemView, true);

            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);

            // After the base click handling, the clicked position becomes the selected one.
            setSelectedPosition(position);
        }
    }
}
