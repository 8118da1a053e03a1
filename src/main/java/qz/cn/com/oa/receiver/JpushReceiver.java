package qz.cn.com.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

import qz.cn.com.oa.MainActivity;
import qz.cn.com.oa.ShowTodoDetailActivity;
import qz.cn.com.oa.model.enums.PushType;
import qz.cn.com.oa.util.AppUtils;

public class JpushReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Every branch reads from this bundle, so it is fetched once up front.
		Bundle bundle = intent.getExtras();
		// 注册id和自定义消息暂无需处理
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction()))
		{
		}

		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction()))
		{
			readNotificationExtras(context, bundle);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction()))
		{
			openNotificationTarget(context, bundle);
		}

	}

	private void readNotificationExtras(Context context, Bundle bundle)
	{
		 String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		 String content=bundle.getString(JPushInterface.EXTRA_ALERT);
		 String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
	}

	/**
	 * 根据通知附加数据中的Type打开对应界面
	 */
	private void openNotificationTarget(Context context, Bundle bundle)
	{
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		
		AppUtils.ignore("notification extra:"+extra);
		try
		{
			Bundle b=new Bundle();
			Class<?>cls=MainActivity.class;
			JSONObject json=new JSONObject(extra);
			// optString gives an empty string when Type is absent, which matches no push type and
			// so leads to MainActivity.
			String jumpPage=json.optString("Type");
			
			if(jumpPage.equals(PushType.TODO_REMIND.getType()))
			{
				cls=ShowTodoDetailActivity.class;
				// The ID comes as text in the JSON and is parsed to int for the detail screen.
				b.putInt("ID",  Integer.parseInt(json.optString("ID")));
			}
			Intent in=new Intent(context, cls);
			in.putExtras(b);
			// A receiver Context is not an activity, so the new activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}
		catch (JSONException e)
		{
			// If the extra is not valid JSON, the trace is printed and no screen opens.
			e.printStackTrace();
		}
		

	}

}
