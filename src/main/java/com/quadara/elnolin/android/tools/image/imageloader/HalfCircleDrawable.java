/*
 * Draws a pill shape: a rounded rectangle whose corner radius is half the bounds height, so the
 * short ends are semicircles when the width is at least the height. With positive padding it
 * strokes an outline of outsideColor as wide as the padding. If insideColor is nonzero, it then
 * fills the area inside that outline. A fresh Paint is made on every draw, and setAlpha and
 * setColorFilter have no effect.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class HalfCircleDrawable extends Drawable {

    private int outsideColor;
    private int insideColor;
    private int padding;

    public HalfCircleDrawable(final int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public HalfCircleDrawable(final int outsideColor, final int padding,
                              final int insideColor) {
        this.insideColor = insideColor;
        this.outsideColor = outsideColor;
        this.padding = padding;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(outsideColor);

        // Integer division, so a height of 41 gives a corner radius of 20.
        int radius = bounds.height() / 2;

        if (padding > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(padding);

            RectF rect = new RectF();
            // Inset by half the stroke so the stroke's outer edge lies on the edge of the shape.
            // The coordinates start at 0,0 rather than at bounds.left and bounds.top.
            rect.left = padding / 2;
            rect.top = padding / 2;
            rect.right = bounds.width() - padding / 2;
            rect.bottom = bounds.height() - padding / 2;

            canvas.drawRoundRect(rect, radius, radius, paint);

            if (insideColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(insideColor);

                // The fill starts at the stroke's inner edge and reuses the outer corner radius.
                rect.left = padding;
                rect.top = padding;
                rect.right = bounds.width() - padding;
                rect.bottom = bounds.height() - padding;

                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        } else {

            RectF rect = new RectF();
            rect.left = 0;
            rect.top = 0;
            rect.right = bounds.width();
            rect.bottom = bounds.height();

            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
