/*
 * Lets one part of the app ask registered listeners to refresh. sendRefreshBroadcast sends the
 * shared action, and every receiver set up by registerRefreshReceiver calls onRefresh on its
 * Context. It does this only when that Context implements RefreshListener.
 */
package qz.cn.com.oa.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class NotifyAllUserChangeReceiver extends BaseBrocastReceiver {

    /**
     * One action string shared by the filter and the sender, so both sides always match.
     */
    private static final String ACTION_NOTIFY = "qz.cn.com.oa.receiver.NotifyAllUserChangeReceiver.ACTION_NOTIFY_REFRESH";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(ACTION_NOTIFY)) {
            // A Context that does not implement RefreshListener gets the broadcast and does
            // nothing.
            if(context instanceof RefreshListener){
                ((RefreshListener)context).onRefresh();
            }
        }
    }

    /**
     * 注册广播接收者
     */
    public static NotifyAllUserChangeReceiver registerRefreshReceiver(Context c) {
        NotifyAllUserChangeReceiver r = new NotifyAllUserChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY);
        // Returns the receiver so the caller can unregister it from the same Context later.
        c.registerReceiver(r, filter);
        return r;
    }

    public static void sendRefreshBroadcast(Context c) {
        Intent i = new Intent();
        i.setAction(ACTION_NOTIFY);
        // The intent names only the action, so every receiver whose filter holds it gets the
        // broadcast.
        c.sendBroadcast(i);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
