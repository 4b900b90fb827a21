package com.quadara.elnolin.android.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.quadara.elnolin.android.widget.CustomImageView;

/**
 * Image view with pinch zoom, drag and double-tap zoom, through a PhotoViewAttacher. The picture
 * is refitted each time it or the view's size changes.
 */
public class PhotoView extends CustomImageView {

    private PhotoViewAttacher mAttacher;
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAttacher = new PhotoViewAttacher(this);
        // A scale type from the layout, read before the attacher existed, is handed over now.
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws with MATRIX; other types set how the attacher fits the picture.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else if (mAttacher != null) {
            mAttacher.setScaleType(scaleType);
        } else {
            mPendingScaleType = scaleType;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mAttacher != null ? mAttacher.getScaleType() : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && mAttacher != null) {
            mAttacher.update();
        }
        return changed;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public void setOnViewDoubleTapListener(PhotoViewAttacher.OnViewDoubleTapListener listener) {
        mAttacher.setOnViewDoubleTapListener(listener);
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }

    public void setMinScale(float minScale) {
        mAttacher.setMinScale(minScale);
    }

    public void setMidScale(float midScale) {
        mAttacher.setMidScale(midScale);
    }

    public void setMaxScale(float maxScale) {
        mAttacher.setMaxScale(maxScale);
    }

    /**
     * Drops the picture and any zoom, so a page that is thrown away keeps no bitmap.
     */
    public void clear() {
        setImageDrawable(null);
    }
}
