/*
 * Previews a chat message and, on confirm, sends it through AppUtils2.sendChatMessage to the
 * conversation given at construction. The constructor stores the conversation type, target id,
 * display name and content, then shows the name, the conversation icon and a preview chosen by
 * content type. Confirming shows the host's loading indicator and sends with a SendCallback; a
 * group message first requests read status, and success then toasts, dismisses, hides loading,
 * backs out of the host activity and dispatches a conversation event. The context must be a
 * BaseActivity, since loading and back navigation cast it.
 */
package qz.cn.com.oa.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.model.MyLocationMessage;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.BitmapCache;
import qz.cn.com.oa.util.LayoutParamsFactory;

public class ForwardMessageDialog extends BaseDialog implements View.OnClickListener {

	@Bind(R.id.ivUserIcon)
	ImageView ivUserIcon;
	@Bind(R.id.tvName)
	TextView tvName;
	@Bind(R.id.llLayoutContent)
	LinearLayout llLayoutContent;

	@Bind(R.id.tvCancle)
	TextView tvCancle;
	@Bind(R.id.tvSure)
	TextView tvSure;
	
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String userName;
	private MessageContent content;

	
	public ForwardMessageDialog(Context context, Conversation.ConversationType conversationType, String targetId,
			String userName, MessageContent content) {
		super(context);
		setContentView(R.layout.dialog_forwardmessage);
		int dialogWidth = (int) (screenWidth * 0.7);
		setWindowSize(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Binding must precede initView and bindClickListeners, which use the bound views; the
		// four fields must also be set before initView reads them.
		ButterKnife.bind(this);
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.userName = userName;
		this.content = content;
		initView();
		bindClickListeners();
	}

	private void initView() {
		// Back presses and outside touches no longer close the dialog; only the two buttons do.
		setCancelable(false);
		tvName.setText(userName);
		// The default icon stands in while loading, for an empty uri and on failure; corners are
		// rounded with a 20dp radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_default_icon)
				.showImageForEmptyUri(R.drawable.my_default_icon)
				.showImageOnFail(R.drawable.my_default_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(AppUtils.dpToPx(context, 20.0F)))
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		AppUtils2.setConversationIcon(ivUserIcon, conversationType, targetId, options);
		showContent();
	}

	private void showContent() {
		// Only text, image and MyLocationMessage content get a preview; any other type leaves the
		// container empty but is still sent on confirm.
		if(content instanceof TextMessage){
			String textContent = ((TextMessage) content).getContent();
			TextView tv = new TextView(context);
			tv.setLayoutParams(LayoutParamsFactory.wrapContentParams());
			// Long text is capped at ten lines and ends in an ellipsis.
			tv.setMaxLines(10);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setText(textContent);
			llLayoutContent.addView(tv);
		}else if(content instanceof ImageMessage){
			ImageView iv = new ImageView(context);
			ViewGroup.LayoutParams fixedHeightParams = LayoutParamsFactory.fixedHeightParams(
					AppUtils.getDimensionPixelSize2(context, R.dimen.forward_img_width));
			iv.setLayoutParams(fixedHeightParams);
			iv.setImageBitmap(AppUtils2.getImageBitmap((ImageMessage)content));
			llLayoutContent.addView(iv);
		}else if(content instanceof MyLocationMessage){
			MyLocationMessage myMessage = (MyLocationMessage)content;
			ImageView iv = new ImageView(context);
			ViewGroup.LayoutParams fixedHeightParams = LayoutParamsFactory.fixedHeightParams(
					AppUtils.getDimensionPixelSize2(context, R.dimen.forward_img_width));
			iv.setLayoutParams(fixedHeightParams);
			// The location preview is decoded from the message's base64 image; when that yields
			// null the ImageView is still added, empty.
			Bitmap imgBase64 = BitmapCache.loadBase64Bitmap(myMessage.getImgBase64());
			if(imgBase64 != null){
				iv.setImageBitmap(imgBase64);
			}
			llLayoutContent.addView(iv);
		}
	}

	private void bindClickListeners() {
		tvCancle.setOnClickListener(this);
		tvSure.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancle:
			dismiss();
			break;
		case R.id.tvSure:
			forwardMessage();
			break;
		}
	}

	private void forwardMessage() {
		// The indicator stays until onForwardSuccess or onForwardError hides it.
		showLoading();
		AppUtils2.sendChatMessage(conversationType, targetId, userName, content, new SendCallback(this));
	}

	/**
	 * Holds the dialog only weakly, so a pending send does not keep it reachable; once it has been
	 * collected, the result is dropped.
	 */
	static class SendCallback implements IRongCallback.ISendMessageCallback{
		WeakReference<ForwardMessageDialog> dialogRef = null;
		public SendCallback(ForwardMessageDialog dialog){
			dialogRef = new WeakReference<ForwardMessageDialog>(dialog);
		}
		@Override
		public void onAttached(Message message) {

		}

		@Override
		public void onSuccess(Message message) {
			if(dialogRef.get() != null){
				dialogRef.get().handleSendSuccess(message);
			}
		}

		@Override
		public void onError(Message message, RongIMClient.ErrorCode code) {
			if(dialogRef.get() != null){
				dialogRef.get().onForwardError();
			}
		}
	}
	
	/**
	 * Group messages must first get read status set, with success finishing in ReadCallback; other
	 * messages finish at once.
	 */
	private void handleSendSuccess(Message message) {
		if(AppUtils2.isGroupMessage(message)){
			RongCloudUtil.setMessageRequestReadStatus(message, new ReadCallback(message,this));
		}else{
			onForwardSuccess(message);
			"".split("");
		}
	}
	
	/**
	 * Success finishes the forward; a failure calls goBack instead of onForwardError.
	 */
	static class ReadCallback extends RongIMClient.OperationCallback{
		Message message;
		WeakReference<ForwardMessageDialog> dialogRef;
		public ReadCallback(Message message, ForwardMessageDialog dialog){
			this.message = message;
			dialogRef = new WeakReference<ForwardMessageDialog>(dialog);
		}
		@Override
		public void onSuccess() {
			if(dialogRef.get() != null){
				ForwardMessageDialog dialog = dialogRef.get();
				// Runs before onForwardSuccess, which dispatches this same message object.
				RongCloudUtil.initReadReciptInfo(message);
				dialog.onForwardSuccess(message);
			}
		}
		
		@Override
		public void onError(RongIMClient.ErrorCode code) {
			if(dialogRef.get() != null){
				dialogRef.get().goBack();
			}
		}
	}
	
	public void goBack() {
		((Activity)context).onBackPressed();
	}

	/**
	 * Order: toast, dismiss, hide loading, back out of the host activity, then dispatch the event
	 * with the stored conversation type and target id.
	 */
	public void onForwardSuccess(Message message) {
		AppUtils.showToastRes(context, R.string.forward_message_success);
		dismiss();
		hideLoading();
		((Activity)context).onBackPressed();
		OAApplication.getInstance().dispatchConversationEvent(conversationType, targetId, message);
	}
	
	/**
	 * The dialog stays open after an error, so the user can confirm again or cancel.
	 */
	public void onForwardError(){
		AppUtils.showToastRes(context, R.string.forward_message_fail);
		hideLoading();
	}
	
	/**
	 * A context that is not a BaseActivity makes this cast throw ClassCastException.
	 */
	protected void showLoading(){
		((BaseActivity)context).showLoading();
	}

	protected void hideLoading(){
		((BaseActivity)context).dismissLoading();
	}
}
