/*
 * A full-screen image gallery that animates a thumbnail from its place on screen into a swipeable
 * pager, and animates it back on exit. start() packs the URL list, the start index and the
 * per-image bounds arrays into an Intent. onCreate reads them back, fills a ViewPager through
 * BigImagePager, and loads the start image into a SmoothImageView, which runs transformIn. When
 * that transform ends in any mode but 2, the pager and save bar replace the animated view. On
 * back, the current image is reloaded and transformOut runs, and mode 2 then finishes the
 * activity. In post mode a save button appears once a page reports a successful load, and download
 * results come back through MyHandler messages 1 and 2.
 */
package com.quadara.elnolin.android.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.downloader.Downloader;
import com.quadara.elnolin.android.post.BigImagePager;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.SmoothImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmoothGalleryActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SmoothGalleryActivity";
	/**
	 * Holds the activity through a weak reference. Besides save-result messages, its queue also
	 * carries the 50 ms runnables posted in onResume and onBackPressed, and onDestroy clears all
	 * of them.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	private BigImagePager mBigImagePager;
	private SmoothImageView mImageView;
	private ViewPager mViewPager;
	/**
	 * The four bounds arrays are indexed like mData. Each needs at least mPosition+1 entries,
	 * because onCreate and the back transition read them at mPosition with no bounds check.
	 */
	private int[] mLocationXs;
	private int[] mLocationYs;
	private int[] mWidths;
	private int[] mHeights;
	private int mPosition;
	private List<String> mData;
	/**
	 * Set just before the opening image load and cleared by its callback or by the onResume
	 * fallback. While it is true, onBackPressed skips the animated exit.
	 */
	private boolean isInAnimation = false;
	private View mSaveContainer;
	private CustomTextView mDownText;
	private View mSaveWaiter;
	private boolean isInPost = false;
	/**
	 * Keys are the pages that reported a successful load in post mode; only key presence is
	 * checked.
	 */
	private HashMap<Integer, Boolean> mStatus = new HashMap<>();
	private SimpleTarget mSimpleTarget;
    private SimpleTarget mSimpleTargetBack;

	/**
	 * The bounds arrays are read back by page index, so they should line up with lists.
	 * overridePendingTransition exists only on Activity, so it is applied only when the context is
	 * one.
	 */
	public static void start(Context context, ArrayList<String> lists, int index, int[] widths,
	                         int[] heights, int[] locationXs, int[] locationYs, boolean isPostDetail) {
		Intent intent = new Intent(context, SmoothGalleryActivity.class);
		intent.putStringArrayListExtra("images", lists);
		intent.putExtra("position", index);
		intent.putExtra("locationXs", locationXs);
		intent.putExtra("locationYs", locationYs);
		intent.putExtra("widths", widths);
		intent.putExtra("heights", heights);
		intent.putExtra("isPost", isPostDetail);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null) {
			return;
		}
		mData = (ArrayList<String>) getIntent().getSerializableExtra("images");
		mPosition = getIntent().getIntExtra("position", 0);
		mLocationXs = getIntent().getIntArrayExtra("locationXs");
		mLocationYs = getIntent().getIntArrayExtra("locationYs");
		mWidths = getIntent().getIntArrayExtra("widths");
		mHeights = getIntent().getIntArrayExtra("heights");
		isInPost = getIntent().getBooleanExtra("isPost", false);
		setContentView(R.layout.activity_smoth_gallery);
		mImageView = (SmoothImageView) findViewById(R.id.smooth_image);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mDownText = (CustomTextView) findViewById(R.id.save_image);
		mSaveWaiter = findViewById(R.id.save_waiting);
		mSaveContainer = findViewById(R.id.save_container);
		// In post mode the download button starts INVISIBLE, keeping its space, until a page load
		// is reported; otherwise the button and waiter are removed from layout.
		if (isInPost) {
			mDownText.setVisibility(View.INVISIBLE);
			mDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.image_download, 0);
			mDownText.setOnClickListener(this);
		} else {
			mDownText.setVisibility(View.GONE);
			mSaveWaiter.setVisibility(View.GONE);
		}
		show(mPosition, mData);
		mImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
			@Override
			public void onTransformComplete(int mode) {
				Log.i("gallery_trace", "trans complete : " + mode);
				// Mode 2 ends the exit transition and closes the activity with no window
				// animation. Any other mode ends the enter transition and swaps the animated image
				// for the pager.
				if (mode == 2) {
					SmoothGalleryActivity.super.finish();
					overridePendingTransition(0, 0);
				} else {
					mSaveContainer.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
				}
			}
		});

		// Add a PageChange listener
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// On every scroll step in post mode the save bar is hidden, then shown again only
				// if the page at position has loaded. During a drag, position is the leftmost
				// visible page.
				if (isInPost) {
					mDownText.setVisibility(View.INVISIBLE);
					mSaveContainer.setVisibility(View.INVISIBLE);
					if (mStatus.containsKey(position)) {
						mDownText.setVisibility(View.VISIBLE);
						mSaveContainer.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				mPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Set OriginalInfo for SmoothImageView
		final String changeUrl = mData.get(mPosition);
		// The start bounds come from the arrays at mPosition. For example, start index 2 reads
		// mWidths[2], mHeights[2], mLocationXs[2] and mLocationYs[2].
		mImageView.setOriginalInfo(mWidths[mPosition], mHeights[mPosition], mLocationXs[mPosition], mLocationYs[mPosition]);

        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The image animates in only if the pager is not yet visible, for example when the
                // onResume fallback has not already revealed it. Either way, isInAnimation is
                // cleared so back can use the animated exit.
                if (mViewPager.getVisibility() != View.VISIBLE) {
                    mImageView.setImageBitmap(resource);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.transformIn();
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                isInAnimation = false;
            }
        };

		Log.i("gallery_trace", "load image start --");
		// This is set before the load so that onResume, which runs after onCreate, sees the load
		// as pending.
		isInAnimation = true;
        ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(mImageView, changeUrl, mSimpleTarget);
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the opening image has not arrived 50 ms after resume, the enter animation is dropped
		// and the pager is shown directly. The runnable re-checks both conditions because the load
		// callback may have fired in between.
		if (isInAnimation) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isInAnimation && mViewPager.getVisibility() != View.VISIBLE) {
						ImageCreater.getImageBuilder(SmoothGalleryActivity.this, ImageCreater.SIZE_MIDDLE).clear(mImageView);
						mSaveContainer.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.VISIBLE);
						mImageView.setVisibility(View.GONE);
						isInAnimation = false;
					}
				}
			}, 50);
		}
	}

	@Override
	protected void onDestroy() {
		if (mBigImagePager != null) {
			mBigImagePager.setOnItemClickListener(null);
			mBigImagePager.setOnCallback(null);
		}
		if (mViewPager != null) {
			mViewPager.clearOnPageChangeListeners();
		}
		if (mImageView != null) {
			mImageView.setOnTransformListener(null);
		}
        mSimpleTarget = null;
		mSimpleTargetBack = null;
		// Removes pending fallback runnables and save-result messages, so none of them touch views
		// after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void show(int pos, List<String> url) {
		if (mBigImagePager == null) {
			mBigImagePager = new BigImagePager(this);
		}
		mBigImagePager.setDataUrl(url);
		// Setting the offscreen limit to the list size keeps every page alive; with 5 URLs, all 5
		// pages stay attached instead of being recreated while swiping.
		mViewPager.setOffscreenPageLimit(url.size());
		mViewPager.setAdapter(mBigImagePager);
		mViewPager.setCurrentItem(pos);
		// Tapping a page acts like back, so it starts the animated exit.
		mBigImagePager.setOnItemClickListener(new BigImagePager.OnItemClickListener() {
			@Override
			public void onItemClick(BigImagePager.ViewHolder viewHolder) {
				onBackPressed();
			}
		});
		mBigImagePager.setOnCallback(new BigImagePager.OnCallback() {
			@Override
			public void onSuccess(int pos) {
				// Records that page pos has loaded. The save bar appears now only if pos is the
				// current page; other pages get it later through onPageScrolled.
				if (isInPost) {
					if (mStatus.containsKey(pos)) {
						mStatus.put(pos, true);
					} else {
						mStatus.put(pos, true);
					}
					if (pos == mViewPager.getCurrentItem()) {
						mDownText.setVisibility(View.VISIBLE);
						mSaveContainer.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFail() {

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Outside the opening load, back reloads the current image and plays transformOut. The 50
		// ms finish is a fallback in case the load has not called back by then.
		if (!isInAnimation) {
			String uri = mData.get(mPosition);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 50);
			mSimpleTargetBack = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Cancels the pending fallback finish. This also drops any queued save-result
                    // messages, since every callback and message is removed.
                    mHandler.removeCallbacksAndMessages(null);
                    mImageView.setImageBitmap(resource);
                    mImageView.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    mSaveContainer.setVisibility(View.GONE);
                    mImageView.setOriginalInfo(mWidths[mPosition], mHeights[mPosition], mLocationXs[mPosition], mLocationYs[mPosition]);
                    mImageView.transformOut();

                }

                @Override
				public void onLoadFailed(Drawable errorDrawable) {
					super.onLoadFailed(errorDrawable);
					mImageView.setOriginalInfo(mWidths[mPosition], mHeights[mPosition], mLocationXs[mPosition], mLocationYs[mPosition]);
					mImageView.transformOut();
				}
			};
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE).displayImage(mImageView, uri, mSimpleTargetBack);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_picture_click);
		mDownText.setVisibility(View.INVISIBLE);
		mSaveWaiter.setVisibility(View.VISIBLE);
		// The download only starts when the current item is within the list. The waiter stays
		// visible until the handler receives a result message.
		if (mViewPager.getCurrentItem() < mData.size()) {
			String url = mData.get(mViewPager.getCurrentItem());
			Downloader.getInstance(this).downloadUrl(url, 2, new Downloader.OnCallback() {
				@Override
				public void onSuccess() {
					UtilsFactory.tools().showToast(R.string.save_local_success);
					// Message 1 hides the waiter and the whole save bar once the image is saved.
					// Message 2, on failure, brings the button back so the user can retry.
					mHandler.sendEmptyMessage(1);
				}

				@Override
				public void onFail() {
					UtilsFactory.tools().showToast(R.string.save_local_fail);
					mHandler.sendEmptyMessage(2);
				}
			});
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<SmoothGalleryActivity> mActivity;

		public MyHandler(SmoothGalleryActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is ignored.
			SmoothGalleryActivity activity = mActivity.get();
			switch (msg.what) {
				case 1:
					if (activity != null) {
						activity.mSaveWaiter.setVisibility(View.GONE);
						activity.mSaveContainer.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (activity != null) {
						activity.mDownText.setVisibility(View.VISIBLE);
						activity.mSaveWaiter.setVisibility(View.GONE);
					}
					break;
			}
		}
	}
}
