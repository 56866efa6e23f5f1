/*
 * Builds notification channels with fixed ids and importances, plain channels and groups from
 * caller values, and notification builders bound to two of those fixed ids. It also offers
 * one-call setters on channels, receivers and job builders. No state is kept, and each method
 * makes a single constructor or setter call. A builder's notifications only appear once a channel
 * with the matching id has been created on the notification manager.
 */
package org.cocos2dx.game.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Wrappers for platform calls that need newer API levels, so callers can guard them with a version check.
 */
public abstract class NotificationChannels {
	public static void noOp() {
	}

	public static NotificationChannel createRestoredChannel() {
		return new NotificationChannel("restored_OS_notifications",
				"Restored",
				NotificationManager.IMPORTANCE_LOW);
	}

	public static NotificationChannel createMiscChannel() {
		return new NotificationChannel("fcm_fallback_notification_channel",
				"Miscellaneous",
				NotificationManager.IMPORTANCE_DEFAULT);
	}

	public static NotificationChannel createAnnouncementChannel() {
		return new NotificationChannel("01",
				"公告",
				NotificationManager.IMPORTANCE_HIGH);
	}

	public static Notification.Builder createNotificationBuilder(NotificationService service) {
		// Uses the same id as createAnnouncementChannel, so notifications built here post to that
		// channel.
		return new Notification.Builder(service, "01");
	}

	public static NotificationChannel createChannel(int importance, String id, String name) {
		return new NotificationChannel(id, name, importance);
	}

	public static NotificationChannelGroup createChannelGroup(String id, String name) {
		return new NotificationChannelGroup(id, name);
	}

	public static void silenceChannel(NotificationChannel notificationChannel) {
		// A null sound URI leaves the channel with no sound at all.
		notificationChannel.setSound(null, null);
	}

	public static void setChannelSound(NotificationChannel notificationChannel, Uri uri) {
		// Only the URI is set; no audio attributes are passed.
		notificationChannel.setSound(uri, null);
	}

	public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
		// Returns whatever registerReceiver returns, the current sticky intent matching the
		// filter, if any; the exported flag lets broadcasts from other apps reach the receiver.
		return context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
	}

	public static NotificationChannel createAssetPackChannel(String name) {
		return new NotificationChannel("playcore-assetpacks-service-notification-channel", name, NotificationManager.IMPORTANCE_LOW);
	}

	public static Notification.Builder createServiceBuilder(Context context) {
		// The channel id matches createAssetPackChannel, so this builder posts to that channel.
		return new Notification.Builder(context, "playcore-assetpacks-service-notification-channel");
	}

	public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
		builder.setRequiresBatteryNotLow(required);
	}

	public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
		builder.setRequiresStorageNotLow(required);
	}


}
