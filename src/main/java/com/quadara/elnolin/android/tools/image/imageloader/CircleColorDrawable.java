/*
 * Draws a circle centered in the bounds. With positive padding it draws a ring of outsideColor as
 * wide as the padding and, if insideColor is nonzero, a filled disc inside the ring. Otherwise it
 * draws a solid circle of outsideColor. One Paint is reconfigured on every draw, and the alpha
 * from setAlpha is multiplied into each color's own alpha at that point. set overrides the
 * intrinsic size reported to layouts, and the Drawable defaults apply until it is called.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleColorDrawable extends Drawable {

    protected Paint paint;
    protected float radius;
    private int outsideColor;
    private int insideColor;
    private int padding;
    /**
     * Range 0 to 255; draw multiplies it into each color's alpha rather than relying on the
     * paint's alpha.
     */
    private int alpha = 255;
    /**
     * -1 in width or height means no size has been set, so the matching getter falls back to
     * super.
     */
    private int width = -1;
    private int height = -1;

    public CircleColorDrawable(final int outsideColor) {
        this.outsideColor = outsideColor;
        paint = new Paint();
    }

    public CircleColorDrawable(final int outsideColor, final int padding,
                               final int insideColor) {
        this.insideColor = insideColor;
        this.outsideColor = outsideColor;
        this.padding = padding;
        paint = new Paint();
    }

    @Override
    public int getIntrinsicHeight() {
        return height == -1 ? super.getIntrinsicHeight() : height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width == -1 ? super.getIntrinsicWidth() : width;
    }

    public void set(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();

        paint.setAntiAlias(true);
        paint.setColor(outsideColor);
        // Example: a color with alpha 128 and a drawable alpha of 128 gives 128 * 128 / 255 = 64.
        paint.setAlpha(Color.alpha(outsideColor) * alpha / 255);
        // A local radius, half the smaller side, is computed on each draw; the field of the same
        // name is not read here.
        float radius = bounds.width() < bounds.height() ? bounds.width() : bounds.height();
        radius /= 2;
        if (padding > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(padding);
            // The stroke is centered on its radius, so with bounds 100x100 and padding 10 the ring
            // sits at radius 45 and spans 40 to 50, its outer edge on the bounds.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    radius - padding / 2, paint);
            // A zero color (fully transparent) means no inner disc is drawn.
            if (insideColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(insideColor);
                paint.setAlpha(Color.alpha(insideColor) * alpha / 255);
                // The disc's radius ends exactly where the ring's inner edge begins.
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                        radius - padding, paint);
            }
        } else {
            // The paint keeps its default fill style here, because padding is fixed at
            // construction and the stroke branch never runs on such an instance.
            paint.setColor(outsideColor);
            paint.setAlpha(Color.alpha(outsideColor) * alpha / 255);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    radius, paint);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        this.alpha = alpha;
        // The paint alpha is overwritten at the next draw, so the stored field is what takes
        // effect.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
