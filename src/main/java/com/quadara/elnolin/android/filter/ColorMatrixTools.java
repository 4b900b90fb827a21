package com.quadara.elnolin.android.filter;

import android.graphics.ColorMatrix;

/**
 * The photo filters of the filter screen, each a 4x5 colour matrix in ColorMatrix's row-major
 * order (20 floats). Index 0 is the unfiltered original; EditBean.getFilter() indexes this table.
 */
public class ColorMatrixTools {

    private static float[][] sMatrixs;

    /**
     * Built once and shared; callers copy a row before changing it (FilterBitmapDrawable clones).
     */
    public static synchronized float[][] getMatrixs() {
        if (sMatrixs == null) {
            sMatrixs = new float[][]{
                    original(),
                    saturation(0f),
                    sepia(),
                    scale(1.1f, 1.0f, 0.85f, 8f),
                    scale(0.85f, 1.0f, 1.1f, 0f),
                    saturation(1.6f),
                    fade(),
                    contrast(saturation(0f), 1.4f),
            };
        }
        return sMatrixs;
    }

    private static float[] original() {
        return new ColorMatrix().getArray().clone();
    }

    private static float[] saturation(float s) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(s);
        return cm.getArray().clone();
    }

    private static float[] sepia() {
        return new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0};
    }

    /**
     * Scales the red, green and blue channels and adds offset (0-255 units) to red.
     */
    private static float[] scale(float r, float g, float b, float offset) {
        return new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0};
    }

    /**
     * Half saturation with the blacks lifted, a washed-out look.
     */
    private static float[] fade() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.5f);
        ColorMatrix lift = new ColorMatrix(new float[]{
                0.85f, 0, 0, 0, 30,
                0, 0.85f, 0, 0, 30,
                0, 0, 0.85f, 0, 30,
                0, 0, 0, 1, 0});
        cm.postConcat(lift);
        return cm.getArray().clone();
    }

    /**
     * Stretches the channels of matrix around mid grey by factor c.
     */
    private static float[] contrast(float[] matrix, float c) {
        float t = 128f * (1f - c);
        ColorMatrix cm = new ColorMatrix(matrix);
        cm.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0}));
        return cm.getArray().clone();
    }
}
