package com.ixsatro.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers of the profile, album and verification screens: crop, scale, rotate and save.
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * Longest side a picked picture is scaled down to.
	 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Where the crop screen writes its result; set by cropImg.
	 */
	public static Uri cropImgUri;

	/**
	 * A system crop request for a square picture of 600 x 600, written to cropImgUri.
	 */
	public static Intent cropImg(Uri uri) {
		cropImgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_img_.jpeg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Reads the picture behind uri, sampled down so its longest side is near 1280; null when it
	 * cannot be read.
	 */
	public static Bitmap scaleBitmapSize(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.w(TAG, LogUtils.getStackTraceString(e));
				}
			}
		}
	}

	/**
	 * The bitmap turned clockwise by angle degrees.
	 */
	public static Bitmap rotaingImageView(Bitmap bitmap, int angle) {
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		return rotaingImageView(bitmap, degree);
	}

	/**
	 * Saves the bitmap as dir/name (PNG when the name ends in .png, else JPEG) and returns the
	 * file's path; null when it cannot be written.
	 */
	public static String saveBitmap(File dir, String name, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.w(TAG, LogUtils.getStackTraceString(e));
				}
			}
		}
	}

	public static String saveBitmap(String dir, String name, Bitmap bitmap) {
		return saveBitmap(new File(dir), name, bitmap);
	}

	/**
	 * Turns the bitmap upright as the EXIF orientation of its saved file says. path is the file's
	 * full path or its name inside dir.
	 */
	public static Bitmap setrotaingImage(File dir, String path, Bitmap bitmap) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(dir, path);
		}
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
		}
		return rotaingImageView(bitmap, degree);
	}
}
