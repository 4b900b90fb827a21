/*
 * Maps each kind of media, such as camera shots, recordings, edited, thumbnail and crop images,
 * audio, video, stickers and filter output, to a fixed folder. Names are built from a TimeUtil
 * timestamp, system millis or caller text. Methods make missing parent folders; several also
 * create the empty file, while others only build a File path. Failures are printed rather than
 * thrown, so a returned File may not exist, and a few methods return null.
 */
package com.quadara.elnolin.android.tools.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files live under "elnolin/..." on external storage. When creation throws IOException, most methods
 * retry the same relative path in the application cache dir.
 */
public class FileCreateUtil {
	public static File createCameraImageFile(Context context) {
		String date = TimeUtil.getDateTimeForm();
		String name = "elnolin_" + date;
		File image = null;
		try {
			// mkdirs results are ignored; if the folder cannot be made, createNewFile throws
			// IOException, and that is what routes the call to the cache copy below.
			File dir = new File(Environment.getExternalStorageDirectory(), "elnolin/elnolin");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			image = new File(dir, name + ".jpg");
			// createNewFile returns false without error when the file exists, so two calls with
			// the same timestamp string get the same file.
			image.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
			File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/elnolin");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				image = new File(dir, name + ".jpg");
				image.createNewFile();
			} catch (IOException e1) {
				// If the cache copy also fails, the File is still returned, pointing at the cache
				// path even though nothing was created there.
				e1.printStackTrace();
			}
		}
		return image;
	}

	public static File createCameraRecordFile(Context context) {
		String date = TimeUtil.getVideoDateTimeForm();
		File vedioFile = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"elnolin/elnolin/video");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the timestamp alone, taken from the video variant of TimeUtil.
			vedioFile = new File(dir, date + ".mp4");
			vedioFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/elnolin/video");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				vedioFile = new File(dir, date + ".mp4");
				vedioFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return vedioFile;
	}

	public static File createEditImageFile(Context context, String name) {
		String date = TimeUtil.getDateTimeForm();
		String imageName = "elnolin_" + date + "_" + name;
		File image = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"elnolin/picture/tmp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			image = new File(dir, imageName + ".jpg");
			image.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
			File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/picture/tmp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				image = new File(dir, imageName + ".jpg");
				image.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return image;
	}

	public static File createThumbImageFile(Context context, String fileName) {
		String date = TimeUtil.getDateTimeForm();
		String imageName = fileName + "_" + date + "_thumb";
		File image = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"elnolin/picture/thumb");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Thumbnails take the .yo extension as given, after the caller name, the timestamp and
			// _thumb.
			image = new File(dir, imageName + ".yo");
			image.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
			File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/picture/thumb");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				image = new File(dir, imageName + ".yo");
				image.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return image;
	}

	public static File createCropImageFile(Context context) {
		String timeStamp = System.currentTimeMillis() + "";
		String prefix = "temp_" + timeStamp + "_";
		// This folder is made outside the try, and a failed mkdirs shows up as an IOException from
		// createTempFile.
		File dir = new File(Environment.getExternalStorageDirectory(),
				"elnolin/temp/crop");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File imageFile = null;
		try {
			// createTempFile inserts a generated part between prefix and suffix, so each call
			// yields a new file even within the same millisecond; null is returned when both
			// attempts fail.
			imageFile = File.createTempFile(prefix, ".elnolin", dir);
		} catch (IOException e1) {
			e1.printStackTrace();
			File file = new File(context.getApplicationContext().getCacheDir(), "elnolin/temp/crop");
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				imageFile = File.createTempFile(prefix, ".elnolin", file);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return imageFile;
	}

	public static File createCacheImageDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"elnolin/temp");
		if (!dir.exists()) {
			// Only this no-argument variant reports a failed mkdirs, by returning null; the
			// context variant below returns the folder whether or not it was made.
			if (!dir.mkdirs()) {
				return null;
			}
		}
		return dir;
	}
	
	public static File createCacheImageDirectory(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	public static File createAudioFile(){
		// The name is the current millis with no extension. Only the parent folder is made, and
		// the file itself is left for the caller to write.
		File file = new File(
				new File(Environment.getExternalStorageDirectory(),
						"elnolin/audio"), System.currentTimeMillis() + "");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * Builds the path only; checkFilterFold and checkEditFold are what create these two folders.
	 */
	public static File getFilterPath(String fileName) {
		return new File(new File(Environment.getExternalStorageDirectory(),
				"elnolin/picture/filter"), fileName);
	}

	public static File getEditPath(String fileName) {
		return new File(new File(Environment.getExternalStorageDirectory(),
				"elnolin/picture/tmp"), fileName);
	}
	
	public static File getAudioLocalPath(String urlString,String fileName){
		return new File(new File(Environment.getExternalStorageDirectory(),
				"elnolin/audio"), fileName);
	}
	
	/**
	 * 检查是否存在该文件夹，没有则创建
	 */
	public static void checkFilterFold() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"elnolin/picture/filter");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 检查是否存在该文件夹，没有则创建
	 */
	public static void checkEditFold() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"elnolin/picture/tmp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static File getImageLocalPath(Context context, String urlString) {
		// The last /-separated segment becomes the name with .jpg added: "a/b/pic" gives pic.jpg,
		// and split drops a trailing empty segment, so "a/b/" gives b.jpg.
		String[] names = urlString.split("/");
		String name = names[names.length - 1];
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"elnolin/elnolin");
			if (!file.exists()) {
				file.mkdirs();
			}
			return new File(new File(Environment.getExternalStorageDirectory(),
					"elnolin/elnolin"), name + ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			File file = new File(context.getCacheDir(), "elnolin/elnolin");
			if (!file.exists()) {
				file.mkdirs();
			}
			return new File(new File(context.getCacheDir(), "elnolin/elnolin"),
					name + ".jpg");
		}
	}

	public static File createVideoPath(Context context, String name) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"elnolin/video");
			if (!file.exists()) {
				file.mkdirs();
			}
			File video = new File(new File(
					Environment.getExternalStorageDirectory(), "elnolin/video"),
					"VIDEO_" + name + ".mp4");
			// An IOException here, such as one from a missing folder, sends the call to the cache
			// fallback.
			video.createNewFile();
			return video;
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback writes to cache "elnolin/elnolin", not to a video folder.
			File file = new File(context.getCacheDir(), "elnolin/elnolin");
			if (!file.exists()) {
				file.mkdirs();
			}
			File video = new File(new File(context.getCacheDir(), "elnolin/elnolin"), "VIDEO_"
					+ name + ".mp4");
			// A second failure is ignored without logging, and the uncreated cache path is
			// returned.
			try {
				video.createNewFile();
			} catch (Exception e1) {
			}
			return video;
		}
	}

	public static File createVideoThumbPath(Context context, String name) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"elnolin/video");
			if (!file.exists()) {
				file.mkdirs();
			}
			// Only the folder is ensured. The thumbnail is named with the Thumbnal_ prefix as
			// written and no extension, and the file is not created.
			File video = new File(new File(
					Environment.getExternalStorageDirectory(), "elnolin/video"),
					"Thumbnal_" + name);
			return video;
		} catch (Exception e) {
			e.printStackTrace();
			File file = new File(context.getCacheDir(), "elnolin/elnolin");
			if (!file.exists()) {
				file.mkdirs();
			}
			File video = new File(new File(context.getCacheDir(), "elnolin/elnolin"), "Thumbnal_"
					+ name);
			return video;
		}
	}

	public static File getStickerLocalPath(Context context, String urlString) {
		String[] names = urlString.split("/");
		// Needs at least two segments: "x/pack7/a.png" maps to sticker1/pack7/a.png in internal
		// files storage, and folders are not created here.
		if (names.length < 2) {
			return null;
		}
		String stickerKey = names[names.length - 2];
		String name = names[names.length - 1];
		return new File(new File(context.getFilesDir(), "elnolin/sticker1/"
				+ stickerKey), name);
	}

	public static File getFilterFile(Context context, String filterKey) {

		// The name depends only on filterKey, so repeated calls for one key reuse the same cache
		// file; there is no external-storage attempt.
		String name = "elnolin_filter_" + filterKey;
		File file = null;
		try {
			File dir = new File(context.getApplicationContext().getCacheDir(), "elnolin/picture/tmp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, name + ".jpg");
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
