/*
 * Handles RongCloud push callbacks. When a notification arrives, it raises the stored unread count
 * and the icon badge, then builds and shows a notification through the sign service. When a
 * notification is clicked, it opens the home activity in a new task.
 */
package qz.cn.com.oa.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.UnreadIconUtil;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.AppUtils;

public class CustomRongcloudNotifyReceiver extends PushMessageReceiver {

	public static final String TAG = "CustomRongcloudNotifyReceiver";

	@Override
	public boolean onNotificationMessageArrived(Context context,
			PushNotificationMessage message) {
		AppUtils.doNothing(TAG, "ARRIVED:/N" + AppUtils.toJson(message));
		// Reads, increments and saves the count, then puts it on the icon, so a stored 3 becomes 4
		// in both places.
		int curr = AppUtils2.getUnreadCount(context);
		curr++;
		AppUtils2.saveUnreadCount(context, curr);
		UnreadIconUtil.setIconUnReadCount(context, curr);
		// Builds the notification for the message's target id before the count is attached to it.
		Notification notify = OAApplication.getInstance().getSignService()
				.buildNotification(message.getTargetId());
		
		// Attaches the updated count to the notification before it is shown, so badge and
		// notification agree.
		UnreadIconUtil.CompatNotify(notify, curr);
		OAApplication.getInstance().getSignService().showNotification(notify);
		// Returning true tells the push library that this receiver displayed the notification
		// itself.
		return true;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context,
			PushNotificationMessage message) {
		AppUtils.doNothing(TAG, "CLICK:/N" + AppUtils.toJson(message));
		Intent i = new Intent(context,
				AppUtils2.getHomeActivityClass());
		// Starting an activity from a receiver Context, which is not an activity, requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}

}
