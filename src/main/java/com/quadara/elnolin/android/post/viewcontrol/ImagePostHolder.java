/*
 * Shows up to four images of a post in the base class's media container and opens a gallery when
 * one is tapped. The constructor fills the container with four fixed ImageView slots tagged 0 to
 * 3. setBean passes the bean's image URLs and sizes to setImage, which stores them and sizes the
 * slots. onClick maps a tapped slot back to its index through the tag. show then builds full URLs
 * and the slots' on-screen bounds for SmoothGalleryActivity, and sendAnalyse logs an event chosen
 * by image count and feed table.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.gallery.SmoothGalleryActivity;
import com.quadara.elnolin.android.tools.ToolsBuild;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;

public class ImagePostHolder extends BasePostControlHolder{
    private ArrayList<String> mImages;
	private ArrayList<Point> mImageSize;
	private Byte[] requestImageErrCnt;
	private Uri tableName;

	/**
	 * Minimum gap between accepted image taps, compared with differences of
	 * timestampUtils().getTime().
	 */
	private final int DURATIONUNIT = 500;
	private long mLastClickTimestamp;

	/**
	 * Fixed slots reused for every bean. Each slot's array index is also its tag.
	 */
	private ImageView[] images = new ImageView[4];

	public ImagePostHolder(View v, final ViewGroup parent, String filterType, HolderCallback callback) {
		super(v, filterType, callback);

		mPostMediaContainer.removeAllViews();
		for(int i = 0; i < 4; i++) {
			images[i] = new ImageView(v.getContext());
			images[i].setBackgroundResource(R.drawable.round_grey);
			// The Integer tag is how onClick finds which image was tapped.
			images[i].setTag(Integer.valueOf(i));
			images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			images[i].setOnClickListener(this);
			mPostMediaContainer.addView(images[i]);
		}
		// Per-slot counters for the four slots start at zero.
		Byte bt = 0;
		requestImageErrCnt = new Byte[4];
		requestImageErrCnt[0] = bt;
		requestImageErrCnt[1] = bt;
		requestImageErrCnt[2] = bt;
		requestImageErrCnt[3] = bt;
	}

	@Override
	public void setBean(PostBean bean) {
		super.setBean(bean);
		if (null != bean) {
			setImage(bean.getImage_list(), bean.getImage_size());
		}
	}

	private void setImage(ArrayList<String> urls, ArrayList<Point> sizes) {
		// A null or empty list hides the whole media area and clears mImages.
		if (urls == null || urls.size() <= 0) {
			mImages = null;
			mImageSize = null;
			mPostMediaContainer.setVisibility(View.GONE);
			return;
		}
		mImages = urls;
		mImageSize = sizes;
		if (mImages == null || mImages.size() <= 0) {
			mPostMediaContainer.setVisibility(View.GONE);

		} else {
			mPostMediaContainer.setVisibility(View.VISIBLE);
			// ImageSizer gets all four slots with the URL and size lists. requestLayout then asks
			// the container to measure again with the new sizes.
			ImageSizer.resizeImage(images, mImages, sizes);
			mPostMediaContainer.requestLayout();
		}
	}

	/**
	 * Returns the first stored URL as given, or "" when there are none.
	 */
	public String getFirstImage() {
		if (mImages == null || mImages.size() <= 0) {
			return "";
		} else {
			return mImages.get(0);
		}
	}

	@Override
	public void onClick(View v) {
		// status comes from the base class. Only status 0 handles item and image taps here; any
		// other value sends every click to the base class.
		if (status == 0) {
			if (v == itemView) {
				if (mCallback != null) {
					mCallback.onHolderClick(postId, db_id);
				}
			} else {
				if (mImages != null && v instanceof ImageView && v.getTag() != null && v.getTag() instanceof Integer) {
					long current = UtilsFactory.timestampUtils().getTime();
					// Debounce example: with the last accepted tap at 1000, a tap at 1300 is
					// ignored (300 < 500) and one at 1600 is accepted. Ignored taps do not move
					// the timestamp.
					if (current - mLastClickTimestamp < DURATIONUNIT) {
						return;
					}
					mLastClickTimestamp = current;

					int index = ((Integer) v.getTag()).intValue();
					show(index);


					sendAnalyse();
				} else {
					super.onClick(v);
				}
			}
		} else {
			super.onClick(v);
		}
	}

	private void show(int tag) {

		ArrayList<String> posterUlrs = new ArrayList<>();
		for (String photoUrl : mImages) {
			// URLs starting with http, file or content pass through unchanged. Any other value is
			// treated as a server path and prefixed with ToolsBuild.getServerPicHead(), so "a.jpg"
			// becomes that head followed by "a.jpg".
			if (photoUrl.startsWith("http") || photoUrl.startsWith("file") || photoUrl.startsWith("content")) {
				posterUlrs.add(photoUrl);
			} else {
				posterUlrs.add(ToolsBuild.getServerPicHead() + photoUrl);
			}

		}


		if (mImages != null) {
			// Bounds are taken for at most four slots, because only four exist. With 6 URLs, 4
			// bounds are sent while all 6 URLs go to the gallery; with 3 URLs, 3 bounds are sent.
			int size = mImages.size() >= 5 ? 4 : mImages.size();
			int[] widths = new int[size];
			int[] heights = new int[size];
			int[] lefts = new int[size];
			int[] tops = new int[size];
			for (int i = 0; i < size; i++) {
				widths[i] = images[i].getWidth();
				heights[i] = images[i].getHeight();
				int[] location = new int[2];
				images[i].getLocationOnScreen(location);
				lefts[i] = location[0];
				tops[i] = location[1];
			}
			// tag is the tapped slot's index and is passed on with the URL list and the per-slot
			// bounds.
			SmoothGalleryActivity.start(mContext, posterUlrs, tag, widths, heights, lefts, tops, true);
		}
	}


	private void sendAnalyse() {
		if (mImages != null && mImages.size() > 0) {
			// An event is sent only for counts 1 to 4 with the nearby or follow table URI.
			// tableName is compared by reference with those constants.
			switch (mImages.size()) {
				case 1:
					if (tableName == TablePosts.CONTENT_NEARBY_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_1_pictureexpand);
					} else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_1_pictureexpand);
					}
					break;
				case 2:
					if (tableName == TablePosts.CONTENT_NEARBY_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_2_pictureexpand);
					} else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_2_pictureexpand);
					}
					break;
				case 3:
					if (tableName == TablePosts.CONTENT_NEARBY_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_3_pictureexpand);
					} else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_3_pictureexpand);
					}
					break;
				case 4:
					if (tableName == TablePosts.CONTENT_NEARBY_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_4_pictureexpand);
					} else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_4_pictureexpand);
					}
					break;

				default:

					break;
			}
		}
	}

}
