package com.quadara.elnolin.android.contracts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;

/**
 * Row holder with an avatar, a title and a detail line for one id (a uid or a phone number).
 * A tap on the row goes to onHolderClick; subclasses route their own buttons through onClick.
 * The three views are optional: a layout without one of them just leaves that part out.
 */
public class BaseInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	private ImageView mIcon;
	private TextView mTitle;
	private TextView mDetail;

	private String mId;
	private String mName;
	private String mProfile;

	public BaseInfoHolder(View view) {
		super(view);
		mIcon = (ImageView) view.findViewById(R.id.icon);
		mTitle = (TextView) view.findViewById(R.id.title);
		mDetail = (TextView) view.findViewById(R.id.detail);
		view.setOnClickListener(this);
	}

	/**
	 * Empties the row before it is bound again.
	 */
	public void clear() {
		mId = null;
		mName = null;
		mProfile = null;
		setIcon(null);
		setTitle(null);
		setDetail(null);
	}

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	/**
	 * The display name kept with the row (the title shows whatever setTitle gets).
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * The avatar url kept with the row (the avatar shows whatever setIcon gets).
	 */
	public void setProfile(String profile) {
		mProfile = profile;
	}

	/**
	 * A null or empty url shows the default avatar.
	 */
	public void setIcon(String url) {
		if (mIcon != null) {
			ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(mIcon, url, R.mipmap.user_default);
		}
	}

	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	/**
	 * An empty detail hides the line.
	 */
	public void setDetail(String detail) {
		if (mDetail != null) {
			mDetail.setText(detail);
			mDetail.setVisibility(detail == null || detail.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Called when the row itself is tapped.
	 */
	public void onHolderClick() {
	}

	@Override
	public void onClick(View view) {
		if (view == itemView) {
			onHolderClick();
		}
	}
}
