/*
 * Reacts to two error broadcasts. LOGIN_INVALID makes a MainActivity log out and restart, with
 * repeats close together thrown away. NO_INTERNET shows a toast when the receiving Context is a
 * MainActivity.
 */
package qz.cn.com.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qz.cn.com.oa.MainActivity;
import qz.cn.com.oa.util.AppUtils;

public class ErrorReceiver extends BroadcastReceiver
{
	/**
	 * Time of the last handled login-invalid broadcast, kept per receiver instance; starting at 0
	 * lets the first one through.
	 */
	private long lastLoginInvalidTime=0;
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("LOGIN_INVALID"))
		{
			long time = System.currentTimeMillis();
			// 500毫秒内重复的登录失效广播只处理一次
			if(time-lastLoginInvalidTime<500){
				return;
			}
			// The timestamp is recorded even when the Context is not a MainActivity.
			lastLoginInvalidTime=time;
			if (context instanceof MainActivity)
			{
				((MainActivity) context).logoutAndRestart();
			}
		}
		else if (action.equals("NO_INTERNET"))
		{
			if (context instanceof MainActivity)
			{
				AppUtils.showToast(context, "当前网络未连接，请检查网络");
			}
		}
	}
}
