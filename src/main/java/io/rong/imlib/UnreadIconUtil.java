/*
 * Sends the launcher badge broadcast for this app's launcher activity, and sets the number field
 * of a notification. setIconUnReadCount returns without broadcasting when the package has no
 * launch Intent or that Intent has no component.
 */
package io.rong.imlib;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread message count on the launcher icon: by the badge broadcast that launchers
 * listen for, and on the message notification.
 */
public class UnreadIconUtil {

    public static void setIconUnReadCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch != null ? launch.getComponent() : null;
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0: -3 becomes 0, while 5 stays 5.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    public static void CompatNotify(Notification notification, int count) {
        // The number shows only once the caller posts the notification.
        notification.number = count;
    }
}
