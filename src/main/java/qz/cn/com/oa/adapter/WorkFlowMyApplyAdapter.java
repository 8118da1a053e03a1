/*
 * Lists workflow applications, each row showing a type icon, a "name's flow" title, a description,
 * a short date and a status. onBindViewHolder picks the icon through getIconResource and, unless
 * displayMode is 2, styles the status through setStatusStyle. Every row shares one click handler
 * that reads the row index from the view tag and forwards it to the listener set by
 * setOnItemClickListener. displayMode and the listener are read at bind or click time, so changing
 * them affects only rows bound or tapped afterwards.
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
import listener.PositionCallback;
import qz.cn.com.oa.model.MyApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class WorkFlowMyApplyAdapter extends RecyclerView.Adapter {
    private Context context = null;					/* 上下文 */
    private ArrayList<MyApplyItem> applies = null;	/* 我的申请项集合 */
    /**
     * -1 shows the status; only 2 hides it, and any other value behaves like -1.
     */
    private int displayMode = -1;                   /* 显示模式 */
    private PositionCallback itemClickListener = null;

    /* 我的申请适配器 */
    public WorkFlowMyApplyAdapter(final Context context, ArrayList<MyApplyItem> applies) {
        this.context = context;
        this.applies = applies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = AppUtils.inflateChild(parent, R.layout.item_approval_my_apply);
        return new Holder(root);
    }

    /**
     * 根据申请项得到图标资源
     * @param type 申请类型
     * @return int
     */
    private int getIconResource(int type) {
        // Types 1, 2, 3, 4, 5 and 7 have their own icon; any other type, including 6, falls back
        // to the leave icon, the same one as type 1.
        int resId = R.drawable.circle_icon_ask_for_leave; /* 图标资源 */

        if (type == 1)
            resId = R.drawable.circle_icon_ask_for_leave;
        else if (type == 2)
            resId = R.drawable.circle_icon_reimbursement;
        else if (type == 4)
            resId = R.drawable.circle_icon_materials_apptly;
        else if (type == 7)
            resId = R.drawable.circle_icon_resign;
        else if (type == 3)
            resId = R.drawable.circle_icon_evection;
        else if (type == 5)
            resId = R.drawable.circle_icon_rest;

        return resId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder)viewHolder;
        MyApplyItem apply = applies.get(position);
        holder.iv_icon.setImageResource(getIconResource(apply.getType()));
        // The title joins the applicant name and the flow name with a connecting character.
        holder.tv_name.setText(apply.getName() + "的" + apply.getFlow());
        holder.tv_type.setText(apply.getDesc());
        holder.tv_time.setText(AppUtils.formatDateShort(apply.getTime()));
        holder.tv_status.setText(apply.getStatusName());

        // Holders are recycled, so both branches set the status visibility explicitly.
        if (2 == displayMode) /* 不显示状态 */
            holder.tv_status.setVisibility(View.GONE);
        else
        {
            holder.tv_status.setVisibility(View.VISIBLE);
            setStatusStyle(holder.tv_status, apply.getStatus());
        }

        /* 标记并响应选项点击事件 */
        holder.itemView.setTag(position);
        // One shared handler instance serves every row, and the tag set just above tells the rows
        // apart.
        holder.itemView.setOnClickListener(itemClickHandler);
    }

    /**
     * 项点击事件处理器
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int position = (int)v.getTag();

            if (itemClickListener != null)
                itemClickListener.onPositionChanged(position);
        }
    };

    /**
     * 设置状态样式
     * @param tv_status 状态视图
     * @param status 当前状态
     */
    private void setStatusStyle(TextView tv_status, int status) {
        int resId = R.drawable.approval_status_icon_ing; /* 图标 */
        int textColorResId = R.color.light_orange1;     /* 文字颜色 */

        // Status 0 keeps the orange in-progress defaults, and 1 is green with the approved icon.
        // Statuses 2 and 3 are red, each with its own icon. Any other value is gray with the
        // approved icon.
        switch (status) {
            case 0: /* 处理中 */
                break;
            case 1: /* 通过 */
                textColorResId = R.color.light_green;
                resId = R.drawable.approval_status_icon_yes;
                break;
            case 2: /* 否决 */
                textColorResId = R.color.light_red;
                resId = R.drawable.approval_status_icon_no;
                break;
            case 3: /* 退回修改 */
                textColorResId = R.color.light_red;
                resId = R.drawable.approval_status_icon_back;
                break;
            default:
                textColorResId = R.color.text_color_gray;
                resId = R.drawable.approval_status_icon_yes;
                break;
        }

        AppUtils.setCompoundDrawablesRes(tv_status, resId, -1);
        tv_status.setTextColor(AppUtils.getColor2(context, textColorResId));
    }

    @Override
    public int getItemCount() {
        return applies.size();
    }

    /**
     * 设置选项点击监听器
     * @param listener 监听器
     */
    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    /**
     * 设置显示模式
     * @param mode 显示模式
     */
    public void setDisplayMode(int mode) {
        // No refresh is triggered here, so set the mode before binding or notify the adapter
        // afterwards.
        displayMode = mode;
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon) ImageView iv_icon;
        @Bind(R.id.tv_name) TextView tv_name;
        @Bind(R.id.tv_type) TextView tv_type;
        @Bind(R.id.tv_time) TextView tv_time;
        @Bind(R.id.tv_status) TextView tv_status;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
