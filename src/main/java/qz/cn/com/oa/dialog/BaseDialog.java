/*
 * Base for the app's dialogs. It applies a shared dialog theme and records the screen size so
 * subclasses can size their windows. It skips show, dismiss and hide while the owning Activity is
 * finishing.
 */
package qz.cn.com.oa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import qz.cn.com.oa.R;

public class BaseDialog extends Dialog{

	protected Context context;
	protected int screenWidth;
	protected int screenHeight;
	
	/**
	 * The context must be an Activity, because it is cast to one here and in show, dismiss and
	 * hide.
	 */
	public BaseDialog(Context context) {
		super(context,R.style.theme_dialog);
		this.context=context;
		DisplayMetrics dm = new DisplayMetrics(); 
		Display display=((Activity) context).getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
	}
	
	protected void setWindowSize(int width,int height){
		Window window=getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Dims the content behind the dialog to 0.35 and centers the dialog; subclasses may move
		// it after showing.
		params.dimAmount = 0.35f;
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	@Override
	public void show() {
		if(!((Activity) context).isFinishing()){
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		if(!((Activity) context).isFinishing()){
			super.dismiss();
		}
	}
	
	@Override
	public void hide() {
		if(!((Activity) context).isFinishing()){
			super.hide();
		}
	}
	
}
