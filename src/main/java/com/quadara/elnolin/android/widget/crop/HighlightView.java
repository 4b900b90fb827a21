package com.quadara.elnolin.android.widget.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * The crop box of a CropImageView. Its rect is kept in bitmap coordinates (cropRect) and mapped
 * to the screen through the view's matrix (drawRect). Outside the box the picture is dimmed; a
 * focused box shows a handle on the middle of each edge. Dragging inside moves the box, dragging
 * an edge or corner resizes it, keeping the aspect ratio when asked and never leaving the
 * picture.
 */
public class HighlightView {

    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    /**
     * Smallest box side on screen, in dp.
     */
    private static final float MIN_SIZE_DP = 25f;

    private final View mContext;

    Rect drawRect;
    RectF cropRect;
    Matrix matrix;
    private RectF mImageRect;

    private boolean mMaintainAspectRatio;
    private float mInitialAspectRatio;
    private boolean mFocused;

    private final Paint mOutsidePaint = new Paint();
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private final float mMinSize;

    public HighlightView(View context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        mMinSize = MIN_SIZE_DP * density;
        mOutsidePaint.setColor(Color.argb(0x88, 0, 0, 0));
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(2 * density);
        mOutlinePaint.setColor(Color.WHITE);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * m maps bitmap coordinates to the screen, imageRect is the whole bitmap and cropRect the
     * first box in bitmap coordinates.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        matrix = new Matrix(m);
        this.cropRect = cropRect;
        mImageRect = new RectF(imageRect);
        mMaintainAspectRatio = maintainAspectRatio;
        mInitialAspectRatio = cropRect.width() / cropRect.height();
        drawRect = computeLayout();
    }

    public boolean hasFocus() {
        return mFocused;
    }

    public void setFocus(boolean focus) {
        mFocused = focus;
    }

    /**
     * The box in bitmap coordinates, rounded down to whole pixels.
     */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * Maps the box to the screen again after the view's matrix changed.
     */
    public void invalidate() {
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (mContext.getWidth() > 0) {
            width = mContext.getWidth();
            height = mContext.getHeight();
        }
        // Four dim bands around the box.
        canvas.drawRect(0, 0, width, drawRect.top, mOutsidePaint);
        canvas.drawRect(0, drawRect.bottom, width, height, mOutsidePaint);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, mOutsidePaint);
        canvas.drawRect(drawRect.right, drawRect.top, width, drawRect.bottom, mOutsidePaint);
        canvas.drawRect(drawRect, mOutlinePaint);
        if (mFocused) {
            float xMiddle = drawRect.left + drawRect.width() / 2f;
            float yMiddle = drawRect.top + drawRect.height() / 2f;
            canvas.drawCircle(drawRect.left, yMiddle, mHandleRadius, mHandlePaint);
            canvas.drawCircle(drawRect.right, yMiddle, mHandleRadius, mHandlePaint);
            canvas.drawCircle(xMiddle, drawRect.top, mHandleRadius, mHandlePaint);
            canvas.drawCircle(xMiddle, drawRect.bottom, mHandleRadius, mHandlePaint);
        }
    }

    /**
     * Which part of the box a touch at (x, y) on screen takes: edges within 20dp (a corner gives
     * two edges), MOVE inside, GROW_NONE outside.
     */
    int getHit(float x, float y) {
        Rect r = computeLayout();
        final float hysteresis = 20f * mContext.getResources().getDisplayMetrics().density;
        int retval = GROW_NONE;

        boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
        boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);

        if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * Applies a drag of (dx, dy) screen pixels to the part taken by getHit.
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (r.width() == 0 || r.height() == 0) {
            return;
        }
        // Screen pixels to bitmap pixels.
        float xScale = cropRect.width() / r.width();
        float yScale = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
        } else {
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            // Dragging the left or top edge outwards grows the box, as does the right or bottom
            // edge. The box grows on both sides, so half the drag is applied to each.
            float xDelta = dx * xScale * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
            float yDelta = dy * yScale * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
            growBy(xDelta, yDelta);
        }
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Back inside the picture.
        cropRect.offset(Math.max(0, mImageRect.left - cropRect.left), Math.max(0, mImageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, mImageRect.right - cropRect.right), Math.min(0, mImageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        mContext.invalidate();
    }

    private void growBy(float dx, float dy) {
        if (mMaintainAspectRatio) {
            if (dx != 0) {
                dy = dx / mInitialAspectRatio;
            } else if (dy != 0) {
                dx = dy * mInitialAspectRatio;
            }
        }
        // No wider or higher than the picture.
        RectF r = new RectF(cropRect);
        if (dx > 0F && r.width() + 2 * dx > mImageRect.width()) {
            dx = (mImageRect.width() - r.width()) / 2F;
            if (mMaintainAspectRatio) {
                dy = dx / mInitialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > mImageRect.height()) {
            dy = (mImageRect.height() - r.height()) / 2F;
            if (mMaintainAspectRatio) {
                dx = dy * mInitialAspectRatio;
            }
        }
        r.inset(-dx, -dy);

        // No smaller than the minimum size on screen.
        float[] scale = new float[9];
        matrix.getValues(scale);
        float screenScale = scale[Matrix.MSCALE_X] == 0 ? 1f : Math.abs(scale[Matrix.MSCALE_X]);
        float widthCap = mMinSize / screenScale;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = mMaintainAspectRatio ? (widthCap / mInitialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        // Back inside the picture.
        if (r.left < mImageRect.left) {
            r.offset(mImageRect.left - r.left, 0F);
        } else if (r.right > mImageRect.right) {
            r.offset(-(r.right - mImageRect.right), 0F);
        }
        if (r.top < mImageRect.top) {
            r.offset(0F, mImageRect.top - r.top);
        } else if (r.bottom > mImageRect.bottom) {
            r.offset(0F, -(r.bottom - mImageRect.bottom));
        }

        cropRect.set(r);
        drawRect = computeLayout();
        mContext.invalidate();
    }
}
