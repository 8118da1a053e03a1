/*
 * Renders one attendance summary per person: avatar, name, department and place, five colour-coded
 * counts, a join-time note, an attendance rate and a ring chart whose segments split a full circle
 * by those counts. Each bind works from one SignSummaryItem, and a row click hands its position to
 * the PositionCallback from setListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.RingView;
import listener.PositionCallback;
import qz.cn.com.oa.model.SignSummaryItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class SignSummaryAdapter extends RecyclerView.Adapter {

    private ArrayList<SignSummaryItem> items = null;
    private PositionCallback listener = null;
    private Context context = null;

    public SignSummaryAdapter(Context context,ArrayList<SignSummaryItem> items){
        this.context = context;
        this.items = items;
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = AppUtils.inflateChild(parent,R.layout.item_sign_summary);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SignSummaryItem item = items.get(i);

        Holder holder = (Holder) viewHolder;
        AppUtils2.loadUserAvatarById(holder.iv_icon,item.getAccountID());
        holder.tv_name.setText(item.getName());
        String job = item.getDepartmentName() + " - " +item.getPlaceName();
        holder.tv_job.setText(job);

        int normal = item.getNormal();
        int later = item.getLater();
        int leaveEarly = item.getLeaveEarly();
        int askForLeave = item.getAskForLeave();
        int miss = item.getMiss();
        // Each count line pairs a grey label with a lighter count and its times suffix, rendered
        // through Html.fromHtml.
        holder.tv_normal.setText(Html.fromHtml(AppUtils.colorize("正常打卡：","#666666") + AppUtils.colorize(normal+"次","#bbbbbb")));
        holder.tv_ask_for_leave.setText(Html.fromHtml(AppUtils.colorize("请假：","#666666") + AppUtils.colorize(askForLeave+"次","#bbbbbb")));
        holder.tv_late.setText(Html.fromHtml(AppUtils.colorize("迟到：","#666666") + AppUtils.colorize(later+"次","#bbbbbb")));
        holder.tv_leaveEarly.setText(Html.fromHtml(AppUtils.colorize("早退：","#666666") + AppUtils.colorize(leaveEarly+"次","#bbbbbb")));
        holder.tv_lack.setText(Html.fromHtml(AppUtils.colorize("缺卡：","#666666") + AppUtils.colorize(miss+"次","#bbbbbb")));

        String joinTime = item.getJoinTime();
        // An empty join time clears the note so a recycled row shows no stale text.
        if (TextUtils.isEmpty(joinTime)) {
            holder.tv_time.setText("");
        }else {
            // The first ten characters are split on slashes and used as year, month and day in the
            // note, so the value must start with three slash-separated parts within ten
            // characters.
            String time = joinTime.substring(0,10);
            String[] tt = time.split("[/]");
            time = "备注：" + tt[0] + "年" + tt[1] + "月" + tt[2] + "日入职";
            holder.tv_time.setText(time);
        }

        // Every non-normal record counts as a day off. With normal 6, later 1 and miss 1, dayOff
        // is 2, rate is 2 / 8 = 0.25 and the label shows 75%, the fraction truncated by the int
        // cast.
        int dayOff = later + miss + leaveEarly + askForLeave;
        float rate = (float) dayOff / (normal + dayOff);
        String r = AppUtils.colorize("出勤率","#666666") + "<br/>" + AppUtils.colorize(((int)((1 - rate) * 100))+"%","#c4c4c4");
        holder.tv_normal_rate.setText(Html.fromHtml(r));

        // The colours pair by index with the angles below: primary with normal, red with missing,
        // green with leave, orange with late plus early.
        int[] cs = {
                AppUtils.getColor2(context,R.color.colorPrimary),
                AppUtils.getColor2(context,R.color.light_red),
                AppUtils.getColor2(context,R.color.light_green),
                AppUtils.getColor2(context,R.color.light_orange1)
        };
        // Each angle is its share of normal + dayOff times 360, truncated; in the example above a3
        // and a4 are 45 and a5 is 0, so the normal segment takes 360 - 90 = 270. Giving normal the
        // remainder makes the angles add up to exactly 360.
        int a3 = (int) (((float)miss / (normal + dayOff)) * 360);
        int a4 = (int) (((float)(later+leaveEarly) / (normal + dayOff)) * 360);
        int a5 = (int) (((float)askForLeave / (dayOff + normal)) * 360);
        int[] as = {
                360 - a3 - a4 - a5,
                a3,
                a5,
                a4
        };
        holder.ringv.setColorsAndAngles(cs,as);

        // The tag carries the row position for the shared click listener, which ignores clicks
        // until a listener is set.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            if (listener != null) {
                listener.onPositionChanged(pos);
            }
        }
    };

    class Holder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_icon)ImageView iv_icon;
        @Bind(R.id.tv_name)TextView tv_name;
        @Bind(R.id.tv_job)TextView tv_job;
        @Bind(R.id.tv_normal)TextView tv_normal;
        @Bind(R.id.tv_ask_for_leave)TextView tv_ask_for_leave;
        @Bind(R.id.tv_late)TextView tv_late;
        @Bind(R.id.tv_leaveEarly)TextView tv_leaveEarly;
        @Bind(R.id.tv_lack)TextView tv_lack;
        @Bind(R.id.ringv)RingView ringv;
        @Bind(R.id.tv_time)TextView tv_time;
        @Bind(R.id.tv_normal_rate)TextView tv_normal_rate;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
