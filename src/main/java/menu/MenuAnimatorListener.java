/*
 * Animator callback shared by the menu's animations. Instances differ only by the int type chosen
 * at construction.
 */
package menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.cocos2dx.game.webview.view.FloatMenu;

/**
 * Type 0 ends the fade-in and 2 the snap; 1 ends the collapse's fade-out and then lays out the
 * collapsed menu.
 */
public class MenuAnimatorListener extends AnimatorListenerAdapter {

    public final FloatMenu menu;
    public final int type;

    public MenuAnimatorListener(FloatMenu menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared for every type, and before applyExpandState, so the flag is already false while
        // the collapsed layout is applied.
        menu.animating = false;
        // Types 0 and 2, and any other value, stop after clearing the flag.
        if (type == 1) {
            menu.applyExpandState(false);
        }
    }

}
