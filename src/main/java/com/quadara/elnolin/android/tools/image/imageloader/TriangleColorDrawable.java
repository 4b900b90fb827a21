/*
 * Fills an isosceles triangle in one color, with its apex at the middle of the bounds edge named
 * by the orientation and its base on the opposite edge. When that base edge is more than twice the
 * depth, the base is cut to twice the depth so the apex is a right angle; otherwise the base spans
 * the whole edge. The single Paint keeps the color, alpha and color filter across draws. An
 * orientation outside 1 to 4 leaves the path empty, so nothing is drawn.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TriangleColorDrawable extends Drawable{
	
	/**
	 * Each value names the edge that holds the apex, so ORIENTATION_LEFT points left.
	 */
	public static final int ORIENTATION_LEFT = 1;
	public static final int ORIENTATION_TOP = 2;
	public static final int ORIENTATION_RIGHT = 3;
	public static final int ORIENTATION_BOTTOM = 4;
	
    private Paint mPaint = new Paint();
    
    private int orientation;
    
public TriangleColorDrawable(int color,int orientation){
        
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        this.orientation = orientation;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect mRect = this.getBounds();

        Path path = new Path();
        switch (orientation) {
		case ORIENTATION_LEFT:
			path.moveTo(0,  mRect.height()/2);
			
			// For width 10 and height 40, 40 exceeds 20, so the base runs from y 10 to y 30; with
			// height 15 the base runs from 0 to 15.
			if(mRect.height() > mRect.width() * 2){
				path.lineTo(mRect.width(), mRect.height()/2 - mRect.width());
		        path.lineTo(mRect.width(), mRect.height()/2 + mRect.width());
			}else{
				 path.lineTo(mRect.width(), 0);
				 path.lineTo(mRect.width(), mRect.height());
			}
			break;
		case ORIENTATION_TOP:
			path.moveTo(mRect.width()/2, 0);
			
			if(mRect.width() > mRect.height() * 2){
				path.lineTo(mRect.width()/2 - mRect.height(), mRect.height());
		        path.lineTo(mRect.width()/2 + mRect.height(), mRect.height());
			}else{
				 path.lineTo(0, mRect.height());
				 path.lineTo(mRect.width(), mRect.height());
			}
			break;
		case ORIENTATION_RIGHT:
			path.moveTo(mRect.width(), mRect.height()/2);
			
			if(mRect.height() > mRect.width() * 2){
				path.lineTo(0, mRect.height()/2 - mRect.width());
		        path.lineTo(0, mRect.height()/2 + mRect.width());
			}else{
				 path.lineTo(0, 0);
				 path.lineTo(0, mRect.height());
			}
			break;
		case ORIENTATION_BOTTOM:
			path.moveTo(mRect.width()/2, mRect.height());
			
			if(mRect.width() > mRect.height() * 2){
				path.lineTo(mRect.width()/2 - mRect.height(), 0);
		        path.lineTo(mRect.width()/2 + mRect.height(), 0);
			}else{
				 path.lineTo(0, 0);
				 path.lineTo(mRect.width(), 0);
			}
			break;
		}
        
        path.close();
        canvas.drawPath(path, mPaint);
    }
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }
    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
}
