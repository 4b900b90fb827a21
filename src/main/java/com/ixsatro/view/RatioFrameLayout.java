/*
 * Frame layout whose height follows its width by a ratio, unless the parent already fixes the
 * height. The ratio comes from the ratio XML attribute or defaults to 0.56, and setRatio can
 * change it at runtime.
 */
package com.ixsatro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixsatro.R;

public class RatioFrameLayout extends FrameLayout {

    /**
     * The ratio of the dimensions of the view (height:width)
     */
    private float ratio = 0.56f;

    public RatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The current field value is passed as the fallback, so an unset attribute keeps the 0.56
        // default.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        ratio = arr.getFloat(R.styleable.RatioFrameLayout_ratio, ratio);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent wins over the ratio.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: width 1080 with ratio 0.56 gives 604.8, truncated to 604. Both sides are then
        // forced to EXACTLY, so children are measured against these sizes.
        int height = (int) (widthSize * ratio);
        int heightMeasureSpecExact = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        int widthMeasureSpecExact = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpecExact, heightMeasureSpecExact);
    }

    /**
     * requestLayout makes the new ratio take effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;

        requestLayout();
    }
}
