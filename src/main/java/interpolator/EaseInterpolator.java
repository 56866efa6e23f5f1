/*
 * Maps linear animation progress through the cubic 3t² − 2t³, which IconVisibilityRunnable uses
 * for its icon fades.
 */
package interpolator;

import android.view.animation.Interpolator;

/**
 * Eases in and out: slow at both ends, 0 gives 0 and 1 gives 1.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // For example, t = 0.25 gives 0.0625 × 2.5 = 0.15625.
        return t * t * (3 - 2 * t);
    }

}
