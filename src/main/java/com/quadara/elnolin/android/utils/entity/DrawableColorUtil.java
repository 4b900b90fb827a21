/*
 * Static factories that turn color and dimension resource IDs into shaped drawables (rounded
 * rectangles with or without an outline, circles, half circles and triangles), plus
 * StateListDrawable wrappers that show another look while pressed. Each method resolves colors
 * with ContextCompat.getColor and sizes through the context's Resources before calling the shape's
 * constructor. Callers therefore pass resource IDs, except for the triangle's size, which goes
 * through as a raw number. Nothing is kept between calls.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.CircleColorDrawable;
import com.quadara.elnolin.android.tools.image.imageloader.HalfCircleDrawable;
import com.quadara.elnolin.android.tools.image.imageloader.RoundedColorDrawable;
import com.quadara.elnolin.android.tools.image.imageloader.TriangleColorDrawable;

public class DrawableColorUtil {
    public static Drawable getRoundColorDrawable(
            Context context, int backgroundColorRes, int radiusDps) {
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        // radiusDps is a dimension resource ID, not a dp count. getDimensionPixelSize converts it
        // to pixels for the current density, rounding the result and giving at least 1 for any
        // non-zero dimension.
        int radiusPixel = context.getResources().getDimensionPixelSize(radiusDps);
        return new RoundedColorDrawable(backgroundColor, radiusPixel);
    }

    public static Drawable getHollowRoundColorDrawable(
            Context context, int backgroundColorRes, int radiusDps, int strokeWidth, int strokeColorRes) {
        // A resource ID of 0 skips the lookup and yields color int 0, which in ARGB is fully
        // transparent. This lets a caller draw an outline with no fill. The stroke color on the
        // next line follows the same rule.
        int backgroundColor = backgroundColorRes == 0 ? 0 : ContextCompat.getColor(context, backgroundColorRes);
        int strokeColor = strokeColorRes == 0 ? 0 : ContextCompat.getColor(context, strokeColorRes);
        int radiusPixel = context.getResources().getDimensionPixelSize(radiusDps);
        int widthPixel = context.getResources().getDimensionPixelSize(strokeWidth);
        return new RoundedColorDrawable(backgroundColor, radiusPixel, widthPixel, strokeColor);
    }

    public static Drawable getTriangleColorDrawable(
            Context context, int backgroundColorRes, int radiusDps) {
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        // Unlike the rounded variants, radiusDps reaches the constructor unchanged with no
        // resource lookup, so here it is a plain number, not a dimension resource ID.
        return new TriangleColorDrawable(backgroundColor, radiusDps);
    }

    public static Drawable getCircleColorDrawable(Context context, int backgroundColorRes) {
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        return new CircleColorDrawable(backgroundColor);
    }

    public static Drawable getHollowCircleColorDrawable(
            Context context, int backgroundColorRes, int radiusDps, int strokeColorRes) {
        // A background ID of 0 falls back to R.color.primary rather than to transparent, unlike
        // the stroke color on the next line.
        int backgroundColor =
                ContextCompat.getColor(
                        context,
                        backgroundColorRes == 0 ? R.color.primary : backgroundColorRes);
        int strokeColor = strokeColorRes == 0 ? 0 : ContextCompat.getColor(context, strokeColorRes);
        // The radiusDps resource is resolved to pixels and passed as the constructor's second
        // argument, next to the stroke color.
        int widthPixel = context.getResources().getDimensionPixelSize(radiusDps);
        return new CircleColorDrawable(backgroundColor, widthPixel, strokeColor);
    }

    /**
     * Both colors are resource IDs. StateListDrawable uses the first added state set that matches,
     * so the pressed entry must be added before the WILD_CARD entry. In the reverse order the
     * wildcard would match every state and the press color would never show.
     */
    public static StateListDrawable getClickableDrawable(
            Context context, int backgroundColorRes, int pressColor) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(
                new int[] { android.R.attr.state_pressed },
                new ColorDrawable(ContextCompat.getColor(context, pressColor)));
        listDrawable.addState(
                StateSet.WILD_CARD,
                new ColorDrawable(ContextCompat.getColor(context, backgroundColorRes)));
        return listDrawable;
    }

    /**
     * Uses the same pressed-then-wildcard order as above, for callers that already hold both
     * drawables.
     */
    public static StateListDrawable getClickableDrawable(
            Drawable originalDrawable, Drawable pressDrawable) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        listDrawable.addState(StateSet.WILD_CARD, originalDrawable);
        return listDrawable;
    }

    /**
     * Circle-shaped counterpart of the color version above; the same state order rule applies.
     */
    public static StateListDrawable getCircleClickableDrawable(
            Context context, int backgroundColorRes, int pressColor) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(
                new int[] { android.R.attr.state_pressed },
                new CircleColorDrawable(ContextCompat.getColor(context, pressColor)));
        listDrawable.addState(
                StateSet.WILD_CARD,
                new CircleColorDrawable(
                        ContextCompat.getColor(
                                context,
                                backgroundColorRes)));
        return listDrawable;
    }

    public static Drawable getHalfCircleDrawable(Context context, int backgroundColorRes) {
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        return new HalfCircleDrawable(backgroundColor);
    }

    public static Drawable getHalfPressCircleDrawable(Context context, int backgroundColorRes) {
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        // The mask clears the top bit of the alpha byte. Opaque 0xFF336699 becomes 0x7F336699
        // (alpha 255 to 127), and alpha 0xC0 (192) becomes 0x40 (64). Any color whose alpha is
        // already below 128 is left unchanged.
        int halfBackground = backgroundColor & 0x7fffffff;
        return new HalfCircleDrawable(halfBackground);
    }

    public static Drawable getHalfCircleDrawable(
            Context context, int backgroundColorRes, int radiusDps, int strokeColorRes) {
        int backgroundColor =
                ContextCompat.getColor(
                        context,
                        backgroundColorRes == 0 ? R.color.primary : backgroundColorRes);
        int strokeColor = strokeColorRes == 0 ? 0 : ContextCompat.getColor(context, strokeColorRes);
        // getDimensionPixelSize rounds, while getHalfCircleDrawableOffset below uses
        // getDimensionPixelOffset, which truncates. A 1.5px dimension gives 2 here and 1 there.
        int widthPixel = context.getResources().getDimensionPixelSize(radiusDps);
        return new HalfCircleDrawable(backgroundColor, widthPixel, strokeColor);
    }

    public static Drawable getHalfCircleDrawableOffset(
            Context context, int backgroundColorRes, int radiusDps, int strokeColorRes) {
        int backgroundColor =
                ContextCompat.getColor(
                        context,
                        backgroundColorRes == 0 ? R.color.primary : backgroundColorRes);
        int strokeColor = strokeColorRes == 0 ? 0 : ContextCompat.getColor(context, strokeColorRes);
        int roundCornerRadius = context.getResources().getDimensionPixelOffset(radiusDps);
        return new HalfCircleDrawable(backgroundColor, roundCornerRadius, strokeColor);
    }
}
