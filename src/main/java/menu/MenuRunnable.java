/*
 * Re-docks one FloatMenu through snapToEdge(false), optionally clamping its vertical position
 * first.
 */
package menu;

import org.cocos2dx.game.webview.view.FloatMenu;

/**
 * Runs after the layout changed, so a menu docked right keeps its toggle at the screen edge whatever
 * its width. Type 3 follows a configuration change and first clamps Y into the new screen.
 */
public class MenuRunnable implements Runnable {

    public final FloatMenu menu;
    public final int type;

    public MenuRunnable(FloatMenu menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public void run() {
        // Every other type skips the clamp.
        if (type == 3) {
            // Clamps into [0, screenHeight − height]. With screenHeight 1000, height 100 and Y
            // 1500, min gives 900 and max keeps 900. A menu taller than the screen gets 0.
            menu.setTranslationY(Math.max(0, Math.min(menu.screenHeight - menu.getHeight(), menu.getTranslationY())));
        }
        menu.snapToEdge(false);
    }

}
