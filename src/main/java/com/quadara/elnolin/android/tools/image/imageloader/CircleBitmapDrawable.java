/*
 * Draws a bitmap clipped to a circle centered in the drawable's bounds, optionally with a colored
 * ring around it. The bitmap is painted through a clamped BitmapShader. onBoundsChange recomputes
 * the shader's matrix so the bitmap covers the bounds center-cropped, and it recomputes the circle
 * radius. draw only reads that stored state, so the circle reflects the bounds last passed to
 * onBoundsChange. The ring paint exists only when the three-argument constructor supplies a
 * background color.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

    /**
     * Shared with paint; its local matrix is replaced by computeBitmapShaderSize on every bounds
     * change.
     */
    protected BitmapShader bitmapShader;
    protected Paint        paint;
    /**
     * Set by computeRadius; stays 0 until the bounds first change, so nothing visible is drawn
     * before then.
     */
    protected float        radius;

    /**
     * Stays null with the two-argument constructor, and draw uses that null check to decide
     * whether to paint the ring.
     */
    protected Paint backgroundPaint;
    private Bitmap bitmap;
    /**
     * Shrinks the image circle by this many pixels and, when a ring is drawn, is also the ring's
     * stroke width.
     */
    private int padding;

    public CircleBitmapDrawable(final Bitmap bitmap, int padding) {
        this.bitmap = bitmap;
        this.padding = padding;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
    }

    public CircleBitmapDrawable(final Bitmap bitmap, int padding, int
            backGroundColor) {
        this.bitmap = bitmap;
        this.padding = padding;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backGroundColor);
        // The stroke is centered on its radius, so a stroke as wide as padding fills the band
        // between the image circle and the bounds edge.
        backgroundPaint.setStrokeWidth(padding);
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        // Both the shader matrix and the radius are derived from the new bounds, so neither may be
        // skipped when the size changes.
        computeBitmapShaderSize();
        computeRadius();
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();
        if (backgroundPaint != null) {
            // Integer math: with bounds 100x80 and padding 10 the ring radius is 35, and its 10 px
            // stroke spans radii 30 to 40, meeting the image circle of radius 30.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    (Math.min(bounds.width(), bounds.height()) - padding) / 2,
                    backgroundPaint);
        }

        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                radius, paint);
    }

    /**
     * The array is wrapped as a ColorMatrix, which expects 20 values (a 4x5 matrix).
     */
    public void setColorFilter(final float[] matrix) {
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The area outside the circle is transparent, so the drawable can never be opaque.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    public void computeBitmapShaderSize() {
        final Rect bounds = getBounds();
        if (bounds == null) {
            return;
        }

        final Matrix m = new Matrix();
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        final float dx = bounds.width();
        final float dy = bounds.height();
        // Take the larger of the two ratios so the scaled bitmap covers both dimensions
        // (center-crop).
        final float sx = dx / width;
        final float sy = dy / height;
        float scale;

        if (sx > sy) {
            scale = sx;
        } else {
            scale = sy;
        }

        m.postScale(scale, scale);
        // Center the overflowing axis. Example: bitmap 200x100 in bounds 100x100 gives sx 0.5 and
        // sy 1, so scale is 1 and x shifts by -(200-100)/2 = -50.
        if (sx < sy) {
            m.postTranslate(-(width * scale - dx) / 2.0F, 0);
        } else {
            m.postTranslate(0, -(height * scale - dy) / 2.0F);
        }
        // Shader coordinates are canvas coordinates, so the matrix is offset to the bounds origin
        // last, after scaling and centering.
        m.postTranslate(bounds.left, bounds.top);
        bitmapShader.setLocalMatrix(m);
    }

    public void computeRadius() {
        Rect bounds = getBounds();
        // The smaller side limits the circle; the padding is then subtracted from half of it.
        if (bounds.width() < bounds.height()) {
            radius = bounds.width() / 2.0f - padding;
        } else {
            radius = bounds.height() / 2.0f - padding;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
