/*
 * Turns two custom broadcast actions into calls on the receiving Context. The offsite-login action
 * opens the offline dialog through BaseActivity. The connection-change action passes a
 * usable-network flag to ToggleCallback. Each branch casts the Context without a check, so it has
 * to be the matching type.
 */
package qz.cn.com.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import qz.cn.com.oa.BaseActivity;
import listener.ToggleCallback;

public class ConnectStatusReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("qz.cn.com.oa.receiver.OffsiteLogin"))
		{
			((BaseActivity) context).showOfflineDialog();
		}
		else if (action.equals("qz.cn.com.oa.receiver.ConnectChange"))
		{
			// connectionStatus标识当前的网络状态，网络不可用时通知context为false
			ConnectionStatus connectionStatus = (ConnectionStatus) intent.getSerializableExtra("connectionStatus");
			// Any status other than NETWORK_UNAVAILABLE counts as connected, and that includes a
			// missing extra, which reads as null.
			boolean b = connectionStatus != ConnectionStatus.NETWORK_UNAVAILABLE;
			((ToggleCallback) context).onToggle(b);

		}
	}

}
