/*
 * Gives an ImageView pinch zoom, drag, fling and double-tap zoom by taking over its touch listener
 * and image matrix. onTouch feeds every event to a ScaleGestureDetector and a GestureDetector.
 * Each gesture, and each frame of the posted zoom and fling runnables, changes only mSuppMatrix
 * and then calls checkAndDisplayMatrix, which clamps the picture, records which edges it touches
 * in mScrollEdge for onScroll, and pushes base times supp to the view. update() must be called
 * whenever the drawable or the view size changes, since the base matrix is built only there.
 */
package com.quadara.elnolin.android.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Pinch zoom, drag, fling and double-tap zoom for an ImageView. The view draws with
 * ScaleType.MATRIX; the attacher keeps the picture fitted by its own scale type (FIT_CENTER unless
 * set) in a base matrix and the user's zoom and pan in a second matrix, and never lets the picture
 * leave gaps that the fitted picture did not have. A single tap goes to the OnViewTapListener. A
 * double tap goes to the OnViewDoubleTapListener when one is set; without one it steps the zoom
 * through min, mid and max scale.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scale limits and double-tap steps are relative to the fitted picture, so 1 is the picture as
     * the scale type places it.
     */
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    /**
     * The view whose touch listener and image matrix this attacher replaces.
     */
    private final ImageView mImageView;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;

    private boolean mZoomEnabled = true;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scratch instance rebuilt by each getDrawMatrix call, so callers must not hold on to it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call; a caller reads its values before the next call
     * overwrites them.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private OnViewTapListener mViewTapListener;
    private OnViewDoubleTapListener mViewDoubleTapListener;

    /**
     * At most one fling runs; a new fling, a new touch or update cancels the old one first.
     */
    private FlingRunnable mCurrentFlingRunnable;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Which edges the picture touches, so a drag at an edge can go to a parent pager.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;
    /**
     * Set on each pass of checkMatrixBounds and read by the next onScroll.
     */
    private int mScrollEdge = EDGE_BOTH;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener already on the view.
        mImageView.setOnTouchListener(this);
        // Only with MATRIX does the view draw with the matrix passed to setImageMatrix.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        Context context = imageView.getContext();

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A bad factor drops this step of the pinch instead of corrupting the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Within the bounds, or moving back towards them.
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                    // Because the supp matrix is applied after the base matrix, the focus point in
                    // view pixels stays fixed under the fingers.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector delivering the scroll, fling and tap
                // events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The scroll distance is last position minus current, so it is negated to move the
                // picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // At the edge the drag is handed to a parent such as a ViewPager.
                ViewParent parent = mImageView.getParent();
                if (parent != null && e2.getPointerCount() == 1) {
                    // At the left edge a finger moving right (distanceX at most -1) is handed
                    // back, and likewise at the right edge a finger moving left; a picture no
                    // wider than the view is always handed back, while one with no edge reached
                    // keeps the drag.
                    if (mScrollEdge == EDGE_BOTH
                            || (mScrollEdge == EDGE_LEFT && distanceX <= -1f)
                            || (mScrollEdge == EDGE_RIGHT && distanceX >= 1f)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                cancelFling();
                mCurrentFlingRunnable = new FlingRunnable(mImageView.getContext());
                // Velocities are negated because FlingRunnable works in scroll offsets, which grow
                // as the picture moves left or up.
                mCurrentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(),
                        (int) -velocityX, (int) -velocityY);
                Compat.postOnAnimation(mImageView, mCurrentFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                    return true;
                }
                // Without a tap listener the view's ordinary click handling runs.
                return mImageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mViewDoubleTapListener != null) {
                    mViewDoubleTapListener.onViewDoubleTap();
                    return true;
                }
                float scale = getScale();
                float x = e.getX();
                float y = e.getY();
                // With the default scales the steps go 1 to 1.75, 1.75 to 3, and 3 back to 1; a
                // scale of 2 goes straight to 3.
                if (scale < mMidScale) {
                    setScale(mMidScale, x, y);
                } else if (scale < mMaxScale) {
                    setScale(mMaxScale, x, y);
                } else {
                    setScale(mMinScale, x, y);
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnViewDoubleTapListener(OnViewDoubleTapListener listener) {
        mViewDoubleTapListener = listener;
    }

    /**
     * With zoom off, touches are left to the view and the picture goes back to its fitted place.
     */
    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        // update resets the supp matrix, so any zoom and pan are lost.
        update();
    }

    public void setMinScale(float minScale) {
        // Scale limits are not checked against each other or against the current zoom; they take
        // effect at the next gesture or update.
        mMinScale = minScale;
    }

    public void setMidScale(float midScale) {
        mMidScale = midScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /**
     * The scale type by which the picture is fitted before any zoom. MATRIX is ignored, since the
     * view itself always draws with it.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Setting the type already in use does nothing, so the current zoom survives.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * The current zoom relative to the fitted picture, 1 meaning no zoom.
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // Combining the x-scale with the y-skew gives the scale even if the matrix were rotated;
        // with only scales and translations it is simply the x-scale, e.g. 2 after zooming to 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Refits the picture and drops the user's zoom; called when the picture or the view size
     * changes.
     */
    public void update() {
        // A running fling would keep posting translations meant for the old matrix.
        cancelFling();
        updateBaseMatrix(mImageView.getDrawable());
        mSuppMatrix.reset();
        // A minimum scale above 1 starts the picture at that scale.
        if (mMinScale > 1f) {
            // Scales about the middle of the content area, e.g. at (500, 400) in a 1000x800 view;
            // checkAndDisplayMatrix then corrects any gap.
            mSuppMatrix.setScale(mMinScale, mMinScale, getImageViewWidth() / 2f, getImageViewHeight() / 2f);
        }
        checkAndDisplayMatrix();
    }

    private void setScale(float scale, float focalX, float focalY) {
        // A target outside the limits is dropped without animating.
        if (scale < mMinScale || scale > mMaxScale) {
            return;
        }
        // The animation starts from the scale at the time of the call, not at the first frame.
        mImageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling.
        if (!mZoomEnabled || mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may take the gesture back in onScroll, once an edge is reached.
                if (parent != null) {
                    // Stops a parent such as a pager from stealing the gesture on its first moves.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Below the minimum scale the picture springs back to it.
                if (getScale() < mMinScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // The display rect's centre is read here, before any later call overwrites
                        // the shared rect.
                        v.post(new AnimatedZoomRunnable(getScale(), mMinScale, rect.centerX(), rect.centerY()));
                    }
                }
                break;
            default:
                break;
        }
        // The scale detector sees the event first, so isInProgress is current when the gesture
        // callbacks check it.
        boolean handled = mScaleDetector.onTouchEvent(event);
        // The gesture detector is called before the or, so it receives every event even when the
        // scale detector already handled it.
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    private int getImageViewWidth() {
        // The matrix maps into the content area inside the padding, so sizes exclude it.
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Base first, then supp, so supp translations and scale focus points are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's own bounds mapped through the draw matrix give where the picture lies on
        // screen.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        // False only without a drawable; then the view's matrix is left as it was.
        if (checkMatrixBounds()) {
            mImageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the picture in place: a side smaller than the view is centred (or aligned as its
     * scale type asks), a larger side may not show a gap at either end.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        // A picture shorter than the view is placed as a whole, e.g. FIT_CENTER with height 600 at
        // top 50 in an 800 view gives (800 - 600) / 2 - 50 = 50.
        if (height <= viewHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }
            // A picture no wider than the view touches both edges, so every horizontal drag may go
            // to the parent.
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            mScrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        // A picture exactly at an edge after the correction counts as touching it.
        if (mScrollEdge == EDGE_NONE) {
            if (rect.left + deltaX >= 0) {
                mScrollEdge = EDGE_LEFT;
            } else if (rect.right + deltaX <= viewWidth) {
                mScrollEdge = EDGE_RIGHT;
            }
        }
        // The correction goes into the supp matrix after the user's change, in view pixels.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Fits the drawable into the view by the scale type, e.g. FIT_CENTER puts a 2000x1000 picture
     * into a 1000x1000 view at 0.5, 250 px from the top.
     */
    private void updateBaseMatrix(Drawable d) {
        // Reset first, so a missing drawable or a zero size leaves the identity.
        mBaseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;

        if (mScaleType == ImageView.ScaleType.CENTER) {
            // CENTER does not scale: a 400x300 picture in a 1000x800 view moves to (300, 250).
            mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger factor makes the picture cover the view on both axes, cropping the other.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                    (viewHeight - drawableHeight * scale) / 2f);
        } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Capped at 1, so CENTER_INSIDE shrinks a large picture but never enlarges a small
            // one.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                    (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit;
            switch (mScaleType) {
                case FIT_START:
                    fit = Matrix.ScaleToFit.START;
                    break;
                case FIT_END:
                    fit = Matrix.ScaleToFit.END;
                    break;
                case FIT_XY:
                    fit = Matrix.ScaleToFit.FILL;
                    break;
                default:
                    // FIT_CENTER and any other type not handled above are centred.
                    fit = Matrix.ScaleToFit.CENTER;
                    break;
            }
            mBaseMatrix.setRectToRect(src, dst, fit);
        }
    }

    /**
     * Zooms from one scale to another around a focal point over ZOOM_DURATION ms.
     */
    private class AnimatedZoomRunnable implements Runnable {

        private final float mFocalX, mFocalY;
        private final long mStartTime;
        private final float mZoomStart, mZoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // Progress is clamped to 1 so the last frame lands exactly on the end scale.
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            t = mInterpolator.getInterpolation(t);
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            // The supp matrix is scaled by the ratio to the current scale: from 1 to 1.75, halfway
            // gives an interpolated 0.5, so 1.375, and from a current 1.2 a factor of about 1.146.
            float deltaScale = scale / getScale();
            mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
            checkAndDisplayMatrix();
            // Reposts each frame until the full duration has passed.
            if (t < 1f) {
                Compat.postOnAnimation(mImageView, this);
            }
        }
    }

    /**
     * Carries a fling on with an OverScroller until it stops or a new touch cancels it.
     */
    private class FlingRunnable implements Runnable {

        private final OverScroller mScroller;
        private int mCurrentX, mCurrentY;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void cancelFling() {
            mScroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // The offset is how far the picture's left edge lies past the view's, e.g. left at
            // -300 gives 300; a 2000-wide picture in a 1000 view can scroll from 0 to 1000.
            int startX = Math.round(-rect.left);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // A side no larger than the view gets a range of one value, so the fling cannot
                // move it.
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            // When the start equals the maximum on both axes no fling is started.
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            // While the scroller still moves, each frame applies only the step since the last
            // frame.
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // Old minus new because a growing offset means the picture moves left or up.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                checkAndDisplayMatrix();
                mCurrentX = newX;
                mCurrentY = newY;
                Compat.postOnAnimation(mImageView, this);
            }
        }
    }

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in the view's coordinates.
         */
        void onViewTap(View view, float x, float y);
    }

    public interface OnViewDoubleTapListener {
        /**
         * When set, a double tap goes here and the zoom steps do not run.
         */
        void onViewDoubleTap();
    }
}
