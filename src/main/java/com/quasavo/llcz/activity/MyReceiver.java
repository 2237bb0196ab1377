/*
 * Only the opened-notification action is handled; every other push broadcast is ignored. NEW_TASK
 * is required because startActivity is called from a receiver's context, not from an activity.
 */
package com.quasavo.llcz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

// Push receiver: an opened notification shows TestxActivity with the notification's extras.
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, TestxActivity.class);
			i.putExtras(intent.getExtras());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
