/*
 * Gives receivers a concrete onReceive that ignores every broadcast.
 */
package qz.cn.com.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 基类广播接收者，以防子类没有实现抽象方法
 */
public class BaseBrocastReceiver extends BroadcastReceiver
{

    /**
     * Subclasses override this to act.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {

    }
}
