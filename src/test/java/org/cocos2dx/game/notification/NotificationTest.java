/*
 * Robolectric tests of the notification helpers. The service started at application start must
 * register channel "01" and fill NotificationServiceHolder. The NotificationChannels wrappers must
 * build channels, groups, builders, receivers and job constraints with the given values.
 * NotificationConfig.dateFormat must print a fixed layout.
 */
package org.cocos2dx.game.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The application Robolectric creates for each test, already past MyApplication.onCreate, so a
     * started-service intent is pending.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startedServiceRegistersAnnouncementChannelAndFillsHolder() {
        Intent started = shadowOf(app).getNextStartedService();
        // create() runs NotificationService.onCreate, which registers the channel and sets the
        // holder.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        assertSame(service, NotificationServiceHolder.instance.service);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Returns null if onCreate had not registered the channel, and the next lines would then
        // throw.
        NotificationChannel channel = manager.getNotificationChannel("01");
        assertEquals("公告", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        // Posting with id 1 lets the shadow look the notification up by the same id. Only the
        // channel set by the builder is checked.
        manager.notify(1, NotificationChannels.createNotificationBuilder(NotificationServiceHolder.instance.service)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("news").build());
        assertEquals("01", shadowOf(manager).getNotification(1).getChannelId());
    }

    @Test
    public void channelWrappersKeepTheirIdsNamesAndSounds() {
        // Each expected id, name and importance is what the wrapper must pass into the
        // NotificationChannel it builds.
        assertChannel(NotificationChannels.createRestoredChannel(), "restored_OS_notifications", "Restored", NotificationManager.IMPORTANCE_LOW);
        assertChannel(NotificationChannels.createMiscChannel(), "fcm_fallback_notification_channel", "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT);
        assertChannel(NotificationChannels.createChannel(NotificationManager.IMPORTANCE_MIN, "id", "name"), "id", "name", NotificationManager.IMPORTANCE_MIN);
        NotificationChannel packs = NotificationChannels.createAssetPackChannel("Packs");
        // The id is fixed; only the name comes from the argument.
        assertChannel(packs, "playcore-assetpacks-service-notification-channel", "Packs", NotificationManager.IMPORTANCE_LOW);

        NotificationChannelGroup group = NotificationChannels.createChannelGroup("group", "Group");
        assertEquals("group", group.getId());
        assertEquals("Group", group.getName());

        // silenceChannel leaves the channel with no sound, and setChannelSound then sets the given
        // URI on the same object.
        NotificationChannels.silenceChannel(packs);
        assertNull(packs.getSound());
        Uri sound = Uri.parse("content://sounds/1");
        NotificationChannels.setChannelSound(packs, sound);
        assertEquals(sound, packs.getSound());

        // The service builder's notifications use the asset-pack channel's fixed id.
        assertEquals(packs.getId(), NotificationChannels.createServiceBuilder(app).build().getChannelId());
    }

    private static void assertChannel(NotificationChannel channel, String id, String name, int importance) {
        assertEquals(id, channel.getId());
        assertEquals(name, channel.getName());
        assertEquals(importance, channel.getImportance());
    }

    @Test
    public void receiverIsExportedAndJobConstraintsAreSet() {
        List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // Registration goes through the wrapper so the flags it passes can be checked below.
        NotificationChannels.registerReceiverCompat(app, receiver, new IntentFilter("game.PING"));
        app.sendBroadcast(new Intent("game.PING"));
        // sendBroadcast only queues delivery on the main looper. Idling runs onReceive before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("game.PING"), received);
        // Only the exported bit is masked out of the flags of the first recorded registration.
        assertEquals(Context.RECEIVER_EXPORTED, shadowOf(app).getRegisteredReceivers().get(0).flags & Context.RECEIVER_EXPORTED);

        // Job id 1 and the service component only make the builder valid; just the two constraint
        // flags are checked.
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(app, NotificationService.class));
        NotificationChannels.setRequiresBatteryNotLow(builder, true);
        NotificationChannels.setRequiresStorageNotLow(builder, true);
        JobInfo job = builder.build();
        assertTrue(job.isRequireBatteryNotLow());
        assertTrue(job.isRequireStorageNotLow());
    }

    @Test
    public void dateFormatJoinsDateAndTimeWithComma() {
        Calendar date = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 8, 5, 9);
        // Calendar months are zero-based, so DECEMBER prints as 12. Hours, minutes and seconds are
        // zero-padded, giving 08:05:09.
        assertEquals("2026-12-16,08:05:09", NotificationConfig.dateFormat.format(date.getTime()));
    }

}
