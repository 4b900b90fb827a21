package com.quadara.elnolin.android.widget.edit;

import android.graphics.PointF;

/**
 * Placement of one sticker on a photo being edited: the drawable id, its centre in the
 * coordinates of the on-screen preview (null until placed), its scale against the drawable's own
 * size and its rotation in degrees.
 */
public class ElementPic {

    private int id;
    private PointF centerPoint;
    /**
     * 1 shows the sticker at the drawable's own size.
     */
    private float picScale = 1f;
    private float rotate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public float getPicScale() {
        return picScale;
    }

    public void setPicScale(float picScale) {
        this.picScale = picScale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}
