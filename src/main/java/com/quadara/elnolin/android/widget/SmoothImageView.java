package com.quadara.elnolin.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that grows out of a thumbnail into the full view and shrinks back into it. The thumbnail
 * is given by setOriginalInfo in screen coordinates. transformIn() animates from the thumbnail
 * (its centre-cropped look) to the whole picture fitted in the view over a black backdrop that
 * fades in; transformOut() runs the other way with the backdrop fading out. When an animation
 * ends, the TransformListener gets its mode: STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2).
 */
public class SmoothImageView extends AppCompatImageView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private static final long TRANSFORM_DURATION = 300L;

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;

    private int mState = STATE_NORMAL;
    private float mFraction;
    private ValueAnimator mAnimator;
    private TransformListener mTransformListener;

    private final Paint mBackgroundPaint = new Paint();
    private final RectF mStartRect = new RectF();
    private final RectF mEndRect = new RectF();
    private final RectF mCurrentRect = new RectF();
    private float mStartScale;
    private float mEndScale;

    public SmoothImageView(Context context) {
        super(context);
        init();
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBackgroundPaint.setColor(Color.BLACK);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Size of the thumbnail and its top-left corner on the screen.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    public void transformIn() {
        startTransform(STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT);
    }

    private void startTransform(final int state) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mState = state;
        mFraction = 0f;
        // The geometry is worked out on the first frame, once the view has its size.
        mStartScale = -1f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(TRANSFORM_DURATION);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                mState = STATE_NORMAL;
                invalidate();
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(state);
                }
            }
        });
        invalidate();
        mAnimator.start();
    }

    /**
     * Thumbnail rect in this view's coordinates, and the picture fitted in the view; the scales
     * are those of a centre crop into the thumbnail and of a centre fit into the view.
     */
    private void computeGeometry(Drawable d) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float thumbLeft = mOriginalLocationX - location[0];
        float thumbTop = mOriginalLocationY - location[1];
        RectF thumbRect = new RectF(thumbLeft, thumbTop, thumbLeft + mOriginalWidth, thumbTop + mOriginalHeight);

        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        float thumbScale = Math.max((float) mOriginalWidth / dw, (float) mOriginalHeight / dh);
        float fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        float fitWidth = dw * fitScale;
        float fitHeight = dh * fitScale;
        RectF fitRect = new RectF((getWidth() - fitWidth) / 2, (getHeight() - fitHeight) / 2,
                (getWidth() + fitWidth) / 2, (getHeight() + fitHeight) / 2);

        if (mState == STATE_TRANSFORM_IN) {
            mStartRect.set(thumbRect);
            mStartScale = thumbScale;
            mEndRect.set(fitRect);
            mEndScale = fitScale;
        } else {
            mStartRect.set(fitRect);
            mStartScale = fitScale;
            mEndRect.set(thumbRect);
            mEndScale = thumbScale;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_NORMAL) {
            super.onDraw(canvas);
            return;
        }
        // The backdrop fades in on the way in and out on the way back.
        float alpha = mState == STATE_TRANSFORM_IN ? mFraction : 1f - mFraction;
        mBackgroundPaint.setAlpha((int) (255 * alpha));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);

        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        if (mStartScale < 0) {
            computeGeometry(d);
        }
        float f = mFraction;
        mCurrentRect.set(mStartRect.left + (mEndRect.left - mStartRect.left) * f,
                mStartRect.top + (mEndRect.top - mStartRect.top) * f,
                mStartRect.right + (mEndRect.right - mStartRect.right) * f,
                mStartRect.bottom + (mEndRect.bottom - mStartRect.bottom) * f);
        float scale = mStartScale + (mEndScale - mStartScale) * f;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();

        Rect oldBounds = new Rect(d.getBounds());
        d.setBounds(0, 0, dw, dh);
        int save = canvas.save();
        canvas.clipRect(mCurrentRect);
        // The picture is centred in the current rect, so the clip crops it evenly on both sides.
        canvas.translate(mCurrentRect.centerX() - dw * scale / 2, mCurrentRect.centerY() - dh * scale / 2);
        canvas.scale(scale, scale);
        d.draw(canvas);
        canvas.restoreToCount(save);
        d.setBounds(oldBounds);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    public interface TransformListener {
        void onTransformComplete(int mode);
    }
}
