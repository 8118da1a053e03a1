/*
 * Shows a bottom-anchored picker for a date plus hour and minute, and reports the choice as text.
 * The constructor fills the date column with each day from today through the end of the fifth
 * following year, the hour column with 00–23 and the minute column with 00–59. Each column's
 * select listener builds the combined "yyyy-MM-dd HH:mm" text, compares it with the current time
 * and pulls the selection forward when it lies in the past. sure() joins the three current values
 * into "yyyy-MM-dd HH:mm:00" and hands that text to the callback from setCallback before
 * dismissing.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.PickerView;
import qz.cn.com.oa.component.calendar.CalendarHelper;
import listener.ValueCallback;

/**
 * 精确到分的时间选择
 */
public class DetailTimePickerDialog extends BaseDialog {

	/**
	 * Used only for the day count of each month while building the date list.
	 */
	private CalendarHelper calendar = null;

	@Bind(R.id.pv1)
	PickerView pv1;
	@Bind(R.id.pv2)
	PickerView pv2;
	@Bind(R.id.pv3)
	PickerView pv3;

	private ValueCallback callback;

	@OnClick(R.id.tvCancle)
	public void cancle() {
		dismiss();
	}

	@OnClick(R.id.tvSure)
	public void sure() {
		if (callback != null) {
			StringBuilder sb = new StringBuilder();
			// Seconds are fixed at zero, e.g. hour "09" and minute "07" give "... 09:07:00".
			sb.append(pv1.getCurrentValue()).append(" ").append(pv2.getCurrentValue()).append(":")
					.append(pv3.getCurrentValue()).append(":00");
			callback.onValueSet(sb.toString());
		}
		dismiss();
	}

	public DetailTimePickerDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_detail_time_picker);
		ButterKnife.bind(this);
		calendar = new CalendarHelper();

		final int year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1–12, the range the month loop and the
		// written text use.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int dayOfMonth = Calendar.getInstance().get(Calendar.DATE);
		List<String> years = new ArrayList<>();
		// Six calendar years in all: the current one plus five more.
		int maxYear = year + 5;
		for (int i = year; i <= maxYear; i++) {
			for (int j = 1; j <= 12; j++) {
				// Months before the current one are skipped in this year, and days before today in
				// this month, so index 0 of the list is always today.
				if (i == year) {
					if (j < month)
						continue;
				}
				int daysInMonth = calendar.getDaysInMonth(i, j);
				for (int k = 1; k <= daysInMonth; k++) {
					if (i == year && j == month && k < dayOfMonth)
						continue;

					StringBuilder sb = new StringBuilder();
					// Zero-padding keeps every entry fixed width, e.g. month 3 day 5 becomes
					// "-03-05"; the listeners depend on this when comparing strings.
					sb.append(i).append("-").append(j < 10 ? "0" + j : "" + j).append("-")
							.append(k < 10 ? "0" + k : "" + k);
					years.add(sb.toString());
				}
			}
		}
		pv1.setDataAndSelect(years, 0);
		pv1.setOnSelectListener(new PickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				Calendar calendar = Calendar.getInstance();
				StringBuilder sb = new StringBuilder();
				sb.append(pv1.getCurrentValue()).append(" ").append(pv2.getCurrentValue()).append(":")
						.append(pv3.getCurrentValue());
				// Plain string comparison orders these values by time only because every field is
				// zero-padded and fixed width; the formatted current time is cut to 16 characters
				// so both sides end at the minute. When the chosen moment is earlier than now, the
				// date returns to index 0 (today) and the hour and minute to the current ones.
				if (sb.toString().compareTo(DateUtils.formatCalendar(calendar).substring(0, 16)) < 0) {
					pv1.setSelected(0);
					pv2.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
					pv3.setSelected(calendar.get(Calendar.MINUTE));
				}
			}
		});
		List<String> hours = new ArrayList<>();
		for (int i = 0; i <= 23; i++) {
			hours.add(i < 10 ? "0" + i : "" + i);
		}
		pv2.setDataAndSelect(hours, 0);
		pv2.setOnSelectListener(new PickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				Calendar calendar = Calendar.getInstance();
				StringBuilder sb = new StringBuilder();
				sb.append(pv1.getCurrentValue()).append(" ").append(pv2.getCurrentValue()).append(":")
						.append(pv3.getCurrentValue());
				if (sb.toString().compareTo(DateUtils.formatCalendar(calendar).substring(0, 16)) < 0) {
					// Only the hour moves here, e.g. at 14:30, choosing hour 10 for today sets the
					// hour back to 14 and leaves the minute as it was.
					pv2.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
				}
			}
		});

		List<String> minutes = new ArrayList<>();
		for (int i = 0; i <= 59; i++) {
			minutes.add(i < 10 ? "0" + i : "" + i);
		}
		pv3.setDataAndSelect(minutes, 0);
		pv3.setOnSelectListener(new PickerView.OnSelectListener() {

			@Override
			public void onSelect(String text) {
				Calendar calendar = Calendar.getInstance();
				StringBuilder sb = new StringBuilder();
				sb.append(pv1.getCurrentValue()).append(" ").append(pv2.getCurrentValue()).append(":")
						.append(pv3.getCurrentValue());
				if (sb.toString().compareTo(DateUtils.formatCalendar(calendar).substring(0, 16)) < 0) {
					// Same check for the minute column, which resets only the minute to the
					// current one.
					pv3.setSelected(calendar.get(Calendar.MINUTE));
				}
			}
		});

		Calendar calendar = Calendar.getInstance();
		// Index 1 is the day after today, so the dialog opens on tomorrow at the current hour and
		// minute.
		pv1.setSelected(1);
		pv2.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
		pv3.setSelected(calendar.get(Calendar.MINUTE));

	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		// Applied after super.show(), anchoring the window to the bottom of the screen with the
		// dialogShowStyle animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogShowStyle);
	}

	/**
	 * Optional; with no callback set, sure() only dismisses.
	 */
	public void setCallback(ValueCallback callback) {
		this.callback = callback;
	}

}
