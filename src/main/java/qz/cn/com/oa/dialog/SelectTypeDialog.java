/*
 * Bottom sheet holding a wheel list. The constructor sizes it to full screen width and binds its
 * views, and the wheel listener records the chosen index. sure calls the callback with null, so
 * the callback reads the choice through getSelectedIndex before the dialog closes.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.wheelview.LoopView;
import qz.cn.com.oa.component.wheelview.OnItemSelectedListener;
import listener.ValueCallback;

public class SelectTypeDialog extends BaseDialog {
	@Bind(R.id.loopv)
	LoopView loopv;
	private int selectedIndex=0;
	private ValueCallback listener=null;
	
	public SelectTypeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_type);
		setWindowSize(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		// Binding must follow setContentView, because the views are looked up in the content just
		// set.
		ButterKnife.bind(this);
		setupLoopView();
	}
	private void setupLoopView() {
		loopv.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index, String item) {
				// Negative indexes are ignored, which keeps the last valid choice; the index
				// starts at 0.
				if(index>=0){
					selectedIndex=index;
				}
			}
		});
	}
	
	public void setItems(ArrayList<String> items){
		loopv.setItems(items);
	}

	@Override
	public void show() {
		super.show();
		Window window=getWindow();
		// Gravity and animation are set after the base show, overriding the centered placement
		// from setWindowSize.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogShowStyle);
	}
	
	@OnClick(R.id.tvCancle)
	public void cancle(){
		this.dismiss();
	}
	
	@OnClick(R.id.tvSure)
	public void sure(){
		if(listener!=null){
			listener.onValueSet(null);
		}
		dismiss();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setListener(ValueCallback listener) {
		this.listener = listener;
	}
	
}
