/*
 * Bottom dialog with a year picker and a month picker. The constructor fills both lists and
 * preselects the given values, and each picker's listener stores the label the user picks. sure
 * strips the suffix characters, parses both numbers and reports them through onSizeChanged before
 * dismissing.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.PickerView;
import listener.SizeCallback;
import qz.cn.com.oa.util.AppUtils;

public class TimePickerDialog extends BaseDialog {
	@Bind(R.id.pv1)PickerView pv1;
	@Bind(R.id.pv2)PickerView pv2;
	
	private String selectedYear;
	private String selectedMonth;
	
	private SizeCallback listener;
	
	public TimePickerDialog(Context context,int year,int month) {
		super(context);
		setContentView(R.layout.dialog_time_picker);
		ButterKnife.bind(this);
		// The initial values are plain digits while picked labels carry a suffix; the replace
		// calls in sure handle both forms.
		selectedYear=year+"";
		selectedMonth=month+"";
		int curYear=Calendar.getInstance().get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get a value from 1 to 12.
		int curMonth=Calendar.getInstance().get(Calendar.MONTH)+1;
		List<String> years=new ArrayList<>();
		for(int y=curYear-20;y<=curYear+20;y++){
			years.add(y+"年");
		}
		// The year list holds 41 entries, from 20 years before to 20 years after the current year,
		// so a year two before the current one maps to index 18.
		pv1.setDataAndSelect(years, year-curYear+20);
		pv1.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedYear=text;
				AppUtils.doNothing("TimePickerDialog", text);
			}
		});
		List<String> months=new ArrayList<>();
		for(int m=1;m<=12;m++){
			months.add(m+"月");
		}
		// Month 3 maps to index 2.
		pv2.setDataAndSelect(months, month-1);
		pv2.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedMonth=text;
				AppUtils.doNothing("TimePickerDialog", text);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogShowStyle);
	}
	
	@OnClick(R.id.tvCancle)
	public void cancle(){
		dismiss();
	}
	
	@OnClick(R.id.tvSure)
	public void sure(){
		int y=Integer.parseInt(selectedYear.replace("年", ""));
		int m=Integer.parseInt(selectedMonth.replace("月", ""));
		if(listener!=null){
			listener.onSizeChanged(y, m);
		}
		dismiss();
	}

	public void setListener(SizeCallback listener) {
		this.listener = listener;
	}
	
}
