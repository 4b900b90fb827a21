package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;

/**
 * Round avatar. The content (a loaded picture, a resource or a drawable set by the caller) is
 * clipped to the circle inside the padding; the background is drawn unclipped, so a round
 * background set by the caller shows as a ring.
 */
public class AvatarImageView extends CustomImageView {

    private final Path mClipPath = new Path();

    public AvatarImageView(Context context) {
        super(context);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Loads the picture as a circle. The default avatar is shown while it loads, so a recycled row
     * never keeps the previous user's face.
     */
    public void setUrl(String url) {
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
                .displayCircleImage(this, url, R.mipmap.user_default);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // The circle fits the shorter side and is centred, e.g. 100x80 gives radius 40 at (50, 40).
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(left + width / 2f, top + height / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
