/*
 * Shows the people list for one user: followers when the type is 1, and the people that user
 * follows for any other type. On first creation uid and type come from the arguments that setParam
 * stored, and on recreation they come from the saved state. createCreate passes them to the list
 * creator, and getWarning picks the matching empty-list message.
 */
package com.quadara.elnolin.android.profile.follow;

import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.holder.FollowingPeopleRefreshCreater;
import com.quadara.elnolin.android.people.BasePeopleFragment;
import com.quadara.elnolin.android.utils.NumberUtils;

public class FollowFragment extends BasePeopleFragment {

	private int mType;
	private String mUid;
	@Override
	public int getWarning() {
		if (mType==1) {
			return R.string.no_friends_followers_yet;
		}
		return R.string.no_friends_following_yet;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, so they are ready for anything the base class
		// calls while it runs.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("follow_type");
			mUid = savedInstanceState.getString("uid");
		}else {
			mType = getArguments().getInt("follow_type");
			mUid = getArguments().getString("uid");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected RefreshListCreater createCreate() {
		return new FollowingPeopleRefreshCreater(getContext(), mType, NumberUtils.getLong(mUid));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("uid", mUid);
		outState.putInt("follow_type", mType);
		super.onSaveInstanceState(outState);
	}
	
	public void setParam(String uid,int followType){
		// Arguments are set only when none exist yet, so a second call keeps the first uid and
		// type.
		if(getArguments()== null){
			Bundle args = new Bundle();
			args.putString("uid", uid);
			args.putInt("follow_type", followType);
			setArguments(args);
		}
	}
	
    @Override
	public void onDestroy() {
    	super.onDestroy();
	}
}
