/*
 * Lists day schedules in a RecyclerView, followed by a totals footer. Each position below the list
 * size binds a row with the formatted date and the day's shift names, and its delete view carries
 * the schedule as its tag. The last position is a footer counting all shifts. Taps on any delete
 * view go through one shared click listener, which hands the tagged schedule to the ObjectCallback
 * that was set.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import listener.ObjectCallback;
import qz.cn.com.oa.model.DayAndSchedule;

public class DateSchedulShowAdapter extends RecyclerView.Adapter {
    private ArrayList<DayAndSchedule> schedules = null;
    private Context context = null;
    /**
     * Type codes returned by getItemViewType and checked in onCreateViewHolder; any value other
     * than TYPE_ITEM builds the footer.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_FOOTER = 2;

    public DateSchedulShowAdapter(Context mContext, ArrayList<DayAndSchedule> data) {
        this.context = mContext;
        this.schedules = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = AppUtils.inflateChild(parent, R.layout.layout_date_schedul_item);
            holder = new HolderItem(view);
        } else {
            // The footer is a plain text view built in code, with a white background, 6 dp padding
            // on every side, full width and centered text.
            TextView textView = new TextView(context);
            textView.setBackgroundColor(AppUtils.getColor2(context,R.color.white));
            int padding = AppUtils.dpToPx(context, 6.0F);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            holder = new TextHolder(textView);
        }

        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // With two schedules, positions 0 and 1 are items and position 2 is the footer.
        return position < schedules.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, which matches the holder that onCreateViewHolder
        // made for the position's view type.
        if (holder instanceof HolderItem) {
            DayAndSchedule schedule = schedules.get(position);
            HolderItem holderItem = (HolderItem) holder;
            StringBuffer sbBuffer = new StringBuffer();
            // Each code maps to a shift name, and a separator follows every code whether it is
            // known or not. For AM then PM, the date is followed by 上午班、下午班、.
            for (String str : schedule.getAttendance()) {
                if(str.equals("AM")){
                    sbBuffer.append("上午班");
                }else if(str.equals("PM")){
                    sbBuffer.append("下午班");
                }else if(str.equals("WS")){
                    sbBuffer.append("晚班");
                }
                sbBuffer.append("、");

            }
            holderItem.tv_content.setText(AppUtils.formatDateUnderscore(schedule.getDate())+"    "+sbBuffer.toString());
            // Tagging the view with its schedule lets the single shared listener know which
            // schedule was tapped without tracking a position.
            holderItem.tv_delete.setTag(schedule);
            holderItem.tv_delete.setOnClickListener(itemClickListener);
        } else {
            TextHolder holder2 = (TextHolder) holder;
            // The footer total counts attendance entries across every schedule, so a day with AM
            // and PM adds 2.
            int size = 0;
            for (DayAndSchedule schedule : schedules){
                size += schedule.getAttendance().size();
            }
            holder2.textView.setText("共" + size+"个班次");
        }


    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise one footer row follows the
        // schedules.
        return schedules.size() > 0 ? schedules.size() + 1 : 0;
    }

    class HolderItem extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.tv_delete)
        TextView tv_delete;


        public HolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView;
        }
    }


    /**
     * Shared by every item's delete view; it reads the schedule from the view's tag and does
     * nothing when no callback is set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DayAndSchedule tag = (DayAndSchedule) v.getTag();

            if (scheduleClickListener != null) {
                scheduleClickListener.onObjectSelected(tag);

            }
        }
    };
    private ObjectCallback scheduleClickListener = null;


    /**
     * This can be set before or after rows are bound, because the shared listener reads the field
     * at click time.
     */
    public void setScheduleClickListener(ObjectCallback scheduleClickListener) {
        this.scheduleClickListener = scheduleClickListener;
    }
}
