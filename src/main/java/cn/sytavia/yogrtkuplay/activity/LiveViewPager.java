/*
 * Layout holding a two-page ViewPager: an empty fragment at index 0 and an ElnolinLiveFragment at
 * index 1. The live fragment gets the given User under "anchor_user_id", and the pager opens on
 * it. Only the (Context, User) constructor inflates and fills the view. The others leave
 * mViewPager, mImage and the adapter null.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatro.R;
import com.ixsatro.adapter.TabAdapter;
import com.ixsatro.fragment.EmptyFragment;
import com.ixsatro.model.User;

import java.util.ArrayList;

public class LiveViewPager extends RelativeLayout {

	public ViewPager mViewPager;
	private TabAdapter mTabAdapter;
	private ArrayList<Fragment> list;
	private ElnolinLiveFragment mLiveFragment;
	private User mUser;
	public ImageView mImage;

	public LiveViewPager(Context context, User user) {
		super(context);
		init(context, user);
	}

	public LiveViewPager(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LiveViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The context must be a FragmentActivity, since its support fragment manager is used; any
	 * other context fails the cast.
	 */
	private void init(Context context, User user) {
		inflate(context, R.layout.custom_live_view,this);
		mUser = user;
		mImage = (ImageView) this.findViewById(R.id.img_bg);
		mViewPager = (ViewPager) this.findViewById(R.id.live_profile);
		mLiveFragment = new ElnolinLiveFragment();
		Bundle arguments = new Bundle();
		// The whole User is passed as a Serializable argument, keyed "anchor_user_id".
		arguments.putSerializable("anchor_user_id", mUser);
		mLiveFragment.setArguments(arguments);

		list = new ArrayList<>();
		list.add(new EmptyFragment());
		list.add(mLiveFragment);
		mTabAdapter = new TabAdapter(((FragmentActivity)context).getSupportFragmentManager(), list);
		mViewPager.setAdapter(mTabAdapter);

		// Starts on the live page, with the empty page at index 0 before it.
		mViewPager.setCurrentItem(1);
	}
		
}
