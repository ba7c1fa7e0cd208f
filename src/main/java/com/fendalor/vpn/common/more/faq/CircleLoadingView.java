/*
 * Draws eight dots spaced evenly on a circle, each with a radius given by triangleWave of a shared
 * progress value plus its own phase offset. A ValueAnimator sweeps progress from 0 to dotMaxRadius
 * each second. onDraw copies the animated value and invalidates while the animator runs, and
 * startAnimation reposts itself to restart the sweep every second. Geometry is set on the first
 * draw, when the view size is known.
 */
package com.fendalor.vpn.common.more.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import transitively.R;

public class CircleLoadingView extends View {
    private Paint paint;

    private int dotMaxRadius = 22;
    private int centerX;
    private int centerY;
    private float angleStep;
    private float orbitRadius;
    private ValueAnimator animator;
    private boolean started = false;

    /**
     * Starts at 10 so the first frame has sizes before the animator reports any value.
     */
    private float progress = 10.0F;

    /**
     * A piecewise-linear wave: dotMaxRadius / 2 is integer 11 and 3 * dotMaxRadius / 2 is 33, so
     * it peaks at 11 and falls to 0 at 22 and 44. For example, t=15 gives 7 and t=30 gives 8.
     * Inputs reach at most 36 (progress 22 plus offset 14), giving 8, so the last branch never
     * goes negative.
     */
    private float triangleWave(float t) {
        // 当 t 在 [0, dotMaxRadius/2] 时，f(t) = t
        if (t <= dotMaxRadius / 2) {
            return t;
        }
        // 当 t 在 [dotMaxRadius/2, dotMaxRadius] 时，f(t) = -t + dotMaxRadius
        else if (t < dotMaxRadius) {
            return -t + dotMaxRadius;
        }
        // 当 t 在 [dotMaxRadius, 3*dotMaxRadius/2] 时，f(t) = t - dotMaxRadius
        else if (t < 3 * dotMaxRadius / 2) {
            return t - dotMaxRadius;
        }
        // 当 t 在 [3*dotMaxRadius/2, 2*dotMaxRadius] 时，f(t) = -t + 2*dotMaxRadius
        else {
            return -t + 2 * dotMaxRadius;
        }
    }
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_00D981));
    }

    public CircleLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }


    /**
     * Builds the animator once (0 to 22, linear, 1000 ms) and otherwise restarts it. The delayed
     * self-call after the animator's duration keeps the loop going for as long as the view's queue
     * runs it.
     */
    private void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, dotMaxRadius);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.start();
        }else {
            animator.start();
        }
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
                invalidate();
            }
        }, animator.getDuration());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are only reliable once drawing starts. Subtracting dotMaxRadius keeps a
        // full-size dot inside horizontally: width 200 gives centerX 100 and orbitRadius 78.
        if (!started) {
            started = true;
            startAnimation();
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            // This is a full circle (2π), divided by 8 per dot below, so the dots sit 45° apart.
            angleStep = (float) (2 * Math.PI);
            orbitRadius = centerX - dotMaxRadius;
        }
        // Dot k sits at angle k·45°, with sin giving x and cos giving y. Dot 0 is directly below
        // the centre and the next is to its lower right. Each dot's phase is 2 larger than the
        // last, so the size peak travels around the ring.
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(0)),
                (float) (centerY + orbitRadius * Math.cos(0)), triangleWave(progress + 0), paint);


        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f)), triangleWave(progress + 2), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*2)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*2)), triangleWave(progress + 4), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*3)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*3)), triangleWave(progress + 6), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*4)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*4)), triangleWave(progress + 8), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*5)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*5)), triangleWave(progress + 10), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*6)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*6)), triangleWave(progress + 12), paint);

        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(angleStep/8f*7)),
                (float) (centerY + orbitRadius * Math.cos(angleStep/8f*7)), triangleWave(progress + 14), paint);

        // While the sweep runs, this stores its current value and requests another frame. Between
        // sweeps, the posted restart resumes motion.
        if (animator.isRunning()) {
            progress = (float) animator.getAnimatedValue();
            invalidate();
        }
    }
}
