/*
 * Paints a rounded rectangle over the drawable's width and height in one color. When padding is
 * positive it instead draws a stroked rounded border padding pixels wide, plus an optional inner
 * rounded fill in a second color. Both shapes share one corner radius on both axes, and a new
 * Paint is built on every draw. setAlpha and setColorFilter leave the drawing unchanged.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedColorDrawable extends Drawable{

	protected float radius;
    /**
     * An insideColor of 0 means no inner fill is drawn, and a padding of 0 or less selects the
     * single solid shape.
     */
    private int outsideColor,insideColor,
    rounded,padding;

    public RoundedColorDrawable(int outsideColor,int rounded){
    	this.outsideColor = outsideColor;
    	this.rounded = rounded;
    }
    public RoundedColorDrawable(int outsideColor,int padding,int rounded,int insideColor){
    	this.insideColor = insideColor;
    	this.outsideColor = outsideColor;
    	this.rounded = rounded;
    	this.padding = padding;
    }
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect mRect = this.getBounds();

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(outsideColor);

        // A stroke is centered on its path, so the outline is inset by half the padding to keep
        // the stroke inside the size: with padding 6 the path sits at 3 and the stroke covers 0 to
        // 6.
        if(padding > 0){
        	mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setStrokeWidth(padding);
	        
	        RectF rect = new RectF();
	        rect.left = padding/2;
	        rect.top = padding/2;
	        rect.right = mRect.width() - padding/2;
	        rect.bottom = mRect.height() - padding/2;
	        
	        canvas.drawRoundRect(rect, rounded, rounded, mPaint);
	        
	        if(insideColor != 0){
	        	mPaint.setStyle(Paint.Style.FILL);
	        	mPaint.setColor(insideColor);

	            
	            // The fill is inset by the full padding so it begins where the stroke ends.
	            rect.left = padding;
		        rect.top = padding;
		        rect.right = mRect.width() - padding;
		        rect.bottom = mRect.height() - padding;
	        	canvas.drawRoundRect(rect, rounded, rounded, mPaint);
	        }
        }else{
        	RectF rect = new RectF();
	        rect.left = 0;
	        rect.top = 0;
	        rect.right = mRect.width();
	        rect.bottom = mRect.height();
	        canvas.drawRoundRect(rect, rounded, rounded, mPaint);
        }
    }
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    @Override
    public void setAlpha(int alpha) {
    }
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
