/*
 * Lets the user choose a region of an image and returns that region, saved as a JPEG, to the
 * caller. onCreate reads the aspect ratio, maximum size and output URI from the intent extras, or
 * from the saved state after recreation. Each onStart shows a progress dialog and loads the source
 * URI through LoadImageTask, whose callback wraps the bitmap and calls startCrop. startCrop has
 * Cropper add one centred HighlightView and keep it in mCrop. On confirm, a background task scales
 * the selected rectangle, swaps it into the view, writes it to the output URI and finishes. onStop
 * recycles the bitmap and cancels both tasks, so the next onStart loads the image again.
 */
package com.quadara.elnolin.android.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageTask;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DialogUtils;
import com.quadara.elnolin.android.widget.crop.CropImageView;
import com.quadara.elnolin.android.widget.crop.HighlightView;
import com.quadara.elnolin.android.widget.crop.RotateBitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends MonitoredActivity implements View.OnClickListener {

	/**
	 * Aspect ratio for the crop box; when either value is 0 the box is free-form.
	 */
	private int mAspectX, mAspectY;

	/**
	 * Upper bounds for the saved image size; when either value is 0 no scaling limit applies.
	 */
	private int mMaxX, mMaxY;

	private Uri mSourceUri;

	private int mExifRotation = 0;

	/**
	 * Output destination taken from MediaStore.EXTRA_OUTPUT; when it is null, saving always
	 * returns false.
	 */
	private Uri mSaveUri;

	private boolean mIsSaving;

	private CropImageView mImageView;

	private Handler mHandler = new Handler();

	/**
	 * Crop box chosen by Cropper; onSaveClicked does nothing while this is null.
	 */
	private HighlightView mCrop;

	private RotateBitmap mRotateBitmap;

	private Bundle mBundle;
	private DialogFragment dialog;

	private LoadImageTask mTask;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_crop);

		// With no saved state the data comes from the launching intent; otherwise it comes from
		// the keys written in onSaveInstanceState.
		if (icicle == null) {
			mBundle = getIntent().getExtras();
			mSourceUri = getIntent().getData();
		} else {
			mBundle = icicle.getBundle("extras");
			mSourceUri = icicle.getParcelable("uri");
		}

		initViews();
		setupFromIntent(mBundle);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putBundle("extras", mBundle);
		outState.putParcelable("uri", mSourceUri);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog = UtilsFactory.dialogUtils().showProgress();
		// The loader writes back through this callback; setting mTask to null when it runs keeps
		// onStop from cancelling a task that has already finished.
		mTask = new LoadImageTask(this, new LoadImageTask.OnLoadBitmapListener() {

			@Override
			public void onLoadBimap(final Bitmap bitmap) {
				// A null bitmap skips the crop setup, but the dialog is still dismissed, so the
				// screen is left without a crop box.
				if (bitmap != null) {
					mRotateBitmap = new RotateBitmap(bitmap, 0);
					startCrop();
				}
				if (dialog != null && dialog.getShowsDialog()) {
					try {
						dialog.dismissAllowingStateLoss();
					} catch (final Exception e) {
					}
				}
				mTask = null;
			}
		});

		mTask.executeOnExecutor(ExecutorCreator.getExecutor(),
				mSourceUri.toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The bitmap is released whenever the activity stops, which is why onStart always reloads
		// it.
		if (mRotateBitmap != null) {
			mRotateBitmap.recycle();
		}
		if (mTask != null) {
			mTask.cancel();
		}
		if (mSaveCropImageTask != null) {
			mSaveCropImageTask.cancel(true);
		}
	}

	private void initViews() {
		mImageView = (CropImageView) findViewById(R.id.crop_image);
		findViewById(R.id.crop_cancel_relative).setOnClickListener(this);
		findViewById(R.id.crop_done_relative).setOnClickListener(this);

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.crop_cancel_relative:
			// The output URI's path is treated as a file path and deleted before returning
			// RESULT_CANCELED.
			if (mSaveUri != null) {
				new File(mSaveUri.getPath()).delete();
			}
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.crop_done_relative:
			onSaveClicked();
			break;
		}
	}

	private void setupFromIntent(final Bundle extras) {
		// Missing keys read as 0, which means free aspect and no size limit.
		mAspectX = extras.getInt("aspect_x");
		mAspectY = extras.getInt("aspect_y");
		mMaxX = extras.getInt("max_x");
		mMaxY = extras.getInt("max_y");
		mSaveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

		Logger.e("cropimage", "source url is " + mSourceUri);

	}

	private void startCrop() {
		// The image arrives asynchronously, so the activity may already be finishing; the guard
		// avoids setting up views that are going away.
		if (isFinishing()) {
			return;
		}
		mImageView.setImageRotateBitmapResetBase(mRotateBitmap, true);

		// A scale of exactly 1 means the base reset left the image unscaled, so it is centred in
		// both directions.
		if (mImageView.getScale() == 1F) {
			mImageView.center(true, true);
		}
		final Cropper c = new Cropper();
		c.crop();
	}

	private AsyncTask mSaveCropImageTask;

	private void onSaveClicked() {
		// The flag blocks repeated taps while a save is running; a null mCrop means there is no
		// crop box yet.
		if (mCrop == null || mIsSaving) {
			return;
		}
		mIsSaving = true;

		mSaveCropImageTask = new AsyncTask<Void, Bitmap, Boolean>() {

			private Bitmap croppedImage;

			@Override
			protected Boolean doInBackground(final Void... params) {
				final Rect r = mCrop.getCropRect();

				final int width = r.width();
				final int height = r.height();

				int outputX = 0;
				int outputY = 0;
				// Scales to fit inside the max box and keeps the ratio. For example, crop 1000x500
				// and max 400x400 give ratio 2.0; 1.0 is not greater than 2.0, so output is 400 by
				// (int)(200+0.5)=200.
				if (mMaxX > 0 && mMaxY > 0 && (width > mMaxX || height > mMaxY)) {
					final float ratio = (float) width / height;
					if ((float) mMaxX / mMaxY > ratio) {
						outputY = mMaxY;
						outputX = (int) ((mMaxY * ratio) + 0.5f);
					} else {
						outputX = mMaxX;
						outputY = (int) ((mMaxX / ratio) + 0.5f);
					}
				} else {
					outputX = width;
					outputY = height;
				}
				// Results narrower than 200 px are refused. For example, crop 300x900 and max
				// 400x400 give outputY 400 and outputX (int)(133.3+0.5)=133, which shows the
				// warning and returns false.
				if (outputX < 200) {
					UtilsFactory.tools().showToast(R.string.crop_warning);
					return false;
				}
				mIsSaving = true;

				croppedImage = inMemoryCrop(mRotateBitmap, r, width, height, outputX,
						outputY);
				if (croppedImage != null) {
					// Sends the cropped bitmap to onProgressUpdate on the main thread, where it
					// replaces the displayed image before the file is written.
					publishProgress(croppedImage);
					try {
						Thread.sleep(1000);
					} catch (final Exception ignored) {
					}
					return saveOutput(croppedImage);
				}
				return false;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = DialogUtils.showProgress(CropImageActivity.this,
						getString(R.string.crop__saving), false);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				mIsSaving = false;
				if (croppedImage != null) {
					croppedImage.recycle();
				}
			}

			@Override
			protected void onProgressUpdate(final Bitmap... values) {
				super.onProgressUpdate(values);
				// Recycling the old bitmap here is possible only because the crop has already been
				// copied out of it; the highlight views are cleared so the crop box disappears.
				clearImageView();
				mRotateBitmap.recycle();
				mRotateBitmap = new RotateBitmap(values[0], 0);
				mImageView.setImageRotateBitmapResetBase(mRotateBitmap,
						true);

				mImageView.center(true, true);
				mImageView.mHighlightViews.clear();

			}

			@Override
			protected void onPostExecute(final Boolean result) {
				super.onPostExecute(result);
				// A true result means saveOutput already set RESULT_OK with the URI, so finishing
				// returns it. A false result clears the flag so the user can tap save again.
				mSaveCropImageTask = null;
				dialog.dismissAllowingStateLoss();

				if (result) {
					mImageView.clear();
					finish();
				} else {
					mIsSaving = false;
				}

				mSaveCropImageTask = null;
			}
		}.executeOnExecutor(ExecutorCreator.getExecutor());

	}

	private Bitmap decodeRegionCrop(Bitmap croppedImage, Rect rect) {
		// Release memory now
		clearImageView();

		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(mSourceUri);
			final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(
					is, false);
			final int width = decoder.getWidth();
			final int height = decoder.getHeight();

			if (mExifRotation != 0) {
				// Adjust crop area to account for image rotation
				final Matrix matrix = new Matrix();
				matrix.setRotate(-mExifRotation);

				final RectF adjusted = new RectF();
				matrix.mapRect(adjusted, new RectF(rect));

				// Adjust to account for origin at 0,0
				adjusted.offset(adjusted.left < 0 ? width : 0,
						adjusted.top < 0 ? height : 0);

				rect = new Rect((int) adjusted.left, (int) adjusted.top, (int) adjusted.right,
						(int) adjusted.bottom);
			}

			try {
				croppedImage = decoder.decodeRegion(rect, new BitmapFactory.Options());
			} catch (final IllegalArgumentException e) {
				// Rethrow with some extra information
				throw new IllegalArgumentException("Rectangle " + rect
						+ " is outside of the image ("
						+ width + "," + height + "," + mExifRotation + ")", e);
			}

		} catch (final IOException e) {
			Logger.error("ELNOLIN", "Error cropping picture: " + e.getMessage());
			finish();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

		return croppedImage;
	}

	/**
	 * Returns null on any exception or OutOfMemoryError. Scale factors are output over input, so
	 * for 1000x500 to 400x200 both axes scale by 0.4.
	 */
	private Bitmap inMemoryCrop(final RotateBitmap rotateBitmap, final Rect r,
			final int width, final int height, final int outWidth, final int outHeight) {
		// In-memory crop means potential OOM errors
		Bitmap b = null;
		try {
			final Matrix m = new Matrix();
			m.postScale((float) outWidth / width, (float) outHeight / height);
			b = Bitmap.createBitmap(rotateBitmap.getBitmap(), r.left, r.top, width,
					height, m, true);
		} catch (final Exception e) {
		} catch (final OutOfMemoryError e) {
			Logger.error("ELNOLIN", "Error cropping picture: " + e.getMessage());
		}

		return b;
	}

	private void clearImageView() {
		mImageView.clear();
	}

	/**
	 * Returns false for a null or recycled bitmap, a missing output URI, or a null stream; success
	 * writes JPEG at quality 80 and sets RESULT_OK with the URI as data.
	 */
	private boolean saveOutput(final Bitmap croppedImage) {
		if (croppedImage == null) {

			UtilsFactory.tools().showToast(R.string.picture_error);
			return false;
		}
		if (croppedImage.isRecycled()) {

			UtilsFactory.tools().showToast(R.string.picture_error);
			return false;
		}
		
		if (mSaveUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(mSaveUri);
				if (outputStream == null) {
					return false;
				}
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
				setResultUri(mSaveUri);
				return true;
			} catch (final IOException ex) {
				// An IOException sets result code 404 and puts the throwable in the "error" extra.
				setResultException(ex);
				Logger.error("ELNOLIN", "Cannot open file: " + mSaveUri + ex.toString());
				return false;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (final IOException e) {
					}
				}
			}

		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {

		// Checks isRecycled because onStop may already have recycled this bitmap.
		if (mRotateBitmap != null
				&& mRotateBitmap.getBitmap() != null
				&& !mRotateBitmap.getBitmap().isRecycled()) {
			mRotateBitmap.getBitmap().recycle();
		}

		super.onDestroy();
	};

	public boolean isSaving() {
		return mIsSaving;
	}

	private void setResultUri(final Uri uri) {
		setResult(RESULT_OK, new Intent().setData(uri));
	}

	private void setResultException(final Throwable throwable) {
		setResult(404, new Intent().putExtra("error", throwable));
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Builds the default crop box and keeps it as the active selection.
	 */
	private class Cropper {

		private void makeDefault() {

			if (mRotateBitmap == null) {
				return;
			}

			final HighlightView hv = new HighlightView(mImageView);
			final int width = mRotateBitmap.getWidth();
			final int height = mRotateBitmap.getHeight();

			final Rect imageRect = new Rect(0, 0, width, height);

			// The box starts square, 4/5 of the shorter side, then shrinks one side for the
			// aspect. For example, image 1000x800 with 16:9 gives 640 then height 640*9/16=360,
			// centred at x=180, y=220.
			int cropWidth = Math.min(width, height) * 4 / 5;
			int cropHeight = cropWidth;

			if (mAspectX != 0 && mAspectY != 0) {
				if (mAspectX > mAspectY) {
					cropHeight = cropWidth * mAspectY / mAspectX;
				} else {
					cropWidth = cropHeight * mAspectX / mAspectY;
				}
			}

			final int x = (width - cropWidth) / 2;
			final int y = (height - cropHeight) / 2;

			final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			hv.setup(mImageView.getUnrotatedMatrix(), imageRect, cropRect,
					mAspectX != 0 && mAspectY != 0);
			mImageView.add(hv);
		}

		public void crop() {
			makeDefault();
			mImageView.invalidate();
			// mCrop is set only when exactly one highlight view exists; in any other case it stays
			// null and saving is ignored.
			if (mImageView.mHighlightViews.size() == 1) {
				mCrop = mImageView.mHighlightViews.get(0);
				mCrop.setFocus(true);
			}

		}

	}

}
