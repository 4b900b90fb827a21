/*
 * Base for the app's screens. onCreate sets mRequest, mContext, application and both tag strings
 * before subclasses build their views, and onDestroy cancels mRequest. It also handles the title
 * bar back icon, runs a wait dialog, and turns image picker, camera and crop results into a Bitmap
 * handed to getBundleInfo. Subclasses change the image flow by overriding hasNeedCut and
 * getBundleInfo, and react to login results through onLoginRefresh.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.view.BottomDialog;
import com.ixsatro.view.WaitDialog;

import java.io.File;
import java.io.InputStream;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public Context mContext;

	protected String TAG;

	protected String mTag;

	private ImageView mBackImg;

	private WaitDialog waitDialog;

	public Request mRequest;

	private File picFile = null;

	public SytaviaAPPManager application;

	/**
	 * Request code checked in onActivityResult to route a login result to onLoginRefresh.
	 */
	private static final int LOGIN_CODE = 0xf5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequest = Request.getRequest(this, getClass().getSimpleName());
		mContext = this;
		application = SytaviaAPPManager.getInstance();
		mTag = getClass().getSimpleName();
		TAG = getClass().getSimpleName();
	}

	@Override
	protected void onDestroy() {
		mRequest.cancel();
		super.onDestroy();
	}

	public void setBarTitle(String title) {
		TextView midTitle = (TextView) findViewById(R.id.tv_mid_title);
		midTitle.setText(title);
	}

	public void setBarTitle(String title, int color) {
		TextView midTitle = (TextView) findViewById(R.id.tv_mid_title);
		midTitle.setText(title);
		midTitle.setTextColor(color);
	}

	public void setBackClick() {
		mBackImg = (ImageView) findViewById(R.id.iv_back);
		mBackImg.setOnClickListener(this);
	}

	public void setBackClick(int iconRes) {
		mBackImg = (ImageView) findViewById(R.id.iv_back);
		mBackImg.setOnClickListener(this);
		mBackImg.setImageResource(iconRes);
	}

	protected boolean hasFileUploaded(){
		return false;
	}

	/**
	 * needCut is read once up front; each image branch below either delivers a Bitmap directly or
	 * starts a crop whose result comes back as CUT_IMAGE.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean needCut = hasNeedCut();
		if (requestCode == LOGIN_CODE){
			if (resultCode == RESULT_OK){
				onLoginRefresh(true);
			}else{
				onLoginRefresh(false);
			}
		}else if (requestCode == BottomDialog.SELECT_IMG) {
			// 从相册选图
			if (null == data) {
				return;
			}
			// The gallery branch checks only that data and its Uri are present, not resultCode.
			Uri selectedImage = data.getData();
			if (null == selectedImage) {
				return;
			}
			if (!needCut) {
				Bitmap b = ImageUtils.scaleBitmapSize(this, selectedImage);
				if (null != b) {
					getBundleInfo(b);
				}
				return;
			} else {
				startActivityForResult(ImageUtils.cropImg(selectedImage), BottomDialog.CUT_IMAGE);
			}
		} else if (requestCode == BottomDialog.TAKE_PHOTO) {
			// 拍照
			if (resultCode == RESULT_OK) {
				// The camera branch acts only on RESULT_OK and reads the photo from
				// BottomDialog.photoUri rather than from data.
				if (!needCut) {
					Bitmap b = ImageUtils.scaleBitmapSize(this, BottomDialog.photoUri);
					if (null != b) {
						// Photos from devices whose manufacturer lowercases to "samsung" are
						// rotated 90 degrees before delivery.
						if (Build.MANUFACTURER.toLowerCase().equals("samsung")) {
							getBundleInfo(ImageUtils.rotateBitmapByDegree(b, 90));
						} else {
							getBundleInfo(b);
						}
					}
					return;
				} else {
					// The crop input here is getCutUri, the temp.jpeg file, not photoUri.
					startActivityForResult(ImageUtils.cropImg(getCutUri()), BottomDialog.CUT_IMAGE);
				}
			}
		} else if (requestCode == BottomDialog.CUT_IMAGE) {
			// 裁剪结果
			if (null == data) {
				return;
			}
			// The cropped image is read from ImageUtils.cropImgUri; try-with-resources closes the
			// stream, and a decode failure is only printed.
			try (InputStream in = getContentResolver()
					.openInputStream(ImageUtils.cropImgUri)) {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (null != b) {
					getBundleInfo(b);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empty here; subclasses override it to learn whether the LOGIN_CODE request returned
	 * RESULT_OK.
	 */
	public void onLoginRefresh(boolean isLoginSuccess){
	}

	/**
	 * Receives each Bitmap produced by the picker, camera, crop and onCutResult paths; empty by
	 * default.
	 */
	protected void getBundleInfo(Bitmap b){

    }

	protected void getBundleInfo(Bitmap b,Uri uri){

	}

	/**
	 * Default true sends gallery and camera images through the crop step.
	 */
	protected boolean hasNeedCut() {
		return true;
	}

	/**
	 * The File is created once per activity and reused, so every photo crop points at the same
	 * temp.jpeg on external storage.
	 */
	private Uri getCutUri() {
		if (null == picFile) {
			picFile = new File(Environment.getExternalStorageDirectory(),
					"temp.jpeg");
		}

		return Uri.fromFile(picFile);
	}

	/**
	 * Decodes the image file at path and hands it to getBundleInfo; an empty or null path is
	 * ignored.
	 */
	public void onCutResult(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap b;
		try (InputStream in = getContentResolver()
				.openInputStream(Uri.fromFile(new File(path)))) {
			b = BitmapFactory.decodeStream(in);
			if (null != b) {
				getBundleInfo(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackImg) {
			onBackPressed();
		}
	}

	/**
	 * Returns without showing while the activity is finishing; the dialog is created lazily and
	 * shown only if it is not already showing.
	 */
	public void showWaitDialog() {
		if (isFinishing()){
			return;
		}
		LogUtils.d(TAG, "showWaitDialog");
		if (null == waitDialog) {
			waitDialog = new WaitDialog(this);
		}
		if (!waitDialog.isShowing()) {
			waitDialog.show();
		}
	}

	public void hideWaitDialog() {
		LogUtils.d(TAG, "hideWaitDialog");
		if (null != waitDialog && waitDialog.isShowing()) {
			waitDialog.dismiss();
			// Dropping the reference means the next showWaitDialog builds a fresh dialog.
			waitDialog = null;
		}
	}


	protected int defaultNetworkThreadPoolSize() {
		return 3;
	}
}
