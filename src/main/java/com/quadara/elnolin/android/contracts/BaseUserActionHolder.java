/*
 * Binds a list row showing a person's profile and a follow/chat button, and keeps that row in step
 * with PeopleCache. setUid registers the holder as a cache listener for the id. onChange then
 * fills in avatar, name, age, gender, distance and button state when the cache reports that key.
 * How the button looks and what a click does both depend on the follow, replaceRes and mListType
 * fields that the setFollow overloads set. unregist drops the registration made by setUid.
 */
package com.quadara.elnolin.android.contracts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.request.LikeBaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class BaseUserActionHolder extends BaseUserInfoHolder implements BaseCache.OnChange<Profile.Extend> {

	boolean follow = false;

	private ImageView likeButton;

	/**
	 * Icon shown while followed; 0 hides the button, and a click while followed then falls through
	 * to the parent's onClick.
	 */
	private int replaceRes;

	private int followRes;

	/**
	 * Only compared with TYPE_CONTACT and left at 0 unless the four-argument setFollow sets it, so
	 * by default a tap on the replacement icon opens chat.
	 */
	private int mListType;

	private static int TYPE_CONTACT = 1;

	public BaseUserActionHolder(View view) {
		super(view);
		likeButton = (ImageView) view.findViewById(R.id.btn_follow);
		if (likeButton != null) {
			likeButton.setVisibility(View.GONE);
			likeButton.setOnClickListener(this);
		}
		followRes = R.mipmap.ic_profile_follow;
	}

	@Override
	public void clear() {
		super.clear();
		likeButton.setVisibility(View.GONE);
		follow = false;
	}

	public void setUid(String uid) {
		setId(uid);
		PeopleCache.getInstance(context).registerCallback(uid, this);
	}

	/**
	 * There are three states. Not followed shows followRes; followed with a non-zero replaceRes
	 * shows that icon; followed with 0 hides the button. For example, onChange passes the chat
	 * icon, so a followed user gets a chat button.
	 */
	public void setFollow(boolean follow, int replaceRes) {
		this.follow = follow;
		this.replaceRes = replaceRes;
		if (follow) {
			if (replaceRes != 0) {
				likeButton.setVisibility(View.VISIBLE);
				likeButton.setImageResource(replaceRes);
			} else {
				likeButton.setVisibility(View.GONE);
				likeButton.setImageResource(0);
			}
		} else {
			likeButton.setVisibility(View.VISIBLE);
			likeButton.setImageResource(followRes);
		}
	}

	public void setFollow(boolean follow) {
		setFollow(follow, 0);
	}

	/**
	 * Applies the same three states as the two-argument form, but also replaces the not-followed
	 * icon and records the list type that onClick checks.
	 */
	public void setFollow(boolean follow, int replaceRes, int followRes,
			int mListType) {
		this.follow = follow;
		this.replaceRes = replaceRes;
		this.followRes = followRes;
		this.mListType = mListType;
		if (follow) {
			if (replaceRes != 0) {
				likeButton.setVisibility(View.VISIBLE);
				likeButton.setImageResource(replaceRes);
			} else {
				likeButton.setVisibility(View.GONE);
				likeButton.setImageResource(0);
			}
		} else {
			likeButton.setVisibility(View.VISIBLE);
			likeButton.setImageResource(followRes);
		}
	}

	protected LikeBaseRequest createLikeBaseRequest() {
		return new LikeBaseRequest();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_follow) {
			if (!follow) {
				if (!UtilsFactory.tools().isNetworkAvailable()) {
					UtilsFactory
							.tools()
							.showToast(R.string.connection_timeout);
				}
				likeButton.setVisibility(View.GONE);
				getId();
				return;
			}
			// Reached only when followed; with no replacement icon this is skipped and
			// super.onClick handles the click.
			if (replaceRes != 0) {
				if (mListType != TYPE_CONTACT) {
					ChatActivity.startChat(view.getContext(), getId());
				}
				return;
			}
		}
		super.onClick(view);
	}

	public void unregist() {
		if (!TextUtils.isEmpty(getId())) {
			PeopleCache.getInstance(context).removeCallback(getId(), this);
		}
	}

	public void hideAge() {
		age.setVisibility(View.GONE);
	}

	public void onRequsetSuccess(int id) {
	}

	@Override
	public void onChange(String key, Profile.Extend extend) {
		// Callbacks for any other key are ignored, so the holder reacts only to the id currently
		// set on it.
		if (key != null && key.equals(getId())) {
			String avatarUrl = extend.getAvatar();
			String name = extend.getName();
			Double distance = extend.getDistance();
			String dateString = extend.getBirthday();
			String user_gender = extend.getGender() + "";
			boolean isFollow = extend.isFollowed();
			setIcon(avatarUrl);
			setTitle(name);
			setAge(dateString);
			setGender(user_gender);
			setDistance(distance);
			// The signed-in user's own row calls setFollow(true) with replaceRes 0, which hides
			// the button.
			if (!TextUtils.isEmpty(getId())
					&& getId().equals(UtilsFactory.accountUtils().getUid())) {
				// current user
				setFollow(true);
			} else {
				setFollow(isFollow, R.mipmap.ic_profile_chat);
			}
		}
	}

	public void sendMessage(String user_gender, String id, String key) {
	}

	@Override
	public void onAciton(String key, int count, Object object) {
	}

}
