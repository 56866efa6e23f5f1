/*
 * A started service that registers the announcement channel on Android O and later. It then
 * publishes itself through NotificationServiceHolder, so createNotificationBuilder can be given
 * the service as a Context, as the tests do.
 */
package org.cocos2dx.game.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class NotificationService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Channel "01" must be registered before createNotificationBuilder's notifications show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The class-based getSystemService and notification channels both exist only on these
			// API levels, so older devices skip registration.
			getSystemService(NotificationManager.class).createNotificationChannel(NotificationChannels.createAnnouncementChannel());
		}
		// Each onCreate replaces the holder, so it always points at the most recently created
		// service.
		NotificationServiceHolder.instance = new NotificationServiceHolder();
		NotificationServiceHolder.instance.service = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

}
