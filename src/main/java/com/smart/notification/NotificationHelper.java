/*
 * Posts the app's status-bar notifications through one NotificationManager held by a lazily
 * created shared instance. Every show method first calls initNotificationManager, which cancels
 * the notification this class posted last and resets the id to 1, so each new notification
 * replaces the previous one. The variants differ in what a tap opens: NotificationActivity with
 * the message map, a back stack of MainActivity or LaunchActivity beneath it, or the caller's own
 * activity relaunched. Map-based calls take title and text from getTitleAndContent, and all but
 * the title-and-content showNoti add sound and vibration through setSoundAndVibrate. Each show
 * method posts only on API levels above 16.
 */
package com.smart.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinevo.sdk.util.R;
import com.smart.main.MainActivity;
import com.smart.start.LaunchActivity;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import java.util.HashMap;

/**
 * Callers reach it through getInstance; the NotificationManager it caches comes from the first
 * context passed to any show or cancel method.
 */
public class NotificationHelper {
	/**
	 * 单例
	 */
	private static NotificationHelper notificationHelper = null;
	/**
	 * Id used for the next notify; initNotificationManager leaves it at 1 after every call, so all
	 * show methods post under id 1 and replace each other.
	 */
	private int notificationId = 0;
	/**
	 * Null until initNotificationManager first runs, then reused for the life of the instance.
	 */
	private NotificationManager manager = null;

	/**
	 * Runs on the main thread; a message whose what is 0 removes the notification with id -101,
	 * which differs from the id-1 notifications posted here, and does nothing if the manager has
	 * not been fetched yet.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (manager != null)
					manager.cancel(-101);
				break;
			}
		}

	};

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the null check
	 * has no locking.
	 */
	public static NotificationHelper getInstance() {
		if (notificationHelper == null) {
			notificationHelper = new NotificationHelper();
		}
		return notificationHelper;
	}

	/**
	 * @param context
	 * @param msg
	 */
	public void showNoti(Context context, HashMap<String, String> msg) {
		// Cancels the previous notification before anything else; on API 16 or lower that cancel
		// still happens, but nothing new is posted.
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			// A tap opens NotificationActivity with the whole message map as the msg extra;
			// CLEAR_TOP drops activities above an existing instance of it.
			Intent intent = new Intent(context, NotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msg", msg);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			// Title and text come from the map, with the newPlan rule and 15-character cut applied
			// in getTitleAndContent.
			String[] title_content = getTitleAndContent(msg);
			builder.setContentTitle(title_content[0]).setContentText(
					title_content[1]);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Sound and vibration are written onto the built Notification's fields, so this must
			// follow build().
			setSoundAndVibrate(notification);
			// notificationId is 1 here, so this replaces whatever this class posted last.
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * @param context
	 * @param title
	 * @param content
	 */
	public void showNoti(Context context, String title, String content) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			Intent intent = new Intent(context, NotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// NotificationActivity receives an empty map rather than null as its msg extra.
			HashMap<String, String> msg = new HashMap<String, String>();
			intent.putExtra("msg", msg);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			// Title and content are shown as given, without the 15-character cut that map-based
			// calls get.
			builder.setContentTitle(title).setContentText(content);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			// FLAG_NO_CLEAR keeps it through the user's clear-all; this variant adds no sound or
			// vibration.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * 显示通知（含两个Intent、用户点击后启动界面）
	 * 
	 * @param context
	 * @param msg
	 */
	public void showNotification(Context context, HashMap<String, String> msg) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			// Two intents form a back stack: getActivities shows the last one,
			// NotificationActivity with msg, and MainActivity sits beneath it, so Back from the
			// message lands on the main screen.
			Intent[] intents = new Intent[2];
			Intent pushIntent = new Intent(context, MainActivity.class);
			pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent notificationIntent = new Intent(context,
					NotificationActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			notificationIntent.putExtra("msg", msg);
			intents[0] = pushIntent;
			intents[1] = notificationIntent;
			PendingIntent contentIntent = PendingIntent.getActivities(context,
					0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			String[] title_content = getTitleAndContent(msg);
			builder.setContentTitle(title_content[0]).setContentText(
					title_content[1]);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			setSoundAndVibrate(notification);
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * 显示通知（含两个Intent、用户点击后启动界面）
	 * 
	 * @param context
	 * @param msg
	 */
	public void showLaunchNotification(Context context,
			HashMap<String, String> msg) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			Intent[] intents = new Intent[2];
			// Same flow as showNotification, but LaunchActivity is the activity under
			// NotificationActivity.
			Intent pushIntent = new Intent(context, LaunchActivity.class);
			pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent notificationIntent = new Intent(context,
					NotificationActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			notificationIntent.putExtra("msg", msg);
			intents[0] = pushIntent;
			intents[1] = notificationIntent;
			PendingIntent contentIntent = PendingIntent.getActivities(context,
					0, intents, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			String[] title_content = getTitleAndContent(msg);
			builder.setContentTitle(title_content[0]).setContentText(
					title_content[1]);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			setSoundAndVibrate(notification);
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * 显示通知（有自动跳转值）
	 * 
	 * @param context
	 * @param msg
	 */
	public void showAutoGoingNoti(Context context, HashMap<String, String> msg) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			Intent intent = new Intent(context, NotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msg", msg);
			// FLAG_CANCEL_CURRENT, as in the other methods: an existing matching PendingIntent is
			// replaced, so a tap delivers the extras of this msg.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			String[] title_content = getTitleAndContent(msg);
			builder.setContentTitle(title_content[0]).setContentText(
					title_content[1]);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			setSoundAndVibrate(notification);
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * 显示通知（无自动跳转参数）
	 * 
	 * @param context
	 * @param msg
	 */
	public void showNoneNoti(Context context, HashMap<String, String> msg) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			// Targets the class of the passed context with the launcher action and category, so a
			// tap brings that activity back; no message data is attached.
			Intent intent = new Intent(context, context.getClass());

			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			String[] title_content = getTitleAndContent(msg);
			builder.setContentTitle(title_content[0]).setContentText(
					title_content[1]);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			setSoundAndVibrate(notification);
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * 显示通知（无自动跳转参数）
	 * 
	 * @param context
	 * @param title
	 * @param content
	 */
	public void showNoneNoti(Context context, String title, String content) {
		initNotificationManager(context);
		if (Build.VERSION.SDK_INT > 16) {
			// Same relaunch-the-caller intent as the map variant, with the caller's title and
			// content used as given.
			Intent intent = new Intent(context, context.getClass());

			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setPriority(Notification.PRIORITY_MAX);// PRIORITY_MAX
			builder.setWhen(System.currentTimeMillis());
			builder.setContentTitle(title).setContentText(content);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			setSoundAndVibrate(notification);
			manager.notify(notificationId, notification);
		}
	}

	/**
	 * The message settings: the default sound, and a vibration that waits 500 ms and lasts 1 ms,
	 * each while its switch is on.
	 */
	private void setSoundAndVibrate(Notification notification) {
		// Only a stored value of exactly 1 turns sound on; |= keeps any default bits already set.
		if (PrefUtil.instance().getIntPref(Prefkey.SOUND, 1) == 1)
			notification.defaults |= Notification.DEFAULT_SOUND;
		// Sets the pattern directly instead of adding DEFAULT_VIBRATE to defaults.
		if (PrefUtil.instance().getIntPref(Prefkey.VIBERATE, 1) == 1)
			notification.vibrate = new long[] { 500, 1 };
	}

	/**
	 * 初始化manager
	 * 
	 * @param context
	 */
	public void cancelNotification(Context context) {
		// Cancels the notification this class posted last and leaves notificationId at 1; also
		// fetches the manager if no show method has run yet.
		initNotificationManager(context);
	}

	private void initNotificationManager(Context context) {
		// Fetched only once; later contexts are used only for intents and resources.
		if (manager == null)
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		// Counts down, cancelling each id: at 1 it cancels 1 and reaches 0, and the increment
		// below sets 1 again; on the first call the id is 0, nothing is cancelled and it becomes
		// 1.
		while (notificationId > 0) {
			manager.cancel(notificationId);
			notificationId--;
		}
		notificationId++;
	}

	/**
	 * @param msg
	 * @return {title,content}
	 */
	private String[] getTitleAndContent(HashMap<String, String> msg) {
		String[] title_content = new String[2];
		String title = "Title";
		String content = "Content";
		// A null msg throws here; without systype "newPlan" the defaults "Title" and "Content" are
		// kept.
		String systype = msg.get("systype");
		// Only newPlan messages use their own type_text and content; either is null when its key
		// is absent.
		if ("newPlan".equals(systype)) {
			// 新的计划
			title = msg.get("type_text");
			content = msg.get("content");
		}
		// Null content counts as length 0 and stays null; longer text is cut, so 20 characters
		// become the first 15 plus "...", 18 in all.
		int cLength = content == null ? 0 : content.length();
		if (cLength > 15)
			content = content.substring(0, 15) + "...";
		title_content[0] = title;
		title_content[1] = content;
		return title_content;
	}

}
