/*
 * Starts NotificationService from Application.onCreate, so the start is requested before any
 * activity of the process is created.
 */
package org.cocos2dx.game;

import android.app.Application;
import android.content.Intent;

import org.cocos2dx.game.notification.NotificationService;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent(this, NotificationService.class));
	}

}
