/*
 * Draws a bitmap inside a rounded rectangle, scaled to fill the drawable's bounds, with the excess
 * cropped evenly from the longer side. onBoundsChange works out which part of the bitmap is
 * visible and sets the shader matrix that maps that part onto the inner rectangle; draw only fills
 * that rectangle with the shader-backed paint. A margin insets both the drawn rectangle and the
 * bitmap crop by the same on-screen amount.
 */
package com.quadara.elnolin.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class RoundedBitmapDrawable extends Drawable {

    protected final Paint paint;
    /**
     * CLAMP repeats the edge pixels if the matrix ever exposes an area outside the bitmap.
     */
    protected final BitmapShader bitmapShader;
    /**
     * Recomputed on every bounds change as the cropped source region, in bitmap pixels.
     */
    protected final RectF mBitmapRect;
    protected final RectF mRect = new RectF();
    protected final float cornerRadius;
    protected final int margin;

    /**
     * Only logged.
     */
    private String mUrl;
    private final int bitmapWidth;
    private final int bitmapHeight;

    public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void seturl(String url) {
        mUrl = url;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mBitmapRect.set(0.0f, 0.0f, bitmapWidth, bitmapHeight);
        float num1 = (float) mBitmapRect.width() / mBitmapRect.height();
        float num2 = (float) bounds.width() / bounds.height();
        Log.i("drawtest", "mUrl : " + mUrl);
        Log.i("drawtest", "margin : " + margin);
        Log.i("drawtest", "num1 : " + num1);
        Log.i("drawtest", "num2 : " + num2);
        if (num1 > num2) {
            float rate = (float) bounds.height() / mBitmapRect.height();
            float width = bounds.width() / rate;
            float h = (mBitmapRect.width() - width) / 2f;
            // The margin is converted from screen pixels to bitmap pixels so that the crop shrinks
            // by the same amount as the inset.
            float marginTop = margin / rate;
            mBitmapRect
                    .set(h + marginTop, mBitmapRect.top + marginTop, h + width - marginTop, mBitmapRect.bottom
                            - marginTop);
        } else {
            float rate = bounds.width() / mBitmapRect.width();
            float height = bounds.height() / rate;
            float h = (mBitmapRect.height() - height) / 2f;
            float marginTop = margin / rate;

            mBitmapRect
                    .set(mBitmapRect.left + marginTop, h + marginTop, mBitmapRect.right - marginTop, h + height
                            - marginTop);
        }
        // The inner rectangle is measured from the drawable's origin.
        mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

        Matrix matrix = new Matrix();
        Log.i("drawtest", "mBitmapRect\n" + "top = " + mBitmapRect.top + "\n" + "bottom = " + mBitmapRect.bottom + "\nleft = " +
                mBitmapRect.left + "\nright = " + mBitmapRect.right);
        Log.i("drawtest", "mRect\n" + "top = " + mRect.top + "\n" + "bottom = " + mRect.bottom + "\nleft = " + mRect
                .left + "\nright = " + mRect.right);
        Log.i("drawtest", "mBitmapRect\n" + "width = " + mBitmapRect.width() + "\nHeight = " + mBitmapRect
                .height());
        Log.i("drawtest", "mRect\n" + "width = " + mRect.width() + "\nHeight = " + mRect.height());
        // FILL stretches the source onto mRect; both already have the same aspect ratio, so the
        // image is not distorted.
        matrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
        bitmapShader.setLocalMatrix(matrix);
        Log.i("drawtest", "-------------------------------------------------------------");
    }

    @Override
    public void draw(Canvas canvas) {
        // The shader paints the bitmap; pixels outside the rounded rectangle stay untouched.
        canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the margin leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }

}
