/*
 * Adds a shared date formatter and an application reference to the base notification type.
 */
package org.cocos2dx.game.notification;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.cocos2dx.game.MyApplication;

public final class NotificationConfig extends base.NotificationBase {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss", Locale.CHINESE);

    public MyApplication application;

}
