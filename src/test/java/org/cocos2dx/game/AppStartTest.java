/*
 * Robolectric test of app start-up. It checks the manifest's application class and resolves the
 * launcher intent to WebViewActivity. It then brings that activity through setup() and inspects
 * the FloatMenu in its collapsed state. Finally it checks that MyApplication.onCreate asked to
 * start NotificationService.
 */
package org.cocos2dx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.id69zkgames.ntla278.R;

import org.cocos2dx.game.notification.NotificationService;
import org.cocos2dx.game.webview.WebViewActivity;
import org.cocos2dx.game.webview.view.FloatMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the manifest describes it: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appLaunchesWebViewWithCollapsedMenuAndStartsNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WebViewActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the layout and menu are
        // attached before inspection.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, launch).setup().get();

        FloatMenu menu = activity.findViewById(R.id.float_menu);
        // Collapsed means a single child, the toggle, and no background drawable.
        assertEquals(1, menu.getChildCount());
        assertSame(menu.toggleView, menu.getChildAt(0));
        assertNull(menu.getBackground());

        // Robolectric records startService calls instead of creating the service, so the intent
        // sent by MyApplication.onCreate is read back here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

}
