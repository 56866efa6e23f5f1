/*
 * Robolectric tests that drive the FloatMenu inside WebViewActivity through synthetic touches,
 * clicks and a rotation. They check child order, alpha, background, docking position and the
 * animating flag. The helpers send events straight to the menu's dispatchTouchEvent, then advance
 * the main looper so posted runnables and animations finish before the assertions. Every test
 * starts from the collapsed menu of a freshly set-up activity.
 */
package org.cocos2dx.game.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.id69zkgames.ntla278.R;

import org.cocos2dx.game.webview.view.FloatMenu;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** FloatMenu in WebViewActivity's layout, driven by touch events and clicks. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    /**
     * Kept so rotationRedocksInsideNewScreen can trigger a configuration change on the same
     * activity.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private FloatMenu menu;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
        menu = activity.findViewById(R.id.float_menu);
        // Lets anything posted during the first layout run before a test begins.
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 600 ms, longer than the 200 ms icon fade. The tests
        // rely on this also covering the snap animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the menu, so its coordinates are in the menu's own space.
        // (20, 20) is near the corner where the collapsed menu's only child, the toggle, sits.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        menu.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        idle();
    }

    /** Drags from the toggle by (dx, dy), the second move after a frame, and releases. */
    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // For drag(200, 600) the moves go to (120, 320) and then (220, 620), both relative to the
        // menu.
        touch(MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2);
        idle();
        touch(MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy);
        touch(MotionEvent.ACTION_UP, 20 + dx, 20 + dy);
    }

    private View[] children() {
        View[] views = new View[menu.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = menu.getChildAt(i);
        }
        return views;
    }

    private void assertDockedRight() {
        // A half-pixel tolerance allows for comparing a float translation with integer sizes.
        assertEquals(menu.screenWidth - menu.getWidth(), menu.getTranslationX(), 0.5f);
    }

    @Test
    public void tapExpandsThenCollapses() {
        tap();
        assertTrue(menu.expanded);
        assertArrayEquals(new View[] {menu.toggleView, menu.refreshView, menu.closeView}, children());
        // The idle inside tap let the 200 ms fades reach alpha 1.
        assertEquals(1f, menu.refreshView.getAlpha(), 0f);
        assertEquals(1f, menu.closeView.getAlpha(), 0f);
        assertTrue(menu.getBackground() instanceof GradientDrawable);
        assertEquals(R.drawable.menu_expanded, shadowOf(menu.toggleView.getDrawable()).getCreatedFromResId());
        assertFalse(menu.animating);

        tap();
        assertFalse(menu.expanded);
        assertArrayEquals(new View[] {menu.toggleView}, children());
        // Collapsing removes the expanded background along with the icons.
        assertNull(menu.getBackground());
        assertEquals(R.drawable.menu_shrinked, shadowOf(menu.toggleView.getDrawable()).getCreatedFromResId());
        assertFalse(menu.animating);
    }

    @Test
    public void dragCollapsesMovesAndDocksToNearerSide() {
        tap();
        // Dragging an expanded menu collapses it before it moves.
        drag(200, 600);
        assertFalse(menu.expanded);
        assertArrayEquals(new View[] {menu.toggleView}, children());
        // No idle has run since the release, so the snap animation has not finished yet.
        assertTrue("the snap is animated", menu.animating);
        idle();
        assertFalse(menu.animating);
        assertDockedRight();
        // Moving 600 px down overshoots the screen, so Y is clamped to the bottom edge.
        assertEquals(menu.screenHeight - menu.getHeight(), menu.getTranslationY(), 0f);

        // Moving left and far up leaves the menu nearer the left side, so it docks at x 0 and Y
        // clamps to 0.
        drag(-150, -1000);
        idle();
        assertEquals(0f, menu.getTranslationX(), 0f);
        assertEquals(0f, menu.getTranslationY(), 0f);
    }

    @Test
    public void refreshReloadsAndCloseFinishesUnlessNoListener() {
        tap();
        // With no listener set, the clicks below change nothing.
        menu.setOnMenuActionListener(null);
        menu.refreshView.performClick();
        menu.closeView.performClick();
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
        assertFalse(activity.isFinishing());

        menu.setOnMenuActionListener(activity);
        menu.refreshView.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        menu.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuFlagPicksIconsAndDockedRightReversesThem() {
        // As the assertions show, flag 1 selects refresh, 2 close and 3 both. While collapsed,
        // only the toggle is shown whatever the flag.
        menu.setMenuFlag(2);
        assertArrayEquals(new View[] {menu.toggleView}, children());
        // Moving 200 px right leaves the menu nearer the right side, so it docks there.
        drag(200, 0);
        idle();
        tap();
        // Docked right, the order is reversed so the toggle stays last, at the screen edge.
        assertArrayEquals(new View[] {menu.closeView, menu.toggleView}, children());
        assertDockedRight();

        menu.setMenuFlag(3);
        // Changing the flag while expanded rebuilds the children at once; the idle then lets the
        // menu re-dock for its new width.
        assertArrayEquals(new View[] {menu.closeView, menu.refreshView, menu.toggleView}, children());
        idle();
        assertDockedRight();

        menu.setMenuFlag(1);
        assertArrayEquals(new View[] {menu.refreshView, menu.toggleView}, children());
        idle();
        assertDockedRight();
    }

    @Test
    public void rotationRedocksInsideNewScreen() {
        drag(200, 600);
        idle();
        int portraitWidth = menu.screenWidth;

        RuntimeEnvironment.setQualifiers("+land");
        // Applies landscape to the same activity, so the assertions below need the menu to have
        // refreshed screenWidth and screenHeight.
        controller.configurationChange();
        idle();
        assertTrue(menu.screenWidth > portraitWidth);
        assertDockedRight();
        // The menu sat at the bottom in portrait; after rotation its Y must lie at the new,
        // shorter bottom.
        assertEquals(menu.screenHeight - menu.getHeight(), menu.getTranslationY(), 0f);
    }

}
