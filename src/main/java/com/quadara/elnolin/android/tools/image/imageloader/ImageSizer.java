/*
 * Sizes views through their layout params based on image dimensions and starts loading images into
 * them. resizeImage arranges up to four ImageViews inside a RelativeLayout using left and top
 * margins, then asks ImageCreater to show a rounded image in each visible view. The other resize
 * helpers each set one view's width and height from an image's size, with their own caps. getSize
 * parses "W*H" strings in the format that toString writes. Grid math uses the system screen width
 * and a padding of 16 dp.
 */
package com.quadara.elnolin.android.tools.image.imageloader;

import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.util.List;

public class ImageSizer {

    /**
     * Matches only digits, a literal asterisk, then digits, with nothing else.
     */
    public static final String ImageSizeRegular = "[0-9]+\\*[0-9]+";

    public static String toString(final Point point) {
        return point.x + "*" + point.y;
    }

    /**
     * ivs needs at least four views, each laid out with RelativeLayout params, and result may hold
     * 1 to 4 URLs. All four views are cleared first so old images do not linger. Any other count
     * leaves them cleared without changing their visibility. sizes is read only in the
     * single-image case.
     */
    public static void resizeImage(final ImageView[] ivs, final List<String> result,
                                   final List<Point> sizes) {
        final int itemCount = result.size();
        // 16 dp in pixels; at a density of 3 this is 48.
        final int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 16);
        // This builder is used only to clear the views; the loads below use a separate SIZE_MIDDLE
        // builder.
        ImageCreater creater = ImageCreater.getImageBuilder(ivs[0].getContext(), 0);
        creater.clear(ivs[0]);
        creater.clear(ivs[1]);
        creater.clear(ivs[2]);
        creater.clear(ivs[3]);
        switch (itemCount) {
            case 1:
                ivs[0].setVisibility(View.VISIBLE);
                ivs[1].setVisibility(View.GONE);
                ivs[2].setVisibility(View.GONE);
                ivs[3].setVisibility(View.GONE);

                if (sizes != null && sizes.size() > 0) {
                    Point size = sizes.get(0);
                    int tmpW = size.x;
                    int tmpH = size.y;

                    // Half the width that remains after three paddings. Example: a 1080 px screen
                    // with padding 48 gives (1080 - 144) / 2 = 468.
                    int maxWidth = (Resources.getSystem().getDisplayMetrics().widthPixels
                            - padding * 3) / 2;

                    resizePostImageView(ivs[0], tmpW, tmpH, maxWidth);
                } else {
                    int maxWidth = (Resources.getSystem().getDisplayMetrics().widthPixels
                            - padding * 3) / 2;
                    // A 1x1 size makes the single view square.
                    resizePostImageView(ivs[0], 1, 1, maxWidth);
                }

                ((RelativeLayout.LayoutParams) ivs[0].getLayoutParams()).setMargins(padding, 0,
                        0, 0);
                ImageCreater.getImageBuilder(ivs[0].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[0], result.get(0));
                break;
            case 2:
                ivs[0].setVisibility(View.VISIBLE);
                ivs[1].setVisibility(View.VISIBLE);
                ivs[2].setVisibility(View.GONE);
                ivs[3].setVisibility(View.GONE);

                // Two equal squares. The second view's left margin 2 * padding + size leaves one
                // padding gap between the two.
                int size = (Resources.getSystem().getDisplayMetrics().widthPixels -
                        padding * 3) / 2;
                ivs[0].getLayoutParams().width = size;
                ivs[0].getLayoutParams().height = size;

                ivs[1].getLayoutParams().width = size;
                ivs[1].getLayoutParams().height = size;

                ((RelativeLayout.LayoutParams) ivs[0].getLayoutParams()).setMargins(padding, 0,
                        0, 0);
                ((RelativeLayout.LayoutParams) ivs[1].getLayoutParams()).setMargins(
                        padding * 2 + size, 0, 0, 0);

                ImageCreater.getImageBuilder(ivs[0].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[0], result.get(0));

                ImageCreater.getImageBuilder(ivs[0].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[1], result.get(1));
                break;
            case 3:
                ivs[0].setVisibility(View.VISIBLE);
                ivs[1].setVisibility(View.VISIBLE);
                ivs[2].setVisibility(View.VISIBLE);
                ivs[3].setVisibility(View.GONE);

                // The first view is a square two columns wide, and the other two stack in the
                // third column. Example: 1080 px and padding 48 give size 312 and a 624 px square.
                size = (Resources.getSystem().getDisplayMetrics().widthPixels -
                        padding * 3) / 3;

                ivs[0].getLayoutParams().width = size << 1;
                ivs[0].getLayoutParams().height = size << 1;

                // The two small views plus one padding gap add up to the big view's height: (624 -
                // 48) / 2 = 288 in the example.
                int smallheight = (ivs[0].getLayoutParams().height - padding) / 2;
                Log.i("height", "smallheight : " + smallheight);

                ivs[1].getLayoutParams().width = size;
                ivs[1].getLayoutParams().height = smallheight;

                ivs[2].getLayoutParams().width = size;
                ivs[2].getLayoutParams().height = smallheight;

                ((RelativeLayout.LayoutParams) ivs[0].getLayoutParams()).setMargins(padding, 0,
                        0, 0);
                ((RelativeLayout.LayoutParams) ivs[1].getLayoutParams()).setMargins(
                        (size << 1) + padding * 2, 0, 0, 0);
                ((RelativeLayout.LayoutParams) ivs[2].getLayoutParams()).setMargins(
                        (size << 1) + padding * 2, smallheight + padding, 0, 0);
                ImageCreater.getImageBuilder(ivs[0].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[0], result.get(0));
                ImageCreater.getImageBuilder(ivs[1].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[1], result.get(1));
                ImageCreater.getImageBuilder(ivs[2].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[2], result.get(2));
                break;
            case 4:
                ivs[0].setVisibility(View.VISIBLE);
                ivs[1].setVisibility(View.VISIBLE);
                ivs[2].setVisibility(View.VISIBLE);
                ivs[3].setVisibility(View.VISIBLE);

                // A 2x2 grid of equal squares, with each column and row offset by size plus
                // padding.
                size = (Resources.getSystem().getDisplayMetrics().widthPixels -
                        padding * 3) / 2;

                ivs[0].getLayoutParams().width = size;
                ivs[0].getLayoutParams().height = size;

                ivs[1].getLayoutParams().width = size;
                ivs[1].getLayoutParams().height = size;

                ivs[2].getLayoutParams().width = size;
                ivs[2].getLayoutParams().height = size;

                ivs[3].getLayoutParams().width = size;
                ivs[3].getLayoutParams().height = size;

                ((RelativeLayout.LayoutParams) ivs[0].getLayoutParams()).setMargins(padding, 0,
                        0, 0);
                ((RelativeLayout.LayoutParams) ivs[1].getLayoutParams()).setMargins(
                        2 * padding + size, 0, 0, 0);
                ((RelativeLayout.LayoutParams) ivs[2].getLayoutParams()).setMargins(padding,
                        padding + size, 0, 0);
                ((RelativeLayout.LayoutParams) ivs[3].getLayoutParams()).setMargins(
                        2 * padding + size, padding + size, 0, 0);

                ImageCreater.getImageBuilder(ivs[0].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[0], result.get(0));
                ImageCreater.getImageBuilder(ivs[1].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[1], result.get(1));
                ImageCreater.getImageBuilder(ivs[2].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[2], result.get(2));
                ImageCreater.getImageBuilder(ivs[3].getContext(), ImageCreater.SIZE_MIDDLE)
                        .displayRoundedImage(ivs[3], result.get(3));
                break;
        }
    }

    /**
     * Returns null for empty text, text that does not match the pattern, or a
     * NumberFormatException during parsing. Example: "640*480" gives Point(640, 480).
     */
    public static Point getSize(final String sizeString) {
        if (TextUtils.isEmpty(sizeString)) {
            return null;
        }
        if (sizeString.matches(ImageSizeRegular)) {
            String[] parse = sizeString.split("\\*");
            if (parse.length >= 2) {
                try {
                    int width = NumberUtils.getInt(parse[0]);
                    int height = NumberUtils.getInt(parse[1]);
                    return new Point(width, height);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The width is always maxWidth. The height follows the aspect ratio, clamped between a quarter
     * and four thirds of maxWidth.
     */
    public static void resizePostImageView(final View iv, final int imageWidth,
                                           final int imageHeight, final int maxWidth) {
        if (iv == null) {
            return;
        }

        int width = maxWidth;
        iv.getLayoutParams().width = width;
        // images taller than 3:4 are capped at a height of 4/3 of the width
        if (imageHeight * 3 > imageWidth * 4) {
            iv.getLayoutParams().height = maxWidth * 4 / 3;
        } else {
            // Multiplying before dividing keeps integer precision. Example: maxWidth 468 and image
            // 1000x200 give 93, which is raised to the floor of 117.
            iv.getLayoutParams().height = width * imageHeight / imageWidth;
            if (iv.getLayoutParams().height < maxWidth / 4) {
                iv.getLayoutParams().height = maxWidth / 4;
            }
        }

        Log.i("image", "image size : " + iv.getLayoutParams().width + " * " + iv
                .getLayoutParams().height);
    }

    /**
     * Width is maxWidth and height follows the aspect ratio with no cap; imageWidth must be
     * nonzero.
     */
    public static void resizeFaqImageView(final View iv, final int imageWidth,
                                          final int imageHeight, final int maxWidth) {
        if (iv == null) {
            return;
        }

        iv.getLayoutParams().width = maxWidth;
        iv.getLayoutParams().height = maxWidth * imageHeight / imageWidth;
    }

    /**
     * The longer image side is set to defaultWidthHeight, and the shorter side scales
     * proportionally but never below a third of it. A square image takes the else branch and
     * becomes a square.
     */
    public static void resizeChatImageView(final View iv, final int imageWidth,
                                           final int imageHeight, final int defaultWidthHeight) {
        if (iv != null) {
            if (imageHeight > imageWidth) { // width < height
                int tempWidth;
                tempWidth = imageWidth * defaultWidthHeight / imageHeight;
                // Example: defaultWidthHeight 300 and image 100x900 give a width of 33, which is
                // raised to 100.
                if (tempWidth < (defaultWidthHeight / 3)) {
                    tempWidth = defaultWidthHeight / 3;
                }
                iv.getLayoutParams().width = tempWidth;
                iv.getLayoutParams().height = defaultWidthHeight;
            } else {
                int tempHeight;
                tempHeight = defaultWidthHeight * imageHeight / imageWidth;
                if (tempHeight < (defaultWidthHeight / 3)) {
                    tempHeight = (defaultWidthHeight / 3);
                }
                iv.getLayoutParams().width = defaultWidthHeight;
                iv.getLayoutParams().height = tempHeight;
            }

            // CENTER_CROP lets the image fill the clamped box, cropping whatever overflows.
            if (iv instanceof ImageView) {
                ((ImageView) iv).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Width is viewWidth and height is proportional with no cap; imageWidth must be nonzero.
     */
    public static void resizeSystemChatImageView(final ImageView iv,
                                                 final int imageWidth, final int imageHeight, final int viewWidth) {
        if (iv != null) {
            int viewHeight = imageHeight * viewWidth / imageWidth;
            iv.getLayoutParams().width = viewWidth;
            iv.getLayoutParams().height = viewHeight;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Width is iconWidth and height keeps the image's aspect ratio; imageWidth must be nonzero.
     */
    public static void resizeIndexImageView(final ImageView iv,
                                            final int imageWidth, final int imageHeight, final int iconWidth) {
        if (iv != null) {
            iv.getLayoutParams().width = iconWidth;
            iv.getLayoutParams().height = iconWidth * imageHeight
                    / imageWidth;
        }
    }

}
