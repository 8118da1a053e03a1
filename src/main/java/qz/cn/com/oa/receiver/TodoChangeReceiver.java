package qz.cn.com.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qz.cn.com.oa.ToDoRemindActivity;

/**
 * 待办事宜状态改变广播接收者
 */
public class TodoChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The instanceof check keeps the cast from failing for other contexts.
        if (context instanceof ToDoRemindActivity) {
            ToDoRemindActivity activity = (ToDoRemindActivity) context;
        }
    }
}
