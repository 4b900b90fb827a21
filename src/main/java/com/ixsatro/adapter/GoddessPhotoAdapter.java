/*
 * Shows a grid of photos. Each cell is a square ImageView whose height is forced to its measured
 * width, and the image is loaded from the photo's URL. setData swaps the list and redraws, and a
 * view is reused whenever the grid offers one.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.GoddessPhoto;

import java.util.ArrayList;

public class GoddessPhotoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<GoddessPhoto> mGoddessPhotos = new ArrayList<GoddessPhoto>();

	public GoddessPhotoAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the list as passed; it must not be null, because getCount calls size() on it.
	 */
	public void setData(ArrayList<GoddessPhoto> goddessPhotos) {
		mGoddessPhotos = goddessPhotos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGoddessPhotos.size();
	}

	@Override
	public GoddessPhoto getItem(int position) {
		return mGoddessPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView albumImg;
		if (convertView == null) {
			albumImg = new ImageView(mContext) {
				// square cell: height follows the measured width
				@Override
				protected void onMeasure(int widthMeasureSpec,
						int heightMeasureSpec) {
					int size = MeasureSpec.getSize(widthMeasureSpec);
					MeasureSpec.getSize(heightMeasureSpec);
					// Both specs become EXACTLY the available width, so a 300-pixel-wide column
					// gives a 300 by 300 cell whatever height the grid offered.
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(size,
							MeasureSpec.EXACTLY);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(size,
							MeasureSpec.EXACTLY);

					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			};
			albumImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The default icon is a background, so it sits behind the image loaded into the
			// foreground rather than being swapped out.
			albumImg.setBackgroundResource(R.drawable.icon_default);

			convertView = albumImg;
		} else {
			albumImg = (ImageView) convertView;
		}

		// Reads the list directly by position; a recycled cell gets a new image request for its
		// new photo.
		GoddessPhoto info = mGoddessPhotos.get(position);
		String url = info.getImage_url();
		SytaviaAPPManager.getInstance().displayImage(url, albumImg);
		return convertView;
	}
}
