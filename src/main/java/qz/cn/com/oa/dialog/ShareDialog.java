/*
 * Bottom share sheet that numbers its ImageWithTextView items by position; onClick maps each
 * number to a ShareHelper target or the QR code dialog. setupShareItems walks the layout
 * recursively and tags each item using the static group counter, which the constructor then resets
 * to 0. Any tap dismisses the dialog, even on a tag with no case.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.ImageWithTextView;
import qz.cn.com.oa.util.ShareHelper;

/**
 * 分享对话窗口
 * 
 */
public class ShareDialog extends BaseDialog implements android.view.View.OnClickListener {
	/**
	 * Static, so all instances share it. It counts the ViewGroups already finished during the
	 * current walk.
	 */
	static int buttonGroupIndex = 0;
	private String shareText = null;
	private String shareUrl = null;
	private ShareHelper shareHelper = null;
	

	public ShareDialog(Context context, String shareText, String shareUrl) {
		super(context);
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		shareHelper = new ShareHelper(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_share_dialog, null);
		setContentView(view);
		setupShareItems(view);
		setWindowSize(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		buttonGroupIndex = 0;
	}
	
	public void setupShareItems(View view){
		if(view instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup) view;
			int count = viewGroup.getChildCount();
			
			for(int i=0;i<count;i++){
				View childView = viewGroup.getChildAt(i);
				if(childView instanceof ImageWithTextView){
					childView.setOnClickListener(this);
					childView.setClickable(true);
					// The tag is the group index times 4 plus the child's position in its group,
					// with non-item children counted in that position. For a root holding two rows
					// of four items, the first row gets 0 to 3, the counter becomes 1, and the
					// second row gets 4 to 7.
					childView.setTag(buttonGroupIndex * 4 + i);
				}else{
					setupShareItems(childView);
				}
			}
			// Incremented after each ViewGroup's children are handled, including the root and any
			// group with no items. Leaf views that are not groups do not count.
			buttonGroupIndex ++ ;
		}
		
	}


	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogShowStyle); 		
	}

	@Override
	public void onClick(View view) {
		int position = (Integer)view.getTag();
		String title = context.getString(R.string.app_name);
		String text = this.shareText;
		String url = this.shareUrl;
		// No data URL is passed to any share target.
		String dataUrl = null;

		switch (position) {
		case 0:
			shareHelper.shareWechatMoments(title, text, dataUrl, url);
			break;
		case 2:
			shareHelper.shareWechat(title, text, dataUrl, url);
			break;
		case 5:
			shareHelper.shareSinaWeibo(title, text, dataUrl, url);
			break;
		case 1:
			shareHelper.shareQZone(title, text, dataUrl, url);
			break;
		case 3:
			shareHelper.shareQQ(title, text, dataUrl, url);
			break;	
		case 6:
			shareHelper.shareAlipay(title, text, dataUrl, url);
			break;				
		case 4:
			new QrCodeDialog(context).show();
			break;
		}
		dismiss();
		
	}

}
