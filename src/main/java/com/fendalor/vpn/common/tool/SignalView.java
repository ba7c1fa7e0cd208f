/*
 * Custom view that draws a four-bar signal meter, with bars lit according to the level given to
 * setSignal. Each bar is a stroked vertical line at 2, 7, 12 or 17 nineteenths of the width,
 * rising from the bottom, and each bar is taller than the one before. A level of 1 or less lights
 * the first bar in color_EB983B, and 2 lights two bars in that color. A level of 3 lights three
 * bars in color_5CD74B, and 4 or more lights all four in that color. Unlit bars use color_D8D8D8.
 */
package com.fendalor.vpn.common.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import resources.R;

public class SignalView extends View {

    /**
     * Level read by onDraw; the default 0 lights only the first bar.
     */
    private int signal = 0;

    public SignalView(Context context) {
        super(context);

    }

    private Canvas drawSignal(int signal, Canvas canvas) {
        if (null == canvas) {
            canvas = new Canvas();
        }

        ///创建画笔
        Paint p = new Paint();
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setStyle(Paint.Style.STROKE);
        // The stroke is 3/19 of the width and bar centres sit 5/19 apart, leaving a 2/19 gap; for
        // width 38 the stroke is 6 and the centres are at 4, 14, 24 and 34, with integer division
        // truncating.
        p.setStrokeWidth(getWidth() * 3 / 19);// 设置画笔粗细
        if (signal <= 2) {
            p.setColor(getResources().getColor(R.color.color_EB983B));
        } else {
            p.setColor(getResources().getColor(R.color.color_5CD74B));
        }
        canvas.drawLine(getWidth() * 2 / 19, getHeight(), getWidth() * 2 / 19,
                getHeight() * 3 / 5, p);

        if (signal <= 2 && signal > 1) {
            p.setColor(getResources().getColor(R.color.color_EB983B));
        } else if (signal > 2) {
            p.setColor(getResources().getColor(R.color.color_5CD74B));
        } else {
            p.setColor(getResources().getColor(R.color.color_D8D8D8));
        }
        canvas.drawLine(getWidth() * 7 / 19, getHeight(), getWidth() * 7 / 19,
                getHeight() * 2 / 5, p);

        if (signal <= 2) {
            p.setColor(getResources().getColor(R.color.color_D8D8D8));
        }else {
            p.setColor(getResources().getColor(R.color.color_5CD74B));
        }
        canvas.drawLine(getWidth() * 12 / 19, getHeight(), getWidth() * 12
                / 19, getHeight() * 1 / 5, p);

        if (signal <= 3) {
            p.setColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            p.setColor(getResources().getColor(R.color.color_5CD74B));
        }
        canvas.drawLine(getWidth() * 17 / 19, getHeight(), getWidth() * 17
                / 19, 0, p);
        canvas.save();
        return canvas;
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSignal(signal, canvas);
    }

    /**
     * Only stores the level and does not call invalidate, so the new level shows at the view's
     * next redraw.
     */
    public void setSignal(int signal) {
        this.signal = signal;
    }
}
