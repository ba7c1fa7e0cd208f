/*
 * Draws a tooltip bubble: a Material shape whose bottom edge carries a marker arrow, with one line
 * of text centered inside. create builds the drawable and then loads styled attributes, which set
 * the arrow size, text, colors, padding and size limits. attachView records the anchor's
 * horizontal screen position and visible display frame and keeps them current through a layout
 * listener. computeXOffset uses them to shift the bubble inside the frame while createArrowEdge
 * moves the arrow the opposite way, and setScaleFraction drives a grow-in by changing the scale,
 * pivot and text opacity that draw applies.
 */
package tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearance;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.animation.AnimationUtils;

public class TooltipDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {
    private static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_Tooltip;
    private static final int DEFAULT_THEME_ATTR = R.attr.tooltipStyle;
    /**
     * Reused buffer that getTextCenterOffset fills on each call instead of allocating new metrics.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    @NonNull
    private final TextDrawableHelper textDrawableHelper = new TextDrawableHelper(this);

    @NonNull
    private final View.OnLayoutChangeListener attachedViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
                View view, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateLocationOnScreen(view);
        }
    };
    @NonNull
    private final Context context;

    @NonNull
    private final Rect displayFrame = new Rect();

    private CharSequence text;

    /**
     * Scale pivot at the vertical middle until setScaleFraction moves it to 1.2, below the bottom
     * edge.
     */
    private final float defaultPivotFraction = 0.5F;

    private int padding;

    private int minWidth;

    private int minHeight;

    private int layoutMargin;

    private int arrowSize;

    private int locationOnScreenX;
    private float tooltipScaleX = 1.0f;
    private float tooltipScaleY = 1.0f;
    private float tooltipPivotY = defaultPivotFraction;
    private float labelOpacity = 1.0f;

    private TooltipDrawable(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        textDrawableHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
        // Center alignment lets drawText pass bounds.centerX() as the x position.
        textDrawableHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Only the anchor's x position is kept; computeXOffset and createArrowEdge read it together
     * with the display frame.
     */
    private void updateLocationOnScreen(@NonNull View anchorView) {
        int[] tempLocation = new int[2];
        anchorView.getLocationOnScreen(tempLocation);
        locationOnScreenX = tempLocation[0];
        anchorView.getWindowVisibleDisplayFrame(displayFrame);
    }

    @NonNull
    public static TooltipDrawable create(
            @NonNull Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        TooltipDrawable tooltip = new TooltipDrawable(context, attrs, defStyleAttr, defStyleRes);
        // Must follow construction: loadAttributes reads the context field set in the constructor.
        tooltip.loadAttributes(attrs, defStyleAttr, defStyleRes);
        return tooltip;
    }

    private float getTextWidth() {
        if (text == null) {
            return 0;
        }
        return textDrawableHelper.getTextWidth(text.toString());
    }

    // Horizontal shift that keeps the tooltip inside the visible display frame.
    private float computeXOffset() {
        int excessWidth;
        // Example: frame right 1080, bounds right 300, anchor x 800, margin 16 gives 1080 - 300 -
        // 800 - 16 = -36, so the bubble shifts 36 pixels left. The right edge is checked first and
        // wins if both overflow.
        if (displayFrame.right - getBounds().right - locationOnScreenX - layoutMargin < 0) {
            excessWidth = displayFrame.right - getBounds().right - locationOnScreenX - layoutMargin;
        } else if (displayFrame.left - getBounds().left - locationOnScreenX + layoutMargin > 0) {
            // Positive result shifts right; e.g. frame left 0, bounds left -50, anchor x 10,
            // margin 16 gives 56.
            excessWidth = displayFrame.left - getBounds().left - locationOnScreenX + layoutMargin;
        } else {
            return 0;
        }

        return excessWidth;
    }

    private float getTextCenterOffset() {
        textDrawableHelper.getTextPaint().getFontMetrics(fontMetrics);
        // Ascent is negative, so with ascent -30 and descent 8 this is -11; computeTextBaseline
        // then places the baseline 11 pixels below the center so the glyphs sit vertically
        // centered.
        return (fontMetrics.descent + fontMetrics.ascent) / 2;
    }


    private EdgeTreatment createArrowEdge() {
        // Negated so the arrow moves against the bubble's shift and keeps pointing at the anchor.
        float offset = -computeXOffset();

        // Limits the arrow to the edge; e.g. width 200 and arrowSize 20 give (200 - 28.28) / 2 =
        // 85.86, so the offset is clamped to plus or minus 85.86. The result depends on the
        // bounds, so onBoundsChange rebuilds the edge.
        float arrowHalfEdgeLength = (float) (getBounds().width() - arrowSize * Math.sqrt(2)) / 2.0f;
        offset = Math.min(Math.max(offset, -arrowHalfEdgeLength), arrowHalfEdgeLength);

        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(arrowSize), offset);
    }

    private void drawText(@NonNull Canvas canvas) {
        if (text == null) {
            return;
        }
        Rect bounds = getBounds();
        int centerY = (int) computeTextBaseline(bounds);
        // The paint state and opacity are applied only when a text appearance is set; otherwise
        // the paint is used as it stands.
        if (textDrawableHelper.getTextAppearance() != null) {
            textDrawableHelper.getTextPaint().drawableState = getState();
            textDrawableHelper.updateTextPaintDrawState(context);
            // labelOpacity 0.5 gives alpha 127.
            textDrawableHelper.getTextPaint().setAlpha((int) (labelOpacity * 255));
        }
        canvas.drawText(text, 0, text.length(), bounds.centerX(), centerY, textDrawableHelper.getTextPaint());
    }


    private float computeTextBaseline(@NonNull Rect rect) {
        return rect.centerY() - getTextCenterOffset();
    }

    @Override
    public void onTextSizeChange() {
        invalidateSelf();
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.Tooltip, defStyleAttr, defStyleRes);
        // arrowSize must be loaded before createArrowEdge runs on the next line.
        arrowSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_arrowSize);
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createArrowEdge()).build());
        setText(a.getText(R.styleable.Tooltip_android_text));
        TextAppearance textAppearance = MaterialResources.getTextAppearance(context, a,
                R.styleable.Tooltip_android_textAppearance);
        if (textAppearance != null && a.hasValue(R.styleable.Tooltip_android_textColor)) {
            textAppearance.setTextColor(
                    MaterialResources.getColorStateList(
                            context, a, R.styleable.Tooltip_android_textColor));
        }
        setTextAppearance(textAppearance);
        int colorOnBackground = MaterialColors.getColor(context, R.attr.colorOnBackground,
                TooltipDrawable.class.getCanonicalName());
        int colorBackground = MaterialColors.getColor(context, android.R.attr.colorBackground, TooltipDrawable.class.getCanonicalName());
        // Default fill: colorOnBackground with alpha 153 layered over colorBackground with alpha
        // 229, used only when backgroundTint is absent.
        int blendedColor = MaterialColors.layer(ColorUtils.setAlphaComponent(colorBackground, 229), ColorUtils.setAlphaComponent(colorOnBackground, 153));
        setFillColor(ColorStateList.valueOf(a.getColor(R.styleable.Tooltip_backgroundTint, blendedColor)));

        setStrokeColor(
                ColorStateList.valueOf(
                        MaterialColors.getColor(
                                context, R.attr.colorSurface, TooltipDrawable.class.getCanonicalName())));
        padding = a.getDimensionPixelSize(R.styleable.Tooltip_android_padding, 0);
        minWidth = a.getDimensionPixelSize(R.styleable.Tooltip_android_minWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.Tooltip_android_minHeight, 0);
        layoutMargin = a.getDimensionPixelSize(R.styleable.Tooltip_android_layout_margin, 0);

        // Every attribute is read above this line; the TypedArray must not be used after
        // recycling.
        a.recycle();
    }

    @Override
    public int getIntrinsicWidth() {
        // Example: padding 16 and text width 100 give 132, which beats a minWidth of 120.
        return (int) Math.max(2 * padding + getTextWidth(), minWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        // Unlike the width, padding is not added to the height.
        return (int) Math.max(textDrawableHelper.getTextPaint().getTextSize(), minHeight);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        float dx = computeXOffset();
        // Lifts the drawing by the extra height of the marker arrow; arrowSize 20 gives about
        // -8.28.
        float dy = (float) -(arrowSize * Math.sqrt(2) - arrowSize);
        // Scaling is set before the translation, and save/restore keeps both from leaking into
        // later drawing on the canvas.
        canvas.scale(
                tooltipScaleX, tooltipScaleY, getBounds().left + getBounds().width() * 0.5f, getBounds().top + getBounds().height() * tooltipPivotY);

        canvas.translate(dx, dy);
        super.draw(canvas);
        drawText(canvas);
        canvas.restore();
    }

    public void attachView(View anchorView) {
        if (anchorView == null) {
            return;
        }
        updateLocationOnScreen(anchorView);
        anchorView.addOnLayoutChangeListener(attachedViewLayoutChangeListener);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder().setBottomEdge(createArrowEdge()).build());
    }

    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    public void setScaleFraction(float scaleFraction) {
        // Moves the pivot below the bottom edge, so the bubble grows from the arrow side.
        this.tooltipPivotY = 1.2F;
        this.tooltipScaleX = scaleFraction;
        this.tooltipScaleY = scaleFraction;
        // Opacity stays 0 until the fraction reaches 0.19, then rises linearly to 1; a fraction of
        // 0.595 gives 0.5.
        this.labelOpacity = AnimationUtils.lerp(0F, 1F, 0.19F, 1F, scaleFraction);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            // Marks the cached width stale so getTextWidth and getIntrinsicWidth measure the new
            // text.
            textDrawableHelper.setTextWidthDirty(true);
            invalidateSelf();
        }
    }

    public void detachView(View anchorView) {
        if (anchorView == null) {
            return;
        }
        // Must be called with the same anchor passed to attachView, or the listener keeps updating
        // the position.
        anchorView.removeOnLayoutChangeListener(attachedViewLayoutChangeListener);
    }

    public void setTextAppearance(TextAppearance textAppearance) {
        textDrawableHelper.setTextAppearance(textAppearance, context);
    }
}
