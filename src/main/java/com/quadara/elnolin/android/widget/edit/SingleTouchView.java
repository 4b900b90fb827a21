package com.quadara.elnolin.android.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * One sticker on a photo being edited. The sticker is drawn centred on its centre point, scaled
 * against the drawable's own size and rotated by its degree. While editable it has a frame with
 * two round controls: the top-left one deletes the sticker (Callback.onDelete), dragging the
 * bottom-right one rotates and scales it about its centre. Dragging the sticker itself moves it;
 * touches beside it are not taken, so they reach the GroupController below.
 */
public class SingleTouchView extends View {

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;
    private static final int MODE_DELETE = 3;

    private Bitmap mBitmap;
    private final PointF mCenterPoint = new PointF();
    private boolean mHasCenter = false;
    private float mDegree = 0;
    private float mScale = 1f;
    private boolean mEditable = true;
    private Callback mCallback;

    private int mMode = MODE_NONE;
    private final PointF mLastPoint = new PointF();

    private final float mControlRadius;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mControlLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public SingleTouchView(Context context) {
        super(context);
        mControlRadius = dp(11);
        init();
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControlRadius = dp(11);
        init();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init() {
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(dp(1));
        mControlPaint.setStyle(Paint.Style.FILL);
        mControlPaint.setColor(Color.WHITE);
        mControlLinePaint.setStyle(Paint.Style.STROKE);
        mControlLinePaint.setColor(Color.DKGRAY);
        mControlLinePaint.setStrokeWidth(dp(2));
        mControlLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes the sticker from a drawable resource. A bitmap drawable is used as it is; any other
     * drawable is drawn into a bitmap of its own size.
     */
    public void setImageResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            mBitmap = bitmap;
        } else {
            mBitmap = null;
        }
        invalidate();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Centre in this view's coordinates. Without one the sticker starts in the middle of the view.
     */
    public void setCenterPoint(PointF point) {
        mCenterPoint.set(point.x, point.y);
        mHasCenter = true;
        invalidate();
    }

    /**
     * A copy of the current centre.
     */
    public PointF getCenterPoint() {
        return new PointF(mCenterPoint.x, mCenterPoint.y);
    }

    public void setImageDegree(float degree) {
        mDegree = degree;
        invalidate();
    }

    public float getImageDegree() {
        return mDegree;
    }

    public void setImageScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    public float getImageScale() {
        return mScale;
    }

    /**
     * Shows or hides the frame and the controls.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mHasCenter) {
            mCenterPoint.set(w / 2f, h / 2f);
            mHasCenter = true;
        }
    }

    private float halfWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth() * mScale / 2f;
    }

    private float halfHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight() * mScale / 2f;
    }

    /**
     * A corner of the sticker on screen; sx and sy are -1 or 1 for left/right and top/bottom.
     */
    private PointF corner(int sx, int sy) {
        float[] pt = new float[]{sx * halfWidth(), sy * halfHeight()};
        mMatrix.reset();
        mMatrix.postRotate(mDegree);
        mMatrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
        mMatrix.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        int save = canvas.save();
        canvas.translate(mCenterPoint.x, mCenterPoint.y);
        canvas.rotate(mDegree);
        canvas.scale(mScale, mScale);
        canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f, mBitmapPaint);
        canvas.restoreToCount(save);

        if (!mEditable) {
            return;
        }
        save = canvas.save();
        canvas.translate(mCenterPoint.x, mCenterPoint.y);
        canvas.rotate(mDegree);
        canvas.drawRect(-halfWidth(), -halfHeight(), halfWidth(), halfHeight(), mFramePaint);
        canvas.restoreToCount(save);

        // Delete control: a cross at the top-left corner.
        PointF delete = corner(-1, -1);
        float arm = mControlRadius / 2.5f;
        canvas.drawCircle(delete.x, delete.y, mControlRadius, mControlPaint);
        canvas.drawLine(delete.x - arm, delete.y - arm, delete.x + arm, delete.y + arm, mControlLinePaint);
        canvas.drawLine(delete.x - arm, delete.y + arm, delete.x + arm, delete.y - arm, mControlLinePaint);

        // Rotate and scale control: a double arrow at the bottom-right corner, pointing out of the
        // sticker's centre.
        PointF control = corner(1, 1);
        canvas.drawCircle(control.x, control.y, mControlRadius, mControlPaint);
        save = canvas.save();
        canvas.translate(control.x, control.y);
        canvas.rotate(mDegree + 45);
        canvas.drawLine(-arm * 1.3f, 0, arm * 1.3f, 0, mControlLinePaint);
        canvas.drawLine(arm * 1.3f, 0, arm * 0.5f, -arm * 0.7f, mControlLinePaint);
        canvas.drawLine(-arm * 1.3f, 0, -arm * 0.5f, arm * 0.7f, mControlLinePaint);
        canvas.restoreToCount(save);
    }

    private boolean isNear(PointF point, float x, float y) {
        float dx = point.x - x;
        float dy = point.y - y;
        return dx * dx + dy * dy <= mControlRadius * mControlRadius * 2.25f;
    }

    /**
     * Whether (x, y) lies on the rotated sticker: the point is turned back by the degree and
     * compared with the unrotated half sizes.
     */
    private boolean isOnSticker(float x, float y) {
        float[] pt = new float[]{x, y};
        mMatrix.reset();
        mMatrix.postTranslate(-mCenterPoint.x, -mCenterPoint.y);
        mMatrix.postRotate(-mDegree);
        mMatrix.mapPoints(pt);
        return Math.abs(pt[0]) <= halfWidth() && Math.abs(pt[1]) <= halfHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mEditable && isNear(corner(-1, -1), x, y)) {
                    mMode = MODE_DELETE;
                } else if (mEditable && isNear(corner(1, 1), x, y)) {
                    mMode = MODE_ROTATE_SCALE;
                } else if (isOnSticker(x, y)) {
                    mMode = MODE_DRAG;
                    setEditable(true);
                } else {
                    mMode = MODE_NONE;
                    return false;
                }
                mLastPoint.set(x, y);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mCenterPoint.offset(x - mLastPoint.x, y - mLastPoint.y);
                    invalidate();
                } else if (mMode == MODE_ROTATE_SCALE) {
                    rotateAndScale(mLastPoint.x, mLastPoint.y, x, y);
                }
                mLastPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (mMode == MODE_DELETE && isNear(corner(-1, -1), x, y) && mCallback != null) {
                    mMode = MODE_NONE;
                    mCallback.onDelete();
                    return true;
                }
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * The control moves from (x0, y0) to (x1, y1): the sticker turns by the change of the angle
     * round its centre and grows by the change of the distance from it.
     */
    private void rotateAndScale(float x0, float y0, float x1, float y1) {
        float dx0 = x0 - mCenterPoint.x;
        float dy0 = y0 - mCenterPoint.y;
        float dx1 = x1 - mCenterPoint.x;
        float dy1 = y1 - mCenterPoint.y;
        double d0 = Math.hypot(dx0, dy0);
        double d1 = Math.hypot(dx1, dy1);
        if (d0 > 0 && d1 > 0) {
            setImageScale((float) (mScale * d1 / d0));
            double angle0 = Math.toDegrees(Math.atan2(dy0, dx0));
            double angle1 = Math.toDegrees(Math.atan2(dy1, dx1));
            mDegree = (float) ((mDegree + angle1 - angle0) % 360);
        }
        invalidate();
    }

    public interface Callback {
        void onDelete();
    }
}
