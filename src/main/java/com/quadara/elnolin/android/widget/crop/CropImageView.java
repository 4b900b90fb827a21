package com.quadara.elnolin.android.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadara.elnolin.android.crop.CropImageActivity;

import java.util.ArrayList;

/**
 * Shows a RotateBitmap fitted into the view (at most 3x enlarged) and the crop boxes
 * (HighlightView) over it. The base matrix fits and rotates the bitmap; a second matrix holds
 * any zoom and pan on top of it. Touches move or resize the box under the finger; while
 * CropImageActivity is saving, touches are ignored.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * The boxes drawn over the picture, in the order added.
     */
    public ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();

    private HighlightView mMotionHighlightView;
    private float mLastX;
    private float mLastY;
    private int mMotionEdge;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];

    private final RotateBitmap mBitmapDisplayed = new RotateBitmap(null, 0);

    private Runnable mOnLayoutRunnable;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap fitted into the view. resetSupp also drops any zoom and pan. Before the view
     * is laid out the call waits for the layout.
     */
    public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            mOnLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap != null && bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, mBaseMatrix, true);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            mBaseMatrix.reset();
            setImageBitmap(null, 0);
        }
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        mBitmapDisplayed.setBitmap(bitmap, rotation);
    }

    /**
     * Removes the picture, so the caller may recycle its bitmap.
     */
    public void clear() {
        setImageRotateBitmapResetBase(null, true);
    }

    public void add(HighlightView hv) {
        mHighlightViews.add(hv);
        invalidate();
    }

    /**
     * The zoom on top of the fitted picture, 1 meaning none.
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Maps bitmap coordinates to the screen without the rotation, as the crop boxes use.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        getProperBaseMatrix(mBitmapDisplayed, unrotated, false);
        unrotated.postConcat(mSuppMatrix);
        return unrotated;
    }

    /**
     * Centres the picture on the asked axes where it is smaller than the view, and removes gaps at
     * the edges where it is larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (mBitmapDisplayed.getBitmap() == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, mBitmapDisplayed.getBitmap().getWidth(),
                mBitmapDisplayed.getBitmap().getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * Fits the (rotated) bitmap into the view, keeping its ratio and enlarging at most 3x, and
     * centres it. E.g. 400x300 in a 1080x1500 view is scaled by 2.7 to 1080x810, 345 px from the
     * top.
     */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        if (w <= 0 || h <= 0) {
            return;
        }
        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        float scale = Math.min(widthScale, heightScale);
        if (includeRotation) {
            matrix.postConcat(bitmap.getRotateMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = mOnLayoutRunnable;
        if (r != null) {
            mOnLayoutRunnable = null;
            r.run();
        }
        if (mBitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix, true);
            setImageMatrix(getImageViewMatrix());
            for (HighlightView hv : mHighlightViews) {
                hv.matrix.set(getUnrotatedMatrix());
                hv.invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getContext() instanceof CropImageActivity && ((CropImageActivity) getContext()).isSaving()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMotionHighlightView = null;
                for (HighlightView hv : mHighlightViews) {
                    int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        mMotionEdge = edge;
                        mMotionHighlightView = hv;
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mMotionHighlightView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMotionHighlightView != null) {
                    mMotionHighlightView.handleMotion(mMotionEdge, event.getX() - mLastX,
                            event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : mHighlightViews) {
            hv.draw(canvas);
        }
    }
}
