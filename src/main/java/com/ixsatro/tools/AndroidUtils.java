/*
 * Stateless static helpers. Each call stands alone and shares only the TAG used in log lines. They
 * cover dp conversion, device and package details, media reading, soft-keyboard control, network
 * checks and list measuring. Package lookups, the media reader and the cover writer catch their
 * own exceptions, log them through LogUtils, and return a neutral 0 or "" instead of throwing. All
 * three network checks go through getActiveNetwork, so they only ever look at the currently active
 * connection.
 */
package com.ixsatro.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device, app and view helpers of the live module.
 */
public class AndroidUtils {

	private static final String TAG = "AndroidUtils";

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1 dp at density
		// 1.5 gives 1.5 + 0.5 = 2.0, which becomes 2 instead of 1.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Maker, model and Android version, e.g. "Google Pixel 4 10".
	 */
	public static String getPhoneInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
	}

	public static int getAppVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package yields 0 instead of an exception.
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The UMENG_APPKEY meta-data of the manifest; "" when it is not there.
	 */
	public static String getUmengAppKey(Context context) {
		return getMetaData(context, "UMENG_APPKEY");
	}

	/**
	 * The UMENG_CHANNEL meta-data of the manifest; "" when it is not there.
	 */
	public static String getUmengCHANNELName(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed. metaData is null when the manifest declares no meta-data at
			// all, and get returns null for a key that is absent.
			if (info.metaData != null && info.metaData.get(name) != null) {
				// String.valueOf also covers meta-data the manifest parsed as a number, turning it
				// back into text.
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
		}
		return "";
	}

	/**
	 * Length of a media file in milliseconds; 0 when it cannot be read.
	 */
	public static long getMediaDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The value read from the file is in milliseconds and arrives as text, so it is parsed
			// here.
			return StringUtils.toLong(duration);
		} catch (Exception e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
			return 0;
		} finally {
			try {
				// Released in finally so the retriever is freed on both the success path and the
				// failure path. A failure while releasing is only logged, so the duration already
				// chosen is still returned.
				retriever.release();
			} catch (Exception e) {
				LogUtils.w(TAG, LogUtils.getStackTraceString(e));
			}
		}
	}

	/**
	 * Same as getMediaDuration: the length in milliseconds.
	 */
	public static long getMediaDurationTime(String path) {
		return getMediaDuration(path);
	}

	/**
	 * Makes a cover picture of the video and saves it as a JPEG beside the app's files; returns its
	 * path, or "" when no frame could be taken.
	 */
	public static String getVideoThumbnail(Context context, String videoPath) {
		// Returns null when no frame can be decoded. That case returns "" before any file is
		// created.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return "";
		}
		// The file name comes from the video's own file name, so "/a/clip.mp4" becomes
		// "thumb_clip.mp4.jpg". Two videos with the same name share one cover file, and the later
		// call overwrites the earlier one.
		File file = new File(context.getFilesDir(), "thumb_" + new File(videoPath).getName() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
			return "";
		} finally {
			// out is still null if the FileOutputStream constructor threw, so close is only called
			// on a stream that was opened.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.w(TAG, LogUtils.getStackTraceString(e));
				}
			}
		}
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Falls back to the decor view so a window token is still available when no view has
			// focus.
			view = activity.getWindow().getDecorView();
		}
		hideKeyboard(view);
	}

	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, EditText editText) {
		if (editText == null) {
			return;
		}
		// Focus comes first because showSoftInput acts on the view that has focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT asks for the keyboard without forcing it open.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnect(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Looks only at the active network. A Wi-Fi link that is connected but not active gives
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Height that all rows of the list take, with the dividers between them.
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build every row fresh, which
			// costs one view per row on long lists.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED lets each row take its natural height with no width limit, so wrapped
			// text may measure shorter than it would on screen.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// Adds one divider between each pair of rows. For example, 3 rows of 50 px with 2 px
		// dividers give 150 + 2 × 2 = 154. Math.max keeps an empty adapter at 0 instead of
		// subtracting one divider.
		return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}
}
