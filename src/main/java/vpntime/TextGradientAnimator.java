/*
 * The bind method builds an endless 1.5 s animator. On each frame it makes a mirrored gradient one
 * text width wide, shifts it by that width times the animated fraction, and sets it as the text
 * paint's shader. The start method runs the animator only if it is not already running; stop
 * cancels it and removes the shader so the text draws plainly again. Calling start or stop before
 * bind leaves the animator untouched.
 */
package vpntime;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sweeps a two-colour gradient across a text view's text, again and again, between start and stop.
 */
public class TextGradientAnimator {
    private final int startColorRes;
    private final int endColorRes;
    private TextView textView;
    private ValueAnimator animator;

    public TextGradientAnimator(int startColorRes, int endColorRes) {
        this.startColorRes = startColorRes;
        this.endColorRes = endColorRes;
    }

    public void bind(Activity activity, TextView textView) {
        this.textView = textView;
        int startColor = ContextCompat.getColor(activity, startColorRes);
        int endColor = ContextCompat.getColor(activity, endColorRes);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float width = textView.getWidth();
            // Before layout the width is 0, so frames are skipped until the view has been
            // measured.
            if (width <= 0) {
                return;
            }
            // The gradient is one text width long, mirrored, and slides right by one width per run.
            LinearGradient gradient = new LinearGradient(0, 0, width, 0,
                    new int[]{startColor, endColor, startColor}, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            // For example, at fraction 0.5 on a view 200 px wide the gradient shifts right by 100
            // px.
            matrix.setTranslate(width * (float) animation.getAnimatedValue(), 0);
            gradient.setLocalMatrix(matrix);
            textView.getPaint().setShader(gradient);
            textView.invalidate();
        });
    }

    public void start() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        if (textView != null) {
            textView.getPaint().setShader(null);
            textView.invalidate();
        }
    }
}
