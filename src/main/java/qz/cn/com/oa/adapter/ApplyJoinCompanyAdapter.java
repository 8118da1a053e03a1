/*
 * Shows join requests as rows with a round avatar and name, and varies the rest of the row by a
 * mode fixed at construction. Mode 0 shows a submit button that reports taps, mode 1 shows an
 * agreed time, and any other value shows a rejected time plus a label when the request is
 * cancelled. The list, getItem and selectListener come from BaseRecyclerAdapter. The submit
 * button's tag carries the position to the shared listener, which calls
 * selectListener.onSizeChanged(0, position).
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

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.ApplyJoinCompanyItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class ApplyJoinCompanyAdapter extends BaseRecyclerAdapter<ApplyJoinCompanyItem> {


    private String rejectTimeFormat = "";
    private String agreeTimeFormat = "";
    /**
     * The value 0, the value 1 and every other value select three row styles in onBindViewHolder;
     * the field is private and set only in the constructor.
     */
    private int mode;

    public ApplyJoinCompanyAdapter(Context context, List<ApplyJoinCompanyItem> list, int mode) {
        super(context, list);
        this.mode = mode;
        // Both formats are loaded once here and each gets String.format with the short deal time
        // as its only argument, so each resource string needs one placeholder.
        rejectTimeFormat = AndroidUtil.getString2(context, R.string.apply_join_company_reject_time);
        agreeTimeFormat = AndroidUtil.getString2(context, R.string.apply_join_company_agree_time);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class bind runs first, before the mode-specific view settings below.
        super.onBindViewHolder(holder, position);

        Holder h = (Holder) holder;

        ApplyJoinCompanyItem item = getItem(position);
        h.tvName.setText(item.getName());
        AppUtils2.loadRoundAvatar(h.ivUserIcon, item.getHeadPicture(), R.drawable.apply_join_user_default_icon);

        // Every branch sets the visibility of tvSubmit, tvType and tvTime itself, because a
        // recycled holder keeps the state of its previous row.
        if(mode == 0) {
            //待审核
            h.tvSubmit.setTag(position);
            h.tvSubmit.setOnClickListener(submitClickListener);
            h.tvSubmit.setVisibility(View.VISIBLE);
            h.tvType.setVisibility(View.GONE);
            h.tvTime.setVisibility(View.GONE);
        } else {
            //审核过的
            String time = AppUtils.formatDateShort(item.getDealTime());
            h.tvSubmit.setVisibility(View.GONE);
            h.tvTime.setVisibility(View.VISIBLE);

            if(mode == 1) {
                //通过
                String st = String.format(agreeTimeFormat, time);
                h.tvTime.setText(st);
                h.tvType.setVisibility(View.GONE);
            } else {
                //失败 已拒绝
                String st = String.format(rejectTimeFormat, time);
                h.tvTime.setText(st);
                // Rejected rows show tvType only when getIsCancel() is true.
                h.tvType.setVisibility(item.getIsCancel() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateView(parent, R.layout.item_apply_join_company);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivUserIcon)
        ImageView ivUserIcon;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvType)
        TextView tvType;
        @Bind(R.id.tvSubmit)
        TextView tvSubmit;
        @Bind(R.id.tvTime)
        TextView tvTime;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    /**
     * The listener is created with the instance, before any row is bound; a tag that is not an
     * Integer would throw on the cast and unboxing.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            if(selectListener != null) {
                selectListener.onSizeChanged(0, i);
            }
        }
    };


}
