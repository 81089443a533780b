/*
 * Schedules a delayed local notification through AlarmManager, and posts it when this receiver
 * later gets the show broadcast. The scheduled alarm, its PendingIntent and the shown notification
 * all use 0 as request code and id, so a new schedule replaces the pending one and a new
 * notification replaces the shown one. removeDeviceNotifications cancels both. A remove broadcast,
 * which scheduleSystemNotificationRemoval sets for 72 hours ahead, clears the shown notification.
 */
package com.hg.android.cocos2dx.hgext;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String ACTION_REMOVE_NOTIFICATION = "com.hg.android.cocos2dx.hgext.HIDE_SYSTEM_NOTIFICATION";
	public static final String ACTION_SHOW_NOTIFICATION   = "com.hg.android.cocos2dx.hgext.SHOW_SYSTEM_NOTIFICATION";
	
	public static final String EXTRA_TITLE     = "com.hg.android.cocos2dx.hgext.NOTI_TITLE";
	public static final String EXTRA_TEXT      = "com.hg.android.cocos2dx.hgext.NOTI_TEXT";
	public static final String EXTRA_SOUNDNAME = "com.hg.android.cocos2dx.hgext.NOTI_SOUNDNAME";
	
	/**
	 * delaySec is added to the current wall-clock time, so 3600 fires one hour from now.
	 * RTC_WAKEUP wakes the device to deliver it, and the method always returns 0.
	 */
	public static int buildDelayedDeviceNotification(int delaySec, String title, String text, String soundName) {
		// android notification path
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, delaySec);
		
		// Uses the running activity, so it must be called while Cocos2dxActivity has an instance.
		Context context = Cocos2dxActivity.getInstance();
		AlarmManager alarmMan = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent theIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
		theIntent.putExtra(EXTRA_TITLE, title);
		theIntent.putExtra(EXTRA_TEXT, text);
		theIntent.putExtra(EXTRA_SOUNDNAME, soundName);
		theIntent.setAction(ACTION_SHOW_NOTIFICATION);
		// Every call uses request code 0 and the same action and component, so they share one
		// PendingIntent identity. A new schedule replaces the pending alarm and its extras rather
		// than adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, theIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		alarmMan.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		
		return 0;
	}
	@SuppressLint("NewApi")
	private void buildSystemNotification(Context context, String title, String text, String soundName) {
		Context applicationContext = context.getApplicationContext();
		
		NotificationManager notificationManager =
				(NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The notification uses the application's own icon.
		int icon = applicationContext.getApplicationInfo().icon;
		long when = System.currentTimeMillis();
		
		Notification notification = new Notification(icon, text, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (soundName != null && soundName.equals("") == false) {
			try {
				notification.sound = Uri.parse("android.resource://"+applicationContext.getPackageName()+"/raw/"+soundName);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			notification.defaults = Notification.DEFAULT_LIGHTS;
		} else {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		
		// Tapping the notification opens Main.
		Intent notificationIntent = new Intent(applicationContext, Main.class);
		PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, 0);
		// Rebuilds the notification through a Builder to set the title, text and tap intent;
		// SuppressLint hides the API-level lint check for this call.
		notification = Notification.Builder.recoverBuilder(applicationContext, notification)
				.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
		
		notificationManager.notify(0, notification);
	}
	public static void removeDeviceNotifications() {
		Context context = Cocos2dxActivity.getInstance();

		NotificationManager notifyMan =
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMan.cancel(0);
		
		// PendingIntent matching ignores extras, so this intent without extras still matches the
		// one buildDelayedDeviceNotification scheduled, and the alarm is cancelled.
		Intent theIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
		theIntent.setAction(ACTION_SHOW_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, theIntent, 0);
		AlarmManager alarmMan = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMan.cancel(pendingIntent);
	}
	private void removeSystemNotification(Context context) {
		Context applicationContext = context.getApplicationContext();
		NotificationManager notificationManager =
				(NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}
    private void scheduleSystemNotificationRemoval(Context context) {
		Context applicationContext = context.getApplicationContext();
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Uses its own action, so this alarm is a separate PendingIntent and does not replace the
		// show alarm.
		cal.add(Calendar.HOUR, 72);
		AlarmManager alarmMan = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
		
		Intent theIntent = new Intent(applicationContext, AlarmReceiver.class);
		theIntent.setAction(ACTION_REMOVE_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, theIntent, 0);
		alarmMan.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action selects the path. A show broadcast posts only when both text and title extras
		// are present, and the sound name may be null.
		if (ACTION_REMOVE_NOTIFICATION.equals(intent.getAction())) {
			removeSystemNotification(context);
		} else if (ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			String text = intent.getStringExtra(EXTRA_TEXT);
			String title = intent.getStringExtra(EXTRA_TITLE);
			String soundName = intent.getStringExtra(EXTRA_SOUNDNAME);
			if (text != null && title != null) {
				buildSystemNotification(context, title, text, soundName);
			}
		}
	}

}
