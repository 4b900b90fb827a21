/*
 * Builds background drawables from resource ids: dimension ids are turned into pixels and color
 * ids resolved through ContextCompat, giving rounded GradientDrawables with optional fill and
 * stroke, or a RoundedColorDrawable.
 */
package com.quadara.elnolin.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.tools.image.imageloader.RoundedColorDrawable;

public class DrawableUtils {
    public static GradientDrawable getRoundRectDrawable(Context context, int radius, int color) {
        // radius is a dimension resource id, and getDimensionPixelOffset truncates it to whole
        // pixels.
        int roundRadius = context.getResources().getDimensionPixelOffset(radius);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(roundRadius);
        int bgColor = ContextCompat.getColor(context, color);
        bg.setColor(bgColor);
        return bg;
    }

    public static GradientDrawable getRoundStrokeDrawable(Context context, int radius, int bgColor, int strokeWidth, int strokeColor) {
        int roundRadius = context.getResources().getDimensionPixelOffset(radius);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(roundRadius);
        // A color id of zero or below leaves the shape unfilled, so only the stroke, if any, is
        // drawn.
        if (bgColor > 0) {
            int fillColor = ContextCompat.getColor(context, bgColor);
            bg.setColor(fillColor);
        }

        // The width is resolved even when no stroke is set, so strokeWidth must still be a valid
        // dimension id.
        int width = context.getResources().getDimensionPixelOffset(strokeWidth);
        if (strokeColor > 0) {
            int sc = ContextCompat.getColor(context, strokeColor);
            bg.setStroke(width, sc);
        }

        return bg;
    }

    public static Drawable getRoundColorDrawable(Context context, int color, int radius) {
        int bgColor = ContextCompat.getColor(context, color);
        // getDimensionPixelSize rounds to the nearest pixel and gives at least 1 px for a nonzero
        // size, unlike the offset call used above.
        return new RoundedColorDrawable(bgColor, context.getResources().getDimensionPixelSize(radius));
    }
}
