package com.ixsatro.tools;

import android.graphics.Bitmap;

/**
 * A quick blur for backgrounds: the picture is scaled down by scaleRatio and box-blurred in three
 * passes, which the ImageView then stretches back up.
 */
public class FastBlurUtil {

	private static final int RADIUS = 8;

	/**
	 * Returns null for a null bitmap.
	 */
	public static Bitmap toBlur(Bitmap originBitmap, int scaleRatio) {
		if (originBitmap == null) {
			return null;
		}
		if (scaleRatio <= 0) {
			scaleRatio = 1;
		}
		int w = Math.max(1, originBitmap.getWidth() / scaleRatio);
		int h = Math.max(1, originBitmap.getHeight() / scaleRatio);
		Bitmap bitmap = Bitmap.createScaledBitmap(originBitmap, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, RADIUS, true);
			boxBlur(temp, pixels, w, h, RADIUS, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box-blur pass along rows (horizontal) or columns, from src into dst.
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			int a = 0, r = 0, g = 0, b = 0, count = 0;
			for (int i = -radius; i <= radius; i++) {
				if (i >= 0 && i < length) {
					int p = src[index(line, i, w, horizontal)];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
			}
			for (int i = 0; i < length; i++) {
				dst[index(line, i, w, horizontal)] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
				int out = i - radius;
				if (out >= 0) {
					int p = src[index(line, out, w, horizontal)];
					a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
					count--;
				}
				int in = i + radius + 1;
				if (in < length) {
					int p = src[index(line, in, w, horizontal)];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
					count++;
				}
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}
}
