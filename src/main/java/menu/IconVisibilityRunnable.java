/*
 * Works on one FloatMenu. It first calls snapToEdge(false), then builds one AnimatorSet of alpha
 * fades for whichever of refreshView and closeView the two flags select. A type-0
 * MenuAnimatorListener on that set clears the menu's animating flag when the set ends.
 */
package menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import org.cocos2dx.game.webview.view.FloatMenu;

import java.util.ArrayList;

import interpolator.EaseInterpolator;

/**
 * Docks the expanded menu for its new width, then fades the shown icons in.
 */
public class IconVisibilityRunnable implements Runnable {

    public final FloatMenu menu;
    public final boolean showRefresh;
    public final boolean showClose;

    public IconVisibilityRunnable(FloatMenu menu, boolean showRefresh, boolean showClose) {
        this.menu = menu;
        this.showRefresh = showRefresh;
        this.showClose = showClose;
    }

    @Override
    public void run() {
        menu.snapToEdge(false);

        AnimatorSet fadeIn = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        if (showRefresh) {
            // Each fade starts from 0 whatever the view's current alpha is.
            animators.add(ObjectAnimator.ofFloat(menu.refreshView, "alpha", 0f, 1f));
        }
        if (showClose) {
            animators.add(ObjectAnimator.ofFloat(menu.closeView, "alpha", 0f, 1f));
        }
        // playTogether is skipped for an empty list, which leaves the set with no children.
        if (!animators.isEmpty()) {
            fadeIn.playTogether(animators);
        }
        // AnimatorSet.setDuration applies 200 ms to every child animator and overrides their own
        // durations.
        fadeIn.setDuration(200);
        fadeIn.setInterpolator(new EaseInterpolator());
        // MenuAnimatorListener clears animating once the fade ends, even when no icon was faded.
        fadeIn.addListener(new MenuAnimatorListener(menu, 0));
        fadeIn.start();
    }

}
