/*
 * Lets pages in a WebView pick an image from the camera or the gallery and sends the chosen file
 * back to the page. setWebView or setWebViewChromeClient installs a chrome client that stores the
 * page's callback in a field and shows a two-option dialog. The user's choice starts a camera or
 * gallery activity under one of four request codes. onActivityResult matches that code, may resize
 * the image into a new file, passes the URI to the stored callback and then clears it. The camera
 * file path and a camera-permission flag survive activity recreation through the saved-instance
 * bundle, and subclasses get page progress and page-finished events through two empty hooks.
 */
package com.quadara.elnolin.android.web;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseWebActivity extends BaseActivity {
	/**
	 * Bundle key for mCameraPath, so the path of a photo still being taken is not lost if the
	 * activity is recreated while the camera app is in front.
	 */
	private  final String BUNDLE_CAMERA_PATH = "camera_path";

	/**
	 * The _FOR_ANDROID_5 codes answer the Uri[] callback from onShowFileChooser; the other two
	 * answer the single-Uri callback from the openFileChooser overloads.
	 */
	public static final int FILE_CHOOSER_CAMERA_RESULT_CODE = 1001;
	public static final int FILE_CHOOSER_CAMERA_RESULT_CODE_FOR_ANDROID_5 = 1003;
	public static final int FILE_CHOOSER_GALLERY_RESULT_CODE = 1002;
	public static final int FILE_CHOOSER_GALLERY_RESULT_CODE_FOR_ANDROID_5 = 1004;

	private int camereFlag;

	/**
	 * Pending callback from openFileChooser; every delivery path sets it to null afterwards, so
	 * the page gets at most one value per request.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; cancel and failure deliver an empty array rather
	 * than null.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Absolute path of the file the camera app is asked to write into; set by goCamera and read
	 * back in onActivityResult.
	 */
	private String mCameraPath;

	/**
	 * Request code for the runtime camera permission asked for in onCreate.
	 */
	private static final int REQUEST_CAMERA_CODE = 10010;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Re-checks the current grant state of each requested permission instead of reading
		// grantResults, and closes the activity if any is still not granted.
		if (requestCode == REQUEST_CAMERA_CODE) {
			if (!isAllPermissionAllowed(this, permissions)) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		Log.i("camera", "requestCode = " + requestCode);
		// The camera was told to write to mCameraPath through EXTRA_OUTPUT, so on success the
		// result is that file's URI; on cancel null is sent.
		if (requestCode == FILE_CHOOSER_CAMERA_RESULT_CODE) {
			// No page request is waiting, so there is nothing to answer.
			if (null == mUploadMessage)
				return;
			Uri result = null;
			if (resultCode == Activity.RESULT_OK) {
				result = Uri.fromFile(new File(mCameraPath));
			}

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == FILE_CHOOSER_GALLERY_RESULT_CODE) {
			if (null == mUploadMessage)
				return;
            final Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null
					: data.getData();
            if (result != null) {
                // Resizing completes asynchronously; the listener decides whether the page gets
                // the original URI or a resized copy.
                ImageCreater.getImageBuilder(this, 4).getImageResize(result + "", new ImageCreater.OnImageResizeWithWHComplete() {
                    @Override
                    public void onImageResizeComplete(byte[] bytes, int w, int h) {
						if (bytes == null) {
							UtilsFactory.tools().showToast(R.string.picture_error);
						}
                        // Images narrower than 200 pixels pass through unchanged, e.g. a
                        // 150-pixel-wide pick sends the original URI, while a 1200-pixel-wide one
                        // is written to a new crop file whose URI is sent instead.
                        if (w < 200) {
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
							return;
                        }

                        File resize = FileCreateUtil.createCropImageFile(BaseWebActivity.this);
                        FileUtil.saveByteToFile(bytes, resize);

						// The resized copy is sent only if the file was created and is not empty.
						if (resize != null && resize.length() > 0) {
							mUploadMessage.onReceiveValue(Uri.fromFile(resize));
							mUploadMessage = null;
						}
                    }
                });
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
		} else if(requestCode == FILE_CHOOSER_GALLERY_RESULT_CODE_FOR_ANDROID_5){
			if (null == mUploadMessageForAndroid5)
				return;
			// Gallery pick for the Uri[] callback: the URI comes from the returned intent and is
			// null on cancel or empty data.
			final Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null
					: data.getData();
			Log.i("camera", "result : " + result);
			if (result != null) {
				ImageCreater.getImageBuilder(this,4).getImageResize(result+"", new ImageCreater.OnImageResizeWithWHComplete() {
                    @Override
                    public void onImageResizeComplete(byte[] bytes, int w, int h) {
						if (bytes == null) {
							UtilsFactory.tools().showToast(R.string.picture_error);
						}
                        if (w < 200) {
							mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
							mUploadMessageForAndroid5 = null;
							return;
                        }

                        File resize = FileCreateUtil.createCropImageFile(BaseWebActivity.this);
                        FileUtil.saveByteToFile(bytes, resize);

						if (resize != null && resize.length() > 0) {
							mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(resize)});
							mUploadMessageForAndroid5 = null;
						} else {
							// An empty array tells the WebView the selection ended with no file.
							mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
							mUploadMessageForAndroid5 = null;
						}
                    }
                });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
				mUploadMessageForAndroid5 = null;
			}
		}else if(requestCode == FILE_CHOOSER_CAMERA_RESULT_CODE_FOR_ANDROID_5){
		if (null == mUploadMessageForAndroid5)
			return;
		Uri result = null;
		// Some camera apps return a URI in the result intent; when one is present it is sent as
		// is, without resizing.
		if (null != data && resultCode == Activity.RESULT_OK) {
			result = data.getData();
		}
		Log.i("camera", "result : " + result);
		if(result!=null){
			mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			mUploadMessageForAndroid5 = null;
			return;
		}
			// Otherwise the photo is read from mCameraPath, which goCamera asked the camera to
			// fill, and resized by the same 200-pixel rule as a gallery pick.
			if (resultCode == Activity.RESULT_OK) {
				if (!TextUtils.isEmpty(mCameraPath)) {
					result = Uri.fromFile(new File(mCameraPath));
				}
				if (result != null) {
					final Uri cameraResult = result;
					ImageCreater.getImageBuilder(this,4).getImageResize(result+"", new ImageCreater.OnImageResizeWithWHComplete() {
						@Override
						public void onImageResizeComplete(byte[] bytes, int w, int h) {
							if (bytes == null) {
								UtilsFactory.tools().showToast(R.string.picture_error);
							}
							if (w < 200) {
								mUploadMessageForAndroid5.onReceiveValue(new Uri[]{cameraResult});
								mUploadMessageForAndroid5 = null;
								return;
							}

							File resize = FileCreateUtil.createCropImageFile(BaseWebActivity.this);
							FileUtil.saveByteToFile(bytes, resize);

							if (resize != null && resize.length() > 0) {
								mUploadMessageForAndroid5.onReceiveValue(new Uri[]{Uri.fromFile(resize)});
								mUploadMessageForAndroid5 = null;
							} else {
								mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
								mUploadMessageForAndroid5 = null;
							}
						}
					});
					// Returning here skips the empty delivery below; the callback is answered
					// later from the resize listener.
					return;
				}
			}
		// Reached on cancel, or when no camera path is known.
		mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
		mUploadMessageForAndroid5 = null;
	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the camera path and permission flag come from the bundle; on first
		// start the flag comes from the "permission" intent extra.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString(BUNDLE_CAMERA_PATH);
			needPermission = savedInstanceState.getBoolean("permission", false);
		} else {
			needPermission = getIntent().getBooleanExtra("permission", false);
		}

		// Runtime permissions exist only from API 23; only camera permission not yet granted is
		// requested, and the answer arrives in onRequestPermissionsResult.
		if (needPermission && Build.VERSION.SDK_INT >= 23) {
			List<String> permissions = new ArrayList<>();
			permissions.add(Manifest.permission.CAMERA);
			List<String> list = getNotAllowedPermissions(this, permissions);
			if (list != null && list.size() > 0) {
				ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), REQUEST_CAMERA_CODE);
			}
		}
	}

	/**
	 * Installs the same chrome client as setWebView but leaves the WebView's settings and
	 * WebViewClient unchanged.
	 */
	public void setWebViewChromeClient(WebView web) {

		web.setWebChromeClient(new WebChromeClient() {

			// Every openFileChooser form goes to openFileChooserImpl; accept type and capture
			// hints are ignored.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooserImpl(uploadMsg);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
										String capture) {
				openFileChooserImpl(uploadMsg);
			}

			// Returning true tells the WebView the app will answer filePathCallback itself.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 WebChromeClient.FileChooserParams fileChooserParams) {
				openFileChooserImplForAndroid5(filePathCallback);
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				onOutProgressChanged(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The activity title follows the page title.
				setTitle(title);
			}
		});

	}

	/**
	 * Called from MyWebViewClient.onPageFinished; does nothing unless a subclass overrides it.
	 */
	public void onPageFinish() {

	}

	/**
	 * Called on every WebView progress change with a value from 0 to 100; empty by default.
	 */
	public void onOutProgressChanged(int newProgress) {

	}

	/**
	 * Turns on JavaScript, from API 21 allows mixed HTTP/HTTPS content in compatibility mode, and
	 * installs MyWebViewClient for page-finished events.
	 */
	public void setWebView(WebView web) {
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		web.setWebViewClient(new MyWebViewClient());

		// Same file-chooser, progress and title handling as setWebViewChromeClient.
		web.setWebChromeClient(new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooserImpl(uploadMsg);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
										String capture) {
				openFileChooserImpl(uploadMsg);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 WebChromeClient.FileChooserParams fileChooserParams) {
				openFileChooserImplForAndroid5(filePathCallback);
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				onOutProgressChanged(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitle(title);
			}
		});
	}

	// Enables html file choosing
	private void openFileChooserImpl(final ValueCallback<Uri> uploadMsg) {
		// The callback is stored before the dialog opens so that both the activity result and
		// onCancel can answer it; option 0 opens the camera, any other option the gallery.
		mUploadMessage = uploadMsg;
		DialogTools.showChooseDialog(this, 0, new int[]{R.string.web_take_camera, R.string.web_take_photo}, new ChooseDialogFragment.IListener() {
			@Override
			public void onChoose(ChooseDialogFragment dialog, int which) {
				dialog.dismissAllowingStateLoss();
				if (which == 0) {
					goCamera(FILE_CHOOSER_CAMERA_RESULT_CODE);
				} else {
					goGallery();
				}
			}

			@Override
			public void onCancel() {
				Log.i("camera","onCancel mUploadMessage");
				// The null check keeps a callback that was already answered from being called
				// twice.
				if (null != mUploadMessage) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		});
	}

	private void openFileChooserImplForAndroid5(final ValueCallback<Uri[]> uploadMsg) {
		// Same flow as openFileChooserImpl but for the Uri[] callback, and cancel answers with an
		// empty array.
		mUploadMessageForAndroid5 = uploadMsg;
		DialogTools.showChooseDialog(this, 0, new int[]{R.string.web_take_camera, R.string.web_take_photo}, new ChooseDialogFragment.IListener() {
			@Override
			public void onChoose(ChooseDialogFragment dialog, int which) {
				dialog.dismissAllowingStateLoss();
				if (which == 0) {
					goCamera(FILE_CHOOSER_CAMERA_RESULT_CODE_FOR_ANDROID_5);
				} else {
					goANDROID5Gallery();
				}
			}

			@Override
			public void onCancel() {
				Log.i("camera","onCancel mUploadMessageForAndroid5");
				if (null != mUploadMessageForAndroid5) {
					mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
					mUploadMessageForAndroid5 = null;
				}
			}
		});
	}

	/**
	 * The target file is created and its path saved in mCameraPath before launch so
	 * onActivityResult can find the photo.
	 */
	private void goCamera(int code) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = FileCreateUtil.createCameraImageFile(this);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Log.e("currentapiVersion","currentapiVersion====>" + currentapiVersion);
		mCameraPath = file.getAbsolutePath();
		if (currentapiVersion < Build.VERSION_CODES.N){
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, code);
		}else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, code);
		}
	}

	/**
	 * Answered under FILE_CHOOSER_GALLERY_RESULT_CODE in onActivityResult.
	 */
	private void goGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "File Chooser"),
				FILE_CHOOSER_GALLERY_RESULT_CODE);
	}

	/**
	 * Same image query wrapped in an explicit ACTION_CHOOSER intent, answered under the Android 5
	 * gallery code.
	 */
	private void goANDROID5Gallery() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent, FILE_CHOOSER_GALLERY_RESULT_CODE_FOR_ANDROID_5);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so a photo taken while the activity was destroyed can still be found when the
		// result arrives.
		outState.putString(BUNDLE_CAMERA_PATH, mCameraPath);
		outState.putBoolean("permission",needPermission);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reports page completion to onPageFinish; returning false from shouldOverrideUrlLoading keeps
	 * every navigation inside the WebView.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onPageFinish();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	/**
	 * True when onCreate should request the camera permission; taken from the intent extra or from
	 * saved state.
	 */
	boolean needPermission = false;

	/**
	 * 获取没有给予的权限
	 */
	public static List<String> getNotAllowedPermissions(Activity activity, List<String> permissions) {
		// Before M, permissions are granted at install and null is returned instead of a list, so
		// callers must check for null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}

		List<String> list = new ArrayList<>();
		for (String permission : permissions) {
			if (!isAllowPermission(activity, permission)) {
				list.add(permission);
			}
		}

		return list;
	}

	public static boolean isAllowPermission(Activity activity, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		int p = ContextCompat.checkSelfPermission(activity, permission);
		// Any result other than PERMISSION_DENIED counts as allowed.
		return p != PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Returns true for an empty array, and always before M.
	 */
	public static boolean isAllPermissionAllowed(Activity activity, String[] permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			if (!isAllowPermission(activity, permission)) {
				return false;
			}
		}
		return true;
	}


}
