/*
 * Pages through a list of image addresses, with one zoomable photo view per page, loading each
 * image through the image builder and reporting success or final failure to an optional callback.
 * setDataUrl must supply the list before the pager asks for pages; it turns bare filesystem paths
 * into file URIs and refreshes the page count. instantiateItem inflates a fresh holder for each
 * page, records its view for clear(), and keeps one load target per position in a map so retries
 * reuse it; destroyItem undoes those steps. Failure counts per position live in a byte array that
 * starts with four slots and grows on demand.
 */
package com.quadara.elnolin.android.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.photoview.PhotoView;
import com.quadara.elnolin.android.widget.photoview.PhotoViewAttacher;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BigImagePager extends PagerAdapter {
	private Context mContext;
	private List<String> mData;
	private OnItemClickListener     mOnItemClickListener;
	private List<CustomImageView>   mImageViews;
	private HashMap<Integer, SimpleTarget> mSimpleTargets;
	/**
	 * One failure counter per page position, shared by every load of that position; nothing shown
	 * resets it, so a page that reappears keeps its earlier count.
	 */
	private Byte[] requestImageErrCnt;

	private OnCallback mOnCallback;

	public BigImagePager(Context context) {
		mContext = context;
		mImageViews = new ArrayList<CustomImageView>();
		mSimpleTargets = new HashMap<Integer, SimpleTarget>();
		requestImageErrCnt = new Byte[4];
		requestImageErrCnt[0] = 0;
		requestImageErrCnt[1] = 0;
		requestImageErrCnt[2] = 0;
		requestImageErrCnt[3] = 0;
	}
	
	public void setDataUrl(List<String> list) {
		mData = new ArrayList<String>();
		for (String str: list) {
			if (!(str == null || str.startsWith("http") || str.startsWith("content") || str.startsWith("file"))) {
				str = Uri.fromFile(new File(str)).toString();
			}
			mData.add(str);
		}
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setOnCallback(OnCallback onCallback) {
		mOnCallback = onCallback;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the inflated container, whose tag holds the ViewHolder set in
		// getViewHolder.
		ViewHolder viewHolder = (ViewHolder) ((View) object).getTag();
		ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).clear(viewHolder.image);
		viewHolder.image.clear();
		viewHolder.image.setOnViewTapListener(null);
		container.removeView(viewHolder.container);
		mImageViews.remove(viewHolder.image);
		// Dropping the target lets the next instantiateItem for this position build a new one.
		mSimpleTargets.remove(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a new list
		// from setDataUrl is fully redrawn.
		return PagerAdapter.POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ViewHolder holder = getViewHolder();
		final String uri = mData.get(position);
		container.addView(holder.container);
		holder.image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(holder);
				}
			}
		});

		// A null or empty entry gets a page with no image and no load.
		if (!TextUtils.isEmpty(uri)) {
			if (!mImageViews.contains(holder.image)) {
				mImageViews.add(holder.image);
			}

			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.image, uri, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					holder.image.setImageBitmap(resource);
				}
			});

			// The target is built once per position while its page lives, so later retries share
			// its failure counting and callbacks.
			if (mSimpleTargets.get(position) == null) {
				SimpleTarget target = new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						// Grows the counter array to cover this position and fills the new slots
						// with zero; e.g. a failure at position 6 with length 4 gives length 7,
						// with slots 4 to 6 set to 0.
						if (position >= requestImageErrCnt.length) {
							Byte[] grown = Arrays.copyOf(requestImageErrCnt, position + 1);
							Arrays.fill(grown, requestImageErrCnt.length, grown.length, (byte) 0);
							requestImageErrCnt = grown;
						}
						Byte cnt = requestImageErrCnt[position];
						requestImageErrCnt[position]++;
						// retry the load up to five times
						if (requestImageErrCnt[position] <= 5) {
							ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(holder.image, uri, mSimpleTargets.get(position));
						} else if (mOnCallback != null) {
							mOnCallback.onFail();
						}
						super.onLoadFailed(errorDrawable);
					}

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						// onSuccess is reported only for a non-null bitmap.
						if (resource != null) {
							holder.image.setImageBitmap(resource);
							if (mOnCallback != null) {
								mOnCallback.onSuccess(position);
							}
						}
					}
				};

				mSimpleTargets.put(position, target);
			}

			ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(holder.image, uri, mSimpleTargets.get(position));
			holder.image.setTag(uri);
		}
		return holder.container;
	}
	
	/**
	 * Each call inflates a new layout; holders are not reused across pages.
	 */
	private ViewHolder getViewHolder() {
		ViewHolder holder = new ViewHolder();
		holder.container = View.inflate(mContext, R.layout.adapter_item_loading_postphotos, null);
		holder.image = (PhotoView) holder.container.findViewById(R.id.photo);
		holder.container.setTag(holder);
		return holder;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
	
	/**
	 * Detaches tap listeners and clears every view still tracked, then drops the context, so
	 * building a page after this would pass a null context to the image builder and inflater.
	 */
	public void clear() {
		mOnItemClickListener = null;
		for (ImageView v : mImageViews) {
			PhotoView view = (PhotoView) v;
			view.clear();
			view.setOnViewTapListener(null);
		}
		mImageViews.clear();
		mContext = null;
	}
	
	public class ViewHolder {
		PhotoView image;
		View container;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(ViewHolder holder);
	}

	/**
	 * onSuccess receives the position whose image loaded; onFail carries no position.
	 */
	public interface OnCallback {
		void onSuccess(int position);
		void onFail();
	}
}
