/*
 * An album row: a clickable HeaderTitleView above a horizontal strip of image tiles, one per
 * AlbumInfo, each of which opens a large-image dialog for its URL. A click on the title opens the
 * cloud album screen for the uid passed to the latest createView call.
 */
package com.ixsatro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.AlbumInfo;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.ui.CloudAlbumActivity;

import java.util.ArrayList;

public class ItemAlbumView extends LinearLayout implements View.OnClickListener {

	private HeaderTitleView mTitleView;

	private LinearLayout mContent;

	private Context mContext;

	private LinearLayout.LayoutParams lp;

	private String mUid;

	public ItemAlbumView(Context context) {
		super(context);

		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mContext = getContext();
		mTitleView = new HeaderTitleView(mContext);
		mContent = new LinearLayout(mContext);
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTitleView, 0);
		addView(mContent);
		// Tiles take a third of the screen width: on a 1080-pixel screen with a 3-pixel separator,
		// width is 360 and each tile is 354 wide by 360 high with a 3-pixel left margin, while the
		// row keeps 3 pixels of right padding.
		int width = SytaviaAPPManager.getInstance().getMetrics().widthPixels / 3;
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int separator = AndroidUtils.dip2px(mContext, 1);// 分割线宽度
		lp.width = width - separator * 2;
		lp.height = width;
		lp.setMargins(separator, 0, 0, 0);
		setPadding(0, 0, separator, 0);
		mTitleView.setOnClickListener(this);
	}

	public void createView(ArrayList<AlbumInfo> list, String uid) {
		mUid = uid;
		// Clears the previous tiles, so each call replaces the row rather than adding to it.
		mContent.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Final so that the click listener captures this item's info.
			final AlbumInfo info = list.get(i);
			ImageView ivAvatar = new ImageView(mContext);
			ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// All tiles share this one LayoutParams object.
			ivAvatar.setLayoutParams(lp);
			ivAvatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowBigAvatarDialog dialog = new ShowBigAvatarDialog(
							mContext);
					dialog.showDialog(info.getImage_url());
				}
			});
			mContent.addView(ivAvatar);
		}
	}

	public void setTitle(String title) {
		mTitleView.setTitle(title);
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleView) {
			// mUid stays null until createView has been called.
			CloudAlbumActivity.actives(mContext, mUid);
		}
	}
}
