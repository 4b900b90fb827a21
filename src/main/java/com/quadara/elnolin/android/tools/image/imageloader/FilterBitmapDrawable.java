/*
 * Draws a bitmap scaled to fit inside the bounds, centered and rotated, through an adjustable
 * color matrix. setColorFilter stores the given matrix twice: colorMatrix is what draw applies,
 * and filterMatrix keeps the base values. Because of that, setSaturation offsets the diagonal from
 * the base without the offsets adding up over repeated calls. setBrightness writes the translation
 * column of colorMatrix directly. Changes show at the next draw, since none of the setters
 * invalidates the drawable.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FilterBitmapDrawable extends Drawable {

    /**
     * A new ColorMatrix is the identity, so the image draws unfiltered until a matrix is set.
     */
    private ColorMatrix colorMatrix = new ColorMatrix();
    private ColorMatrix filterMatrix = new ColorMatrix();
    private Bitmap bitmap;
    private Rect mRect;

	/**
	 * In degrees, applied around the center of the image.
	 */
	private int rotation;

    public FilterBitmapDrawable(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
	
	public void setRotation(int degree) {
		rotation = degree;
	}

    /**
     * After this the bitmap is recycled, and draw must not be called again.
     */
    public void clear() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(final Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        Rect bounds = getBounds();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The destination rect is centered on the origin, so after the canvas is translated to the
        // bounds center, the rotation and scaling pivot around the image center.
        mRect = new Rect(-bitmapWidth / 2, -bitmapHeight / 2, bitmapWidth / 2,
                bitmapHeight / 2);
        final float scale;
        // Aspect ratios are compared by cross-multiplying. Example: bounds 200x100 and bitmap
        // 100x100 give 20000 > 10000, so the height limits the fit and scale = 100 / 100 = 1.
        if (bounds.width() * bitmapHeight > bounds.height() * bitmapWidth) {
            scale = bounds.height() / (float) bitmapHeight;
        } else {
            scale = bounds.width() / (float) bitmapWidth;
        }

        // Saving and restoring keeps the translate, rotate and scale from leaking into the
        // caller's canvas.
        final int saveCount = canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());

		// The order translate, rotate, scale rotates the image about the bounds center without
		// shifting it.
		canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mRect, paint);
        canvas.restoreToCount(saveCount);
    }

    public void setColorFilter(final float[] matrix) {
        // The array is cloned, so later edits by the caller do not change either matrix.
        colorMatrix.set(matrix.clone());
        filterMatrix.set(matrix.clone());
    }

    public void setSaturation(final float progress) {
        // Progress 50 is neutral. Progress 100 adds 0.3 to the red, green and blue scale entries
        // (indices 0, 6 and 12) of the base matrix.
        float value = (progress - 50) * 0.006f;
        colorMatrix.getArray()[0] = filterMatrix.getArray()[0] + value;
        colorMatrix.getArray()[6] = filterMatrix.getArray()[6] + value;
        colorMatrix.getArray()[12] = filterMatrix.getArray()[12] + value;
    }

    public void setBrightness(final float progress) {
        // Indices 4, 9, 14 and 19 are the offsets added to red, green, blue and alpha. Progress 80
        // adds 30 to each, and the values overwrite rather than add to the base matrix.
        float value = progress - 50;
        colorMatrix.getArray()[4] = value;
        colorMatrix.getArray()[9] = value;
        colorMatrix.getArray()[14] = value;
        colorMatrix.getArray()[19] = value;
    }

    @Override
    public void setAlpha(final int alpha) {

    }

    @Override
    public void setColorFilter(final ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setTintList(final ColorStateList tint) {
        super.setTintList(tint);
    }

}
