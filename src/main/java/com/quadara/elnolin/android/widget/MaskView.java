package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay for the camera preview: everything outside the centre rect is dimmed and the rect gets a
 * thin white frame, so the user sees which part of the picture is kept. Without a rect nothing is
 * drawn.
 */
public class MaskView extends View {

    private final Paint mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mCenterRect = null;

    public MaskView(Context context) {
        super(context);
        init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAreaPaint.setColor(Color.BLACK);
        mAreaPaint.setStyle(Paint.Style.FILL);
        // 180 of 255 keeps the masked part visible but clearly dark.
        mAreaPaint.setAlpha(180);

        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3);
        mLinePaint.setAlpha(180);
    }

    /**
     * The rect is in this view's coordinates; a copy is kept.
     */
    public void setCenterRect(Rect rect) {
        mCenterRect = rect == null ? null : new Rect(rect);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four bands: above, below, left and right of the rect.
        canvas.drawRect(0, 0, width, mCenterRect.top, mAreaPaint);
        canvas.drawRect(0, mCenterRect.bottom, width, height, mAreaPaint);
        canvas.drawRect(0, mCenterRect.top, mCenterRect.left, mCenterRect.bottom, mAreaPaint);
        canvas.drawRect(mCenterRect.right, mCenterRect.top, width, mCenterRect.bottom, mAreaPaint);
        canvas.drawRect(mCenterRect, mLinePaint);
    }
}
