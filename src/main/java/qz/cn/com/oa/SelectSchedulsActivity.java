/*
 * Lets the user pick days in the current and next month, and any of three slots per day under the
 * keys AM, PM and WS, then returns the picks as the result. onCreate sets up the header and count
 * badge, shows a loading view and requests the schedule flags. Only after a successful reply does
 * it fill schemeFlags, show the content and build the two-month calendar list. A tapped date
 * becomes selectedDay; its flag decides which slot rows are shown, and the slot buttons toggle its
 * attendance list. Every change ends in refreshCount, which updates the badge and the adapter.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.stickyheader.StickyHeaderAdapter;
import qz.cn.com.oa.component.stickyheader.StickyHeaderDecoration;
import qz.cn.com.oa.component.calendar.MonthListAdapter;
import listener.DateCallback;
import qz.cn.com.oa.model.DayAndSchedule;
import qz.cn.com.oa.model.SchemeFlag;
import qz.cn.com.oa.model.params.GetThreeMonthSchemeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 选择日期
 *
 */
public class SelectSchedulsActivity extends BaseActivity implements View.OnClickListener, DateCallback {

	@Bind(R.id.hv_head)
	HeadView hv_head;
	@Bind(R.id.recycler_view)
	RecyclerView recycler_view;
	@Bind(R.id.tv_scheme_alert)
	TextView tv_scheme_alert;
	@Bind(R.id.tv_moring)
	TextView tv_moring;
	@Bind(R.id.tv_afternoon)
	TextView tv_afternoon;
	@Bind(R.id.tv_night)
	TextView tv_night;
	@Bind(R.id.llayout_center)
	LinearLayout llayout_center_content;
	@Bind(R.id.empty_view)
	MyEmptyView empty_view;
	/**
	 * Badge in the header's right area that shows the total number of picked slots, created in
	 * initReceiver.
	 */
	private TextView countView = null;
	/**
	 * Picked days, matched by their year_month_day date string; the slot listener drops a day once
	 * its attendance list is empty.
	 */
	private ArrayList<DayAndSchedule> selectedDays = new ArrayList<DayAndSchedule>();
	/**
	 * Day last tapped in the calendar; it may be a fresh object that joins selectedDays only when
	 * a slot is toggled.
	 */
	private DayAndSchedule selectedDay = null;
	/**
	 * Null until the flags request succeeds, and onDateSet refuses dates while it is null.
	 */
	private Hashtable<String, SchemeFlag> schemeFlags = null;//排班标志（上下午和晚上），键为 年_月_日
	/**
	 * Read from the type extra with a default of 1; applySchemeVisibility treats only -1
	 * differently.
	 */
	private int scheduleType;
	/**
	 * Created in registerOffsiteReceiver, so it stays null until the flags arrive; refreshCount
	 * checks for that.
	 */
	private MonthAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date_schedule);
		ButterKnife.bind(this);
		getIntent();
		// initReceiver runs first so the loading view and badge exist before the request, whose
		// callbacks use them.
		initReceiver();
		unregisterOffsiteReceiver();

	}

	/**
	 * Sets up the header, badge and loading state only; the calendar list is built after the flags
	 * request succeeds.
	 */
	private void initReceiver() {
		scheduleType = getIntent().getIntExtra("type", 1);
		hv_head.setCenterText("调休流程");
		// After a failure, tapping the empty view shows loading again and repeats the flags
		// request.
		empty_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				unregisterOffsiteReceiver();
			}
		});
		// Empties the header's right area and inserts the selection-detail view, whose tv_count
		// becomes the count badge.
		hv_head.getlLayoutRight().removeAllViews();
		View childView = AppUtils.inflateChild(hv_head.getlLayoutRight(), R.layout.layout_select_detail);
		countView = (TextView) childView.findViewById(R.id.tv_count);
		hv_head.getlLayoutRight().addView(childView);
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the current picks under request code 111, and
				// onActivityResult takes the edited list back.
				Intent intent = new Intent(SelectSchedulsActivity.this, ShowSelectSchedulsActivity.class);
				intent.putExtra("data", selectedDays);
				startActivityForResult(intent, 111);
			}
		});

		// The content stays hidden behind the loading view until the flags arrive.
		llayout_center_content.setVisibility(View.GONE);
		empty_view.showLoading();
	}


	/**
	 * Builds the calendar list once flags exist. Calendar months are zero-based, so 1 is added and
	 * padded to two digits: month index 11 becomes "12". Adding one month in the last month of a
	 * year also rolls calNext into the next year.
	 */
	private void registerOffsiteReceiver() {
		ArrayList<String> months = new ArrayList<String>();
		Calendar calCurrent = Calendar.getInstance();
		Calendar calNext = Calendar.getInstance();
		calNext.add(Calendar.MONTH, 1);
		months.add(calCurrent.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(calCurrent.get(Calendar.MONTH) + 1));
		months.add(calNext.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(calNext.get(Calendar.MONTH) + 1));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(linearLayoutManager);
		adapter = new MonthAdapter(this, months);
		adapter.setSelectListener(this);
		recycler_view.setAdapter(adapter);
		// The decoration calls the adapter's header methods to pin a month title above each month.
		StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
		recycler_view.addItemDecoration(decoration);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		tv_moring.setOnClickListener(attendanceClickListener);
		tv_afternoon.setOnClickListener(attendanceClickListener);
		tv_night.setOnClickListener(attendanceClickListener);
		// Picks passed in by the caller are restored only now, after the adapter exists, so
		// refreshCount can mark them in the list.
		ArrayList<DayAndSchedule> data = (ArrayList<DayAndSchedule>) getIntent().getSerializableExtra("data");
		if (data != null) {
			setSelectedDays(data);
		}
	}

	/**
	 * Requests the schedule flags; a reply counts as success only when it is non-null and its flag
	 * is positive.
	 */
	private void unregisterOffsiteReceiver() {
		GetThreeMonthSchemeParam param = new GetThreeMonthSchemeParam();
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel model) {
				if (model != null && model.getFlag() > 0) {
					ArrayList<SchemeFlag> data = (ArrayList<SchemeFlag>) model.getRows();
					// Each flag's key joins year, month and day with underscores, the same form
					// onDateSet builds; a later flag for the same date replaces an earlier one.
					schemeFlags = new Hashtable<String, SchemeFlag>();
					for (SchemeFlag flag : data) {
						schemeFlags.put(flag.getYear() + "_" + flag.getMonth() + "_" + flag.getDay(), flag);
					}
					llayout_center_content.setVisibility(View.VISIBLE);
					empty_view.hide();
					// The calendar is built here, so no date can be tapped before schemeFlags is
					// filled.
					registerOffsiteReceiver();
				} else {
					// On failure the content stays hidden and the empty view turns into a
					// tap-to-retry alert.
					empty_view.setAlert("获取失败，点击刷新");
					AppUtils.showToast(SelectSchedulsActivity.this, (model != null ? model.getMsg() : "获取月份排班数据失败"));
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				empty_view.setAlert("获取失败，点击刷新");
				AppUtils.showToast(SelectSchedulsActivity.this, "获取月份排班数据失败");
			}
		});
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		if (schemeFlags != null) {
			selectedDay = null;
			String keyDay = year + "_" + month + "_" + day;
			for (DayAndSchedule schedule : selectedDays) {
				if (schedule.getDate().equals(keyDay)) {
					selectedDay = schedule;
					break;
				}
			}
			if (selectedDay == null) {
				selectedDay = new DayAndSchedule(keyDay, new ArrayList<String>());
			}
			// A date with no flag entry passes null, which applySchemeVisibility handles by type.
			applySchemeVisibility(schemeFlags.get(keyDay));
			updateAttendanceViews(selectedDay.getAttendance());
			adapter.setSchedule(selectedDay);
			adapter.notifyDataSetChanged();
		} else {
			AppUtils.showToast(this, "排班数据未获取");
		}
	}

	/**
	 * With scheduleType -1, a slot row shows only where its flag is true, and all rows show when
	 * the date has no flag. For any other type it is reversed: a true flag hides the row and a
	 * missing flag hides all three. Example: type 1 with am true and pm, ws false shows only the
	 * afternoon and night rows.
	 */
	private void applySchemeVisibility(SchemeFlag flag) {
		boolean amInvisible;
		boolean pmInvisible;
		boolean wsInvisible;
		if (scheduleType == -1) {
			if (flag != null) {
				amInvisible = !flag.isAm();
				pmInvisible = !flag.isPm();
				wsInvisible = !flag.isWs();
			} else {
				amInvisible = false;
				pmInvisible = false;
				wsInvisible = false;
			}
		} else {
			if (flag != null) {
				amInvisible = flag.isAm();
				pmInvisible = flag.isPm();
				wsInvisible = flag.isWs();
			} else {
				amInvisible = true;
				pmInvisible = true;
				wsInvisible = true;
			}
		}
		((View) tv_moring.getParent()).setVisibility(amInvisible ? View.GONE : View.VISIBLE);
		((View) tv_afternoon.getParent()).setVisibility(pmInvisible ? View.GONE : View.VISIBLE);
		((View) tv_night.getParent()).setVisibility(wsInvisible ? View.GONE : View.VISIBLE);
		// The alert appears only when no slot row is left to choose.
		if (amInvisible && pmInvisible && wsInvisible) {
			tv_scheme_alert.setVisibility(View.VISIBLE);
		} else {
			tv_scheme_alert.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_reset://重选
				adapter.notifyDataSetChanged();
				break;
			case R.id.tv_sure://确定
				Intent intent = new Intent();
				// Returns the whole pick list under data and closes the screen.
				intent.putExtra("data", selectedDays);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	/**
	 * Marks each slot whose key is in the list with orange text and a rounded outline. The others
	 * get white text, and background resource 0 removes their background.
	 */
	private void updateAttendanceViews(ArrayList<String> attendance) {
		if (attendance.contains("AM")) {
			tv_moring.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
			tv_moring.setBackgroundResource(R.drawable.round_line_orange_rect);
		} else {
			tv_moring.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
			tv_moring.setBackgroundResource(0);
		}
		if (attendance.contains("PM")) {
			tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
			tv_afternoon.setBackgroundResource(R.drawable.round_line_orange_rect);
		} else {
			tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
			tv_afternoon.setBackgroundResource(0);
		}
		if (attendance.contains("WS")) {
			tv_night.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
			tv_night.setBackgroundResource(R.drawable.round_line_orange_rect);
		} else {
			tv_night.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
			tv_night.setBackgroundResource(0);
		}
	}

	/**
	 * Counts slots, not days: two days with AM and PM each give 4. The table of picked dates goes
	 * to the adapter so the list can mark them, which is skipped while the adapter is null.
	 */
	private void refreshCount() {
		int count = 0;
		// Keys are date strings, so duplicate dates collapse to one entry.
		Hashtable<String, Boolean> dayHash = new Hashtable<String, Boolean>();
		for (DayAndSchedule schedule : selectedDays) {
			dayHash.put(schedule.getDate(), true);
			count += schedule.getAttendance().size();
		}
		if (adapter != null) {
			adapter.setErrorTable(dayHash);
			adapter.notifyDataSetChanged();
		}
		if (count > 0) {
			countView.setText(count + "");
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the tapped slot for selectedDay and keeps selectedDays in step: the day is added
	 * with its first slot and removed when its last slot is cleared.
	 */
	private View.OnClickListener attendanceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String key = null;
			switch (v.getId()) {
				case R.id.tv_moring:
					key = "AM";
					break;
				case R.id.tv_afternoon:
					key = "PM";
					break;
				case R.id.tv_night:
					key = "WS";
					break;
			}
			// Taps do nothing until a date has been chosen.
			if (selectedDay != null) {
				ArrayList<String> attendance = selectedDay.getAttendance();
				if (attendance.contains(key)) {
					attendance.remove(key);
				} else {
					attendance.add(key);
				}
				updateAttendanceViews(attendance);
				// Matching by date string keeps a stored day from being added a second time.
				boolean isContain = false;
				for (DayAndSchedule schedule : selectedDays) {
					if (schedule.getDate().equals(selectedDay.getDate())) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					selectedDays.add(selectedDay);
				}
				if (selectedDay.getAttendance().size() == 0) {
					selectedDays.remove(selectedDay);
				}
				refreshCount();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the detail screen's result, code 111, is handled; its edited list replaces the
		// current picks.
		if (resultCode == RESULT_OK && requestCode == 111) {
			if (data != null && data.getSerializableExtra("data") != null) {
				ArrayList<DayAndSchedule> schedule = (ArrayList<DayAndSchedule>) data.getSerializableExtra("data");
				setSelectedDays(schedule);
			}
		}
	}

	/**
	 * Replaces the picks and points selectedDay at the entry with the same date, so later toggles
	 * edit the stored object. If that date is gone, selectedDay becomes null and every slot button
	 * shows as unpicked.
	 */
	public void setSelectedDays(ArrayList<DayAndSchedule> schedule) {
		// The same list object is kept and only its contents are replaced.
		selectedDays.clear();
		selectedDays.addAll(schedule);
		if (selectedDay != null) {
			boolean isContain = false;
			for (DayAndSchedule daySchedule : selectedDays) {
				if (daySchedule.getDate().equals(selectedDay.getDate())) {
					selectedDay = daySchedule;
					isContain = true;
					break;
				}
			}
			if (!isContain) {
				selectedDay = null;
			}
		}
		if (selectedDay == null) {
			updateAttendanceViews(new ArrayList<String>());
		} else {
			updateAttendanceViews(selectedDay.getAttendance());
		}
		refreshCount();
	}


	/**
	 * Calendar list over the "year-MM" month strings, with one sticky header per month.
	 */
	private class MonthAdapter extends MonthListAdapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

		private Context context2;
		private ArrayList<String> months2;

		public MonthAdapter(Context context, ArrayList<String> list) {
			super(context, list);
			context2 = context;
			months2 = list;
		}

		@Override
		public long getHeaderId(int position) {
			// Each position returns its own header id, so every month item gets its own header.
			return position;
		}

		/**
		 * The header is a padded, full-width TextView with orange text on white.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
			TextView text = new TextView(context2);
			text.setTextColor(AppUtils.getColor2(context2, R.color.light_orange1));
			int textPadding = AppUtils.dpToPx(context2, 5.0F);
			text.setPadding(textPadding, textPadding, textPadding, textPadding);
			text.setBackgroundColor(AppUtils.getColor2(context2, R.color.white));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(params);
			return new MonthViewHolder(text);
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
			MonthViewHolder h = (MonthViewHolder) holder;
			// Parses the string back to numbers so the title drops the leading zero, for example a
			// month part of 03 shows as 3.
			String date = months2.get(position);
			String[] dates = date.split("-");
			int year = Integer.parseInt(dates[0]);
			int month = Integer.parseInt(dates[1]);
			h.text.setText(year + "年" + month + "月");
		}

		class MonthViewHolder extends RecyclerView.ViewHolder {

			TextView text;

			public MonthViewHolder(View itemView) {
				super(itemView);
				// The holder keeps its item view as the header text.
				text = (TextView) itemView;
			}
		}
	}
}
