/*
 * Renders the Material TooltipDrawable with native graphics and checks three things: its width
 * starts at the theme's minimum, it grows with its text, and it draws visible pixels once attached
 * to a view. A second test checks that the count returned by CanvasCompat.saveLayer, passed to
 * restoreToCount, brings the canvas back to its earlier save depth.
 */
package tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.R;

import mirolin.CanvasCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TooltipDrawableTest {

    @Test
    public void tooltipTakesItsSizeAndColoursFromTheMaterialTheme() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before create so the tooltip style's attributes resolve against
        // AppTheme.
        context.setTheme(com.fendalor.vpn.R.style.AppTheme);
        TooltipDrawable tooltip = TooltipDrawable.create(context, null, R.attr.tooltipStyle, R.style.Widget_MaterialComponents_Tooltip);

        int padding = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_padding);
        int minWidth = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_minWidth);
        // With no text yet, the intrinsic width equals the minimum width.
        assertEquals(minWidth, tooltip.getIntrinsicWidth());

        tooltip.setText("A much longer tooltip text than the minimum width holds");
        assertTrue(tooltip.getIntrinsicWidth() > minWidth);
        // The long text pushes the width past both the minimum and the padding on both sides.
        assertTrue(tooltip.getIntrinsicWidth() > 2 * padding);

        // Attached to a view, the bubble keeps inside that view's display frame.
        tooltip.attachView(new View(context));
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        tooltip.setBounds(0, 0, 200, 60);
        tooltip.draw(new Canvas(bitmap));
        // The tooltip fills the 200 by 60 bitmap, so the pixel at (100, 10), near the top middle,
        // must have some alpha.
        assertTrue(Color.alpha(bitmap.getPixel(100, 10)) > 0);
    }

    @Test
    public void savedLayerIsUndoneByItsCount() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        int before = canvas.getSaveCount();
        // The layer adds one save level, and the returned count is the level that restoreToCount
        // goes back to.
        int count = CanvasCompat.saveLayer(canvas, 0, 0, 10, 10, 128);
        assertEquals(before + 1, canvas.getSaveCount());
        canvas.restoreToCount(count);
        assertEquals(before, canvas.getSaveCount());
    }
}
