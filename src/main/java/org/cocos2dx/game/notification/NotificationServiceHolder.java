/*
 * Static slot for one holder that carries a notification service reference.
 */
package org.cocos2dx.game.notification;

public final class NotificationServiceHolder {

	public static NotificationServiceHolder instance;

	public NotificationService service;

}
