/*
 * Keeps one chat notification under id 1000. It summarises how many distinct senders and how many
 * messages have arrived since the last cancel. notifyNewMessage counts the message, rebuilds the
 * text, sets the unread badge through UnreadIconUtil and reposts the notification.
 * cancelNotification resets both counters and removes the notification. Tapping the notification
 * opens the home activity with CLEAR_TOP.
 */
package qz.cn.com.oa.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import io.rong.imlib.UnreadIconUtil;

import java.util.ArrayList;

import qz.cn.com.oa.R;

public class NotificationHelper {

	/**
	 * Distinct sender names. The contains check keeps duplicates out, so its size is the contact
	 * count.
	 */
	private ArrayList<String> senderNames = new ArrayList<String>();
	private int messageCount = 0;
	private Context context = null;
	private NotificationManager notificationManager = null;

	public NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void cancelNotification() {
		senderNames.clear();
		messageCount = 0;
		notificationManager.cancel(1000);
	}

	/**
	 * Updates the counters even if the result is never shown. For example, messages from A, A and
	 * B give 2 contacts and 3 messages.
	 */
	public Notification buildNotification(String senderName) {
		messageCount += 1;
		if (!senderNames.contains(senderName)) {
			senderNames.add(senderName);
		}
		// 1个联系人给你发了2条信息
		String content = "#1个联系人给你发了#2条信息"
				.replace("#1", "" + senderNames.size()).replace("#2", "" + messageCount);
		
		final Intent intent = new Intent(context, AppUtils2.getHomeActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return createNotification(context, content, intent, "通知");
	}

	/**
	 * Posting under the same id replaces whatever notification is currently shown.
	 */
	public void showNotification(Notification notification) {
		notificationManager.notify(1000, notification);
	}

	public void notifyNewMessage(String senderName) {
		Notification notification = buildNotification(senderName);
		
		// The badge shows the total message count, not the number of senders.
		UnreadIconUtil.CompatNotify(notification, messageCount);
		
		notificationManager.notify(1000, notification);
	}
	
	/**
	 * With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in extras share one
	 * PendingIntent, and the latest intent's extras replace earlier ones.
	 */
	public static Notification createNotification(Context context, String content, Intent intent, String title){
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(R.drawable.ic_launcher);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		
		return builder.build();
	}
}
