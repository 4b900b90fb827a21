/*
 * Creates and places editable image views inside a GroupController, and works out where a bitmap
 * sits when fitted into a bounding box. AddSingeImage builds a SingleTouchView for an ElementPic,
 * sizes it to the given rect (or wraps content), copies the item's centre, rotation and scale onto
 * it, and adds it to the group. getRect scales a bitmap to fit the bounds while keeping its aspect
 * ratio, centres it on the shorter axis, and swaps width and height for sideways orientations.
 */
package com.quadara.elnolin.android.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.widget.RelativeLayout;

public class EditTools {
    /**
     * The group's own layout params are cast to RelativeLayout.LayoutParams, so ll must already
     * sit in a RelativeLayout parent whenever rect is non-null. The item's id is passed to
     * setImageResource, so it has to be a drawable resource id.
     */
    public static SingleTouchView AddSingeImage(Context context,
            GroupController ll, ElementPic item, Rect rect, SingleTouchView.Callback callback) {
        final SingleTouchView singleTouchView = new SingleTouchView(context);
        RelativeLayout.LayoutParams rLp = null;
        if (rect != null) {
            rLp = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        } else {
            rLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        PointF centerPoint = item.getCenterPoint();
        // The default centre is only computed once ll has been laid out (width > 0) and a rect is
        // given. It is stored on item so later calls reuse it. Integer division applies: a 301x200
        // rect gives (150, 100).
        if (centerPoint == null && ll.getWidth() > 0 && rect != null) {
            centerPoint = new PointF(rect.width() / 2, rect.height() / 2);
            item.setCenterPoint(centerPoint);
        }
        if (centerPoint != null) {
            singleTouchView.setCenterPoint(centerPoint);
        }

        singleTouchView.setCallback(callback);
        singleTouchView.setImageDegree(item.getRotate());
        singleTouchView.setImageScale(item.getPicScale());
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        if (rect != null) {
            linearParams.setMargins(rect.left, rect.top, rect.left, rect.top);
        }
        ll.addView(singleTouchView, rLp);

        singleTouchView.setImageResource(item.getId());

        singleTouchView.invalidate();
        return singleTouchView;
    }

    /**
     * Returns null for a null bitmap. Any orientation other than 0 or 180 is handled as a quarter
     * turn.
     */
    public static Rect getRect(Bitmap bitmap, int orientation,
            int boundWidth, int boundHeight) {
        if (null == bitmap) {
            return null;
        }
        Rect rect = null;
        int viceBoundSize = 0;
        // Unrotated example: a 400x300 bitmap in an 800x800 box fails 300*800 > 400*800, so it is
        // fitted to the width; vice = 800/400*300 = 600, giving (0,100,800,700).
        if (orientation == 0 || orientation == 180) {
            // Cross-multiplying compares the two aspect ratios without integer division. A true
            // result means the bitmap is relatively taller, so it fills the height: a 300x600
            // bitmap gives vice = 800/600*300 = 400 and the rect (200,0,600,800).
            if (bitmap.getHeight() * boundWidth > bitmap.getWidth()
                    * boundHeight) {
                viceBoundSize = (int) ((boundHeight / (float) bitmap
                        .getHeight()) * bitmap.getWidth());
                rect = new Rect((boundWidth - viceBoundSize) / 2, 0,
                        (boundWidth + viceBoundSize) / 2,
                        boundHeight);
            } else {
                viceBoundSize = (int) ((boundWidth / (float) bitmap
                        .getWidth()) * bitmap.getHeight());
                rect = new Rect(0, (boundHeight - viceBoundSize) / 2,
                        boundWidth, (boundHeight + viceBoundSize) / 2);
            }
        } else {
            // For a quarter turn the bitmap's width is its on-screen height, so each getWidth and
            // getHeight swaps roles from the branch above.
            if (bitmap.getWidth() * boundWidth > bitmap.getHeight()
                    * boundHeight) {
                viceBoundSize = (int) ((boundHeight / (float) bitmap
                        .getWidth()) * bitmap.getHeight());
                rect = new Rect((boundWidth - viceBoundSize) / 2, 0,
                        (boundWidth + viceBoundSize) / 2,
                        boundHeight);
            } else {
                viceBoundSize = (int) ((boundWidth / (float) bitmap
                        .getHeight()) * bitmap.getWidth());
                rect = new Rect(0, (boundHeight - viceBoundSize) / 2,
                        boundWidth, (boundHeight + viceBoundSize) / 2);
            }
        }
        Log.i("rect", "rect is " + rect);
        return rect;
    }
}
