/*
 * Screen titled as either followers or following that hosts a FollowFragment for one user.
 * startScreen puts uid and type into the intent. onCreate reads them from saved state or the
 * intent, sets the title (type 1 means followers) and places a new fragment in the container.
 * onSaveInstanceState writes both values back under the same keys.
 */
package com.quadara.elnolin.android.profile.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;

public class FollowsActivity extends BaseCoordinatorLayoutActivity {
	private int mType;
	private String mUid;

	public static void startScreen(Context context, String uid, int type) {
		Intent intent = new Intent(context, FollowsActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("follow_type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment_container);

		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("follow_type");
			mUid = savedInstanceState.getString("uid");
		} else {
			mUid = getIntent().getStringExtra("uid");
			// A missing type extra becomes 0, which selects the following title and list.
			mType = getIntent().getIntExtra("follow_type", 0);

		}
		if (null != getSupportActionBar()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		if (mType == 1) {
			setTitle(R.string.title_followers);
		} else {
			setTitle(R.string.title_following);
		}

		// Without a uid the screen keeps its title but shows no list.
		if (mUid == null) {
			return;
		}
		FollowFragment fragment = new FollowFragment();
		// setParam must run before the transaction, because it stores uid and type as the
		// fragment's arguments.
		fragment.setParam(mUid, mType);
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.fragment_container, fragment);
		transaction.commitAllowingStateLoss();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("follow_type", mType);
		outState.putString("uid", mUid);
		super.onSaveInstanceState(outState);
	}

}
