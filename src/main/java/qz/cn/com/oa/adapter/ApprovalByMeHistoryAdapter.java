/*
 * Renders MyApplyItem entries as approval history rows: name, flow type, a labelled start time,
 * and a status text whose icon and color depend on the numeric status. onBindViewHolder gets each
 * item by position and formats its time with formatTime, relative to the current day. It styles
 * the status through setStatusStyle, which resolves colors with context. The position is stored as
 * the row's tag for the click listener held in itemClickListener.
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

import com.pelvevik.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.MyApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class ApprovalByMeHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MyApplyItem> items;

    private View.OnClickListener itemClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_approval_my_apply);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        MyApplyItem apply = items.get(position);

        h.tv_name.setText(apply.getName());
        h.tv_type.setText(apply.getFlow());
        // The fixed label is put in front of whatever formatTime returns, so an unparsable time
        // leaves only the label.
        h.tv_time.setText("发起时间：" + formatTime(apply.getTime()));
        h.tv_status.setText(apply.getStatusName());
        // The status text comes from getStatusName, while the icon and color come from the numeric
        // getStatus, so the two are chosen separately.
        setStatusStyle(h.tv_status,apply.getStatus());

        // The row click listener reads the position back from this tag, as it was at bind time.
        h.itemView.setTag(position);
        h.itemView.setOnClickListener(itemClickListener);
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

        @Bind(R.id.tv_type)
        TextView tv_type;

        @Bind(R.id.tv_time)
        TextView tv_time;

        @Bind(R.id.tv_status)
        TextView tv_status;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Maps status codes to an icon and text color: 0 gives the _ing icon in orange, 1 the yes icon
     * in green, 2 the no icon in red, 3 the back icon in red, and any other code the yes icon in
     * gray. Every branch, default included, overwrites the initial values.
     */
    private void setStatusStyle(TextView tv_status, int status) {
        int color = R.color.light_red;
        int resId = R.drawable.approval_status_icon_no;
        // [0:加签中1:同意2:拒绝3:回签]
        switch (status) {
            case 0://加签中
                resId = R.drawable.approval_status_icon_ing;
                color = R.color.light_orange1;
                break;
            case 1://同意
                resId = R.drawable.approval_status_icon_yes;
                color = R.color.light_green;
                break;
            case 2://拒绝
                resId = R.drawable.approval_status_icon_no;
                color = R.color.light_red;
                break;
            case 3://回签
                resId = R.drawable.approval_status_icon_back;
                color = R.color.light_red;
                break;
            default:
                resId = R.drawable.approval_status_icon_yes;
                color = R.color.text_color_gray;
                break;
        }

        AppUtils.setCompoundDrawablesRes(tv_status,resId,-1);
        // getColor2 turns the color resource id into a color through context, so context must be
        // set by the time a row is bound.
        tv_status.setTextColor(AppUtils.getColor2(context,color));
    }

    /**
     * 自定义时间显示 今天显示HH:mm 同一年显示MM-dd HH:mm 其他年份显示yyyy-MM-dd
     */
    public String formatTime(String date) {
        String showDate = "";

        // Whether the date is valid is left to DateUtils.parseCalendar; a null result makes the
        // method return the empty showDate.
        Calendar mCalendar = DateUtils.parseCalendar(date);
        // The comparison is against the device's current date in its default time zone.
        Calendar nowCalendar = Calendar.getInstance();
        if (mCalendar != null) {
            int tYear = mCalendar.get(Calendar.YEAR);
            // The +1 on the months does not change the result, since the values are only compared
            // for equality.
            int tMonth = mCalendar.get(Calendar.MONTH) + 1;
            int tDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            int nYear = nowCalendar.get(Calendar.YEAR);
            int nMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            // The substring positions assume a yyyy-MM-dd HH:mm layout. The same day takes 11 to
            // 16 for HH:mm, the same year takes 5 to 16 for MM-dd HH:mm, and any other year takes
            // 0 to 10 for yyyy-MM-dd. A string shorter than 16 characters throws in the first two
            // cases.
            if (tYear == nYear && tMonth == nMonth && tDay == nDay) {
                return date.substring(11, 16);
            } else if (tYear == nYear) {
                return date.substring(5, 16);
            }
            return date.substring(0, 10);
        }
        return showDate;
    }
}
