/*
 * Shakes a view sideways to draw the eye.
 */
package nonjuror;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/** Draws attention to a view by shaking it sideways. */
public final class TextHelper {
    private TextHelper() {
    }

    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(500);
        // CycleInterpolator(4) swings the 10-pixel offset between -10 and +10 four times over the
        // 500 ms, so the view ends where it began.
        animation.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(animation);
    }
}
