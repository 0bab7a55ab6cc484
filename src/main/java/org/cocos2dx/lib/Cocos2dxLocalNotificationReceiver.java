/*
 * Turns a broadcast carrying a "message" extra into a status-bar notification that opens the app's
 * launch activity when tapped. The icon and title are looked up by resource name in the app's own
 * package. The current time, truncated to int, is both the notification id and the pending-intent
 * request code, so separate broadcasts normally produce separate notifications.
 */
package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class Cocos2dxLocalNotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int notificationId = (int)System.currentTimeMillis();
		String message = intent.getStringExtra("message");
		String packageName = context.getPackageName();
		
		int notificationIcon = context.getResources().getIdentifier("icon", "drawable", packageName);
		int notificationTitle = context.getResources().getIdentifier("app_name", "string", packageName);
		
		Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// These flags bring an existing launch activity to the front instead of stacking a new
		// copy on top of it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(context.getString(notificationTitle));
		builder.setContentText(message);
		builder.setSmallIcon(notificationIcon);
		builder.setTicker(message);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentIntent(contentIntent);
		

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, builder.build());
	}
}
