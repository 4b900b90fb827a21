/*
 * Shows one user's profile, picked by a uid from the launch intent or saved state, as three pager
 * tabs: about/tags, photos and posts. Comparing that uid with the signed-in user sets isMySelf,
 * and isMySelf picks the fragment classes, which header button is shown, and whether picked images
 * get uploaded. onCreate runs initView (sets isMySelf), then initViewPage, then initProfile(true),
 * which creates or reuses the fragments, starts the profile-photo loader, reads the cached person
 * and checks blocking. onNewIntent repeats this for a new uid through initProfile(false). Picker
 * results go through modifyImage, which resizes the image and sends an UploadMediaRequest.
 */
package com.quadara.elnolin.android.profile;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.analytics.AnalyticsAgent;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseTabActivity;
import com.quadara.elnolin.android.base.BaseUserFragment;
import com.quadara.elnolin.android.bean.TypedMedia;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TablePhotos;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.post.newpost.PostListUserFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListUserNewFragment;
import com.quadara.elnolin.android.profileoptions.ProfileMyTagFragment_New;
import com.quadara.elnolin.android.profileoptions.ProfileTagFragment_New;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.request.BlockUserRequest;
import com.quadara.elnolin.android.request.UploadMediaRequest;
import com.quadara.elnolin.android.theme.ChooseProfileThemeActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Media;
import co.elnolin.commons.http.account.Profile;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileScreenActivity extends BaseTabActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	/**
	 * Does nothing but log when uid is empty. Otherwise it opens the profile with only the "uid"
	 * extra, so goPost stays false and the about tab shows first.
	 */
	public static void startProfileScreen(Context context, String uid) {

		if (TextUtils.isEmpty(uid)) {
			Logger.e("profile", new RuntimeException("profile Empty"));
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.setClass(context, ProfileScreenActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same as startProfileScreen, plus the go_post flag, which makes onStart move the pager to
	 * index 2 (the posts tab).
	 */
	public static void startProfileToPost(Context context, String uid) {
		if (TextUtils.isEmpty(uid)) {
			Logger.e("profile", new RuntimeException("profile Empty"));
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.putExtra("go_post", true);
		intent.setClass(context, ProfileScreenActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reuses this instance for another profile. It refreshes the header buttons and isMySelf
	 * before initProfile(false), because that call needs isMySelf. An empty uid keeps the previous
	 * mUid, but the profile is still reloaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String uid = intent.getStringExtra("uid");
		goPost = intent.getBooleanExtra("go_post", false);

		if (!TextUtils.isEmpty(uid)) {
			mUid = uid;
			if (mUid.equals(getMyUserId())) {
				mThemeButton.setVisibility(View.VISIBLE);
				mThemeButton.setOnClickListener(this);
				mProfileOptions.setVisibility(View.INVISIBLE);
				isMySelf = true;
			} else {
				mThemeButton.setVisibility(View.INVISIBLE);
				mProfileOptions.setVisibility(View.VISIBLE);
				mProfileOptions.setOnClickListener(this);
				isMySelf = false;
			}
			// A positive "mainscrennflag" is passed to cancelData to clear the matching
			// notification. The -1 default and 0 are skipped.
			int flag = intent.getIntExtra("mainscrennflag", -1);
			if (flag > 0) {
				UtilsFactory.notificationTools().cancelData(flag);
			}
		}

		initProfile(false);
	}

	/**
	 * isMySelf must already be set before this runs, because it picks the class of a tag fragment
	 * the pager does not hold yet and is passed to both fragments. initView and onNewIntent set it
	 * first.
	 */
	private void initProfile(boolean isFirst) {
		initPhotoFragment();
		initTagFragment();
		// The first run sets the uid on the fragments and creates loader 1. Later runs use
		// resetUid and restartLoader, since loader 1 already exists and initLoader would hand back
		// its old result without querying again.
		if (isFirst) {
			mPhotoFragment.setUid(mUid, isMySelf);
			mTagFragment.setUid(mUid, isMySelf);
			if (mBaseUserFragment != null) {
				mBaseUserFragment.setUid(mUid);
			}
			getLoaderManager().initLoader(1, null, this);
		} else {
			mPhotoFragment.resetUid(mUid, isMySelf);
			mTagFragment.resetUid(mUid, isMySelf);
			if (mBaseUserFragment != null) {
				mBaseUserFragment.setUid(mUid);
			}
			getLoaderManager().restartLoader(1, null, this);
		}
		// This is a cached snapshot and may be null. refreshPeople below does not update mPeople,
		// so the block request falls back to empty name and image.
		mPeople = PeopleCache.getInstance(this).getInMainThread(mUid, false);
		PeopleCache.getInstance(this).refreshPeople(mUid);
		
		checkBlock();
	}
	/**
	 * Checks again each time the user comes back, so a block made while this screen was hidden
	 * still closes it.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		checkBlock();
	}
	/**
	 * Runs the check 50 ms later on the main-thread handler. If either user has blocked the other,
	 * the screen closes. It shows an explanatory dialog first only while started (isStart); when
	 * stopped, it finishes at once, without a dialog.
	 */
	private void checkBlock() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (BlockDbHelper.getInstance(ProfileScreenActivity.this)
						.isBlockOrBlocked(mUid, getMyUserId())) {
					if (isStart) {
						DialogTools.showMessageDialog(
								ProfileScreenActivity.this,
								R.string.block_profile_hint, 0, R.string.ok,
								new MessageDialogFragment.IListener() {

									@Override
									public void onClick(
											DialogFragment fragment,
											boolean confirm) {
										// Only the confirm button dismisses the dialog explicitly,
										// but both outcomes finish the activity.
										if (confirm) {
											fragment.dismissAllowingStateLoss();
										}
										ProfileScreenActivity.this.finish();
									}
								}, 0);
					}else{
						ProfileScreenActivity.this.finish();
					}
				}
			}
		}, 50);
	}

	/**
	 * Keeps the uid, the notification flag and the crop mode across recreation. goPost is not
	 * saved; onCreate reads it again from the original intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("uid", mUid);
		outState.putBoolean("start_by_notify", isStartByNotify);
		outState.putBoolean(BUNDLE_CROP_MODE, mCropIsGallery);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state comes before the intent, so a uid switched in by onNewIntent survives
		// recreation instead of reverting to the launch uid.
		if (savedInstanceState != null) {
			mUid = savedInstanceState.getString("uid");
		} else {
			mUid = getIntent().getStringExtra("uid");
		}
		// Closes when the uid is empty or "1", unless the signed-in id is itself "1". finish()
		// only schedules the close, so the rest of onCreate still runs.
		if ((TextUtils.isEmpty(mUid) || mUid.equals("1"))
				&& !getMyUserIdNotNull().equals("1")) {
			finish();
		}
		setContentView(R.layout.activity_profile_new);

		// Only a fresh launch reads notif_id and cancels the notification. A positive id marks the
		// screen as opened from a notification, which changes onBackToMainScreen and onDestroy. On
		// recreation the flags come back from the bundle instead.
		if (savedInstanceState == null) {
			int id = getIntent().getIntExtra("notif_id", 0);
			if (id > 0) {
				isStartByNotify = true;
			}
			int flag = getIntent().getIntExtra("mainscrennflag",
					-1);
			if (flag > 0) {
				UtilsFactory.notificationTools().cancelData(flag);
			}
		} else {
			isStartByNotify = savedInstanceState.getBoolean("start_by_notify");
			mCropIsGallery = savedInstanceState.getBoolean(BUNDLE_CROP_MODE,
					false);
		}

		// initView must run before initViewPage, because initViewPage calls initProfile, which
		// reads the isMySelf value that initView sets.
		initView();

		initViewPage();

		goPost = getIntent().getBooleanExtra("go_post", false);
	}

	/**
	 * Wires the header buttons and sets isMySelf. The owner sees the theme button, and the options
	 * button is hidden and unwired. A visitor gets the reverse. An empty uid leaves isMySelf
	 * false.
	 */
	private void initView() {
		mBack = (ImageView) findViewById(R.id.profile_back);
		mThemeButton = (ImageView) findViewById(R.id.theme_button);
		mProfileOptions = (ImageView) findViewById(R.id.image_more);
		mBack.setOnClickListener(this);
		mThemeButton.setOnClickListener(this);
		mProfileOptions.setOnClickListener(this);
		if (!TextUtils.isEmpty(mUid)) {
			if (mUid.equals(getMyUserId())) {
				mThemeButton.setVisibility(View.VISIBLE);
				mProfileOptions.setVisibility(View.GONE);
				mProfileOptions.setOnClickListener(null);
				isMySelf = true;
			} else {
				mThemeButton.setVisibility(View.GONE);
				mProfileOptions.setVisibility(View.VISIBLE);
				mThemeButton.setOnClickListener(null);
				isMySelf = false;

			}
		}

			// The event is tagged with the signed-in account's uid, not the uid of the profile
			// being viewed.
			AnalyticsAgent.appEventWithTarget(
					getString(R.string.big_data_people_view),
					UtilsFactory.accountUtils().getUid(), "", "", "");
	}

	/**
	 * The theme button starts ChooseProfileThemeActivity with request code PROFILE_THEME.
	 * onActivityResult then passes the chosen background to the tag fragment. The options button
	 * opens the report/block chooser.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_back:
			finish();
			break;
		case R.id.theme_button:
			Intent intent = new Intent();
			intent.setClass(ProfileScreenActivity.this,
					ChooseProfileThemeActivity.class);
			startActivityForResult(intent, PROFILE_THEME);
			UtilsFactory.analyticsUtils().sendAnalytics(
					R.string.g_analytics_profile_set_theme_click);
			break;

		case R.id.image_more:
			showBlocked();
			break;
		}
	}

	/**
	 * Offers two choices. Position 0 reports the user. Any other position asks for confirmation
	 * and then blocks the user.
	 */
	private void showBlocked() {
		DialogTools.showChooseDialog(this, 0, new int[] {
				R.string.report_user, R.string.block_user }, new int[] {
				R.mipmap.post_report, R.mipmap.block_user },
				new ChooseDialogFragment.IListener() {

					@Override
					public void onChoose(ChooseDialogFragment fragment,
							int pos) {
						// The chooser is dismissed allowing state loss, so the dismissal does not
						// fail even if the activity state has already been saved.
						fragment.dismissAllowingStateLoss();
						if (pos == 0) {
							showReportDialog(mUid);
						} else {
							DialogTools.showConfirmDialog(
									ProfileScreenActivity.this,
									R.string.confirm_block, R.string.block,
									R.mipmap.block_user_icon,
									new ConformDialogFragment.IListener() {

										@Override
										public void onConfirm(
												ConformDialogFragment fragment) {
											BlockUserRequest blockUserRequest = new BlockUserRequest();
											// When no cached person is available, an empty avatar
											// and name are sent.
											blockUserRequest
													.setUid(mUid,
															true,
															mPeople == null ? ""
																	: mPeople
																			.getAvatar(),
															mPeople == null ? ""
																	: mPeople
																			.getName());
											// The request is started and the screen closes right
											// away, without waiting for the request to finish.
											blockUserRequest.run();
											ProfileScreenActivity.this.finish();
										}
									});
						}
					}

					@Override
					public void onCancel() {

					}
				});

	}

	/**
	 * initProfile(true) runs before the adapter is made, so getItem can return the tag and photo
	 * fragments. An offscreen limit of 5 is more than the 3 pages, so every page stays alive once
	 * created.
	 */
	private void initViewPage() {

		initProfile(true);

		mViewPager = (ViewPager) this.findViewById(R.id.profile_viewpager);
		mViewPager.setOffscreenPageLimit(5);
		mProfileAdapter = new ProfileAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mProfileAdapter);
		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Keeps the tab strip in step with swiping. When the selected tab differs
						// from the new page, the old tab is dimmed and the new one highlighted and
						// selected. Selecting it calls onTabSelected, which asks for the page
						// already shown.
						int index = mTabLayout.getSelectedTabPosition();
						if (index != position) {
							TabLayout.Tab tab = mTabLayout.getTabAt(index);
							if (tab != null) {
								View view = (View) tab.getTag();
								if (view != null) {
									unFocusTab(view);
								}
							}
							tab = mTabLayout.getTabAt(position);
							if (tab != null) {
								View view = (View) tab.getTag();
								if (view != null) {
									focusTab(view);
								}
								tab.select();
							}
						}
					}
				});
		// Every new pager starts on the about tab. onStart may then move it to posts when goPost
		// is set.
		changeToIndex(0);
	}

	/**
	 * Set from the intent in onCreate and onNewIntent. onStart uses it once and clears it, so
	 * later restarts do not jump back to posts.
	 */
	boolean goPost = false;

	@Override
	protected void onStart() {
		super.onStart();
		// While isStart is true, checkBlock shows its dialog instead of finishing silently. onStop
		// clears it again.
		isStart = true;
		UtilsFactory.notificationTools().cancelData(NotificationTools.MSG_NOTIFYTION_LIKE);

		if (goPost && mViewPager != null) {
			goPost = false;
			mViewPager.setCurrentItem(2);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		isStart = false;
	}

	/**
	 * Highlights the chosen tab and moves the pager to it. Analytics are sent only when viewing
	 * someone else's profile, with positions 0, 1 and 2 matching about, gallery and posts.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {

		View v = (View) tab.getTag();
		if (v != null) {
			focusTab(v);
		}

		changeToIndex(tab.getPosition());
		if (!isMySelf()) {
			switch (tab.getPosition()) {
				case 0:
					UtilsFactory.analyticsUtils().sendAnalytics(
							R.string.g_analytics_otherprofile_about);
					break;
				case 1:
					UtilsFactory.analyticsUtils().sendAnalytics(
							R.string.g_analytics_otherprofile_gallery);
					break;
				case 2:
					UtilsFactory.analyticsUtils().sendAnalytics(
							R.string.g_analytics_otherprofile_posts);
					break;
			}
		}
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// Nothing need to do;
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		View v = (View) tab.getTag();
		if (v != null) {
			unFocusTab(v);
		}
	}

	/**
	 * Tabs are built once and cached in mTabs. Each custom view is also stored as the tab's tag,
	 * so focusTab and unFocusTab can restyle it. The about tab starts highlighted with its
	 * tab_line hidden; the other two start dimmed. The order matches the pager pages.
	 */
	@Override
	public TabLayout.Tab[] getTabs(TabLayout tabLayout) {

		if (mTabs == null) {
			View about = LayoutInflater.from(this).inflate(
					R.layout.layout_newtab, tabLayout, false);
			TextView tv = (TextView) about.findViewById(R.id.tab_title);
			tv.setText(R.string.profile_about);
			about.findViewById(R.id.tab_line).setVisibility(View.GONE);
			about.findViewById(R.id.tab_title).setBackgroundColor(
					ContextCompat.getColor(this, R.color.white));
			((TextView) about.findViewById(R.id.tab_title))
					.setTextColor(ContextCompat.getColor(this, R.color.titlebold));
			View gallery = LayoutInflater.from(this).inflate(
					R.layout.layout_newtab, tabLayout, false);
			tv = (TextView) gallery.findViewById(R.id.tab_title);
			tv.setText(R.string.profile_gallery);
			gallery.findViewById(R.id.tab_title).setBackgroundColor(
					ContextCompat.getColor(this, R.color.white));
			((TextView) gallery.findViewById(R.id.tab_title))
					.setTextColor(ContextCompat.getColor(this, R.color.black_25));

			View post = LayoutInflater.from(this).inflate(
					R.layout.layout_newtab, tabLayout, false);
			tv = (TextView) post.findViewById(R.id.tab_title);
			tv.setText(R.string.profile_post);
			post.findViewById(R.id.tab_title).setBackgroundColor(
					ContextCompat.getColor(this, R.color.white));
			((TextView) post.findViewById(R.id.tab_title))
					.setTextColor(ContextCompat.getColor(this, R.color.black_25));

			mTabs = new TabLayout.Tab[] {
					tabLayout.newTab().setCustomView(about).setTag(about),
					tabLayout.newTab().setCustomView(gallery).setTag(gallery),
					tabLayout.newTab().setCustomView(post).setTag(post)
			};
		}
		return mTabs;
	}

	protected boolean isMySelf() {
		return isMySelf;
	}

	/**
	 * Loader 1 queries the photos table for the signed-in user's profile-photo rows (is_profile =
	 * 1) and reads only photo_id, whatever mUid is. Any other id gets null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == 1) {
			return new CursorLoader(this, TablePhotos.CONTENT_URI, new String[] {
				"photo_id"
			}, "is_profile = ?  and uid = ?", new String[] {
				"1", getMyUserIdNotNull()
			}, null);
		}
		return null;
	}

	/**
	 * The first row's photo_id becomes mAvatarId. An empty cursor leaves the previous value, and
	 * upLoadAvatar refuses to run while mAvatarId is empty.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 1) {
			if (cursor != null && cursor.moveToFirst()) {
				mAvatarId = cursor.getString(0);
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Pager adapter with a fixed three pages. FragmentPagerAdapter calls getItem only when it
	 * holds no fragment under the switcher tag for that position. So the posts fragment's class is
	 * chosen by isMySelf when getItem first runs, and onNewIntent does not change it.
	 */
	public class ProfileAdapter extends FragmentPagerAdapter {

		public ProfileAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
				case 0:
					return mTagFragment;
				case 1:
					return mPhotoFragment;
				case 2:
					// The posts fragment is created at most once per activity instance. Both
					// branches then give it the current uid and the like-animation view.
					if (mBaseUserFragment == null) {
						if (isMySelf) {
							mBaseUserFragment = new PostListUserFragment();

						} else {
							mBaseUserFragment = new PostListUserNewFragment();
						}
					}
					if (isMySelf) {

						mBaseUserFragment.setUid(mUid);
						mBaseUserFragment
								.setLikeAnimationView(findViewById(R.id.txt_like_animation));

					} else {
						mBaseUserFragment.setUid(mUid);
						mBaseUserFragment
								.setLikeAnimationView(findViewById(R.id.txt_like_animation));

					}
					return mBaseUserFragment;
			}
			// Positions outside 0 to 2 return null. getCount keeps the pager from asking for them.
			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	private void initTagFragment() {
		// The pager keeps the fragment it holds (restored after a recreation, or shown before a
		// new intent); a new one would never be attached, so that one is used.
		mTagFragment = (ProfileTagFragment_New) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.profile_viewpager + ":0");
		if (mTagFragment != null) {
			return;
		}
		// With no fragment already held, the owner gets ProfileMyTagFragment_New and everyone else
		// gets ProfileTagFragment_New.
		if (isMySelf) {
			mTagFragment = new ProfileMyTagFragment_New();
		} else {
			mTagFragment = new ProfileTagFragment_New();
		}
	}

	/**
	 * Same lookup as the tag fragment, for pager position 1. A new ProfilePhotoFragment is made
	 * only when the pager holds none; one class serves both owner and visitor.
	 */
	private void initPhotoFragment() {
		mPhotoFragment = (ProfilePhotoFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.profile_viewpager + ":1");
		if (mPhotoFragment == null) {
			mPhotoFragment = new ProfilePhotoFragment();
		}
	}

	/**
	 * A highlighted tab uses the titlebold text color. The background stays white in both states.
	 */
	private void focusTab(View v) {
		v.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		((TextView) v.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(this, R.color.titlebold));

	}

	/**
	 * A dimmed tab uses black_25 text on the same white background.
	 */
	private void unFocusTab(View v) {
		v.findViewById(R.id.tab_title).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		((TextView) v.findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(this, R.color.black_25));
	}

	/**
	 * Smooth-scrolls the pager to page i.
	 */
	private void changeToIndex(int i) {
		mViewPager.setCurrentItem(i, true);
	}

	/**
	 * Any OK result with request 10000 restarts the main screen. For the owner, every OK result
	 * also goes to modifyImage, which acts only on PICK_GALLERY (0) and CHANGE_PHOTO (2). For
	 * example, a theme result with code 11 passes through modifyImage unchanged and then reaches
	 * the tag fragment. super runs last, so results still reach the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 10000) {
				MainScreenActivity.startByClearTask(this);
			}
			if (isMySelf()) {
				modifyImage(requestCode, data);
			}

		}
		if (requestCode == PROFILE_THEME && resultCode == RESULT_OK) {
			// A missing background id defaults to 0.
			int id = data.getIntExtra(PROFILE_BG_ID, 0);
			String url = data.getStringExtra(PROFILE_BG_URL);
			if (mTagFragment != null) {
				mTagFragment.setBgTheme(id, url);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the "have_select" path list from the picker result. From the gallery, a non-empty
	 * first path is uploaded as an added photo. For a photo change, the first path of a non-empty
	 * list is uploaded as the avatar.
	 */
	private void modifyImage(int requestCode, Intent data) {
		Uri selectPhoto = null;

		if (requestCode == PICK_GALLERY && data != null) {
			@SuppressWarnings("unchecked")
			List<String> mSelectedPhotoPath = (List<String>) data
					.getSerializableExtra("have_select");
			// Logging is wrapped in an empty catch, so a logging failure cannot stop the upload.
			try {
				Logger.error("ELNOLIN", "ProfileScreen mSelectedPhotoPath "
						+ mSelectedPhotoPath);
			} catch (Exception e) {
			}

			if (mSelectedPhotoPath != null
					&& !TextUtils.isEmpty(mSelectedPhotoPath.get(0)))
				selectPhoto = Uri.parse(mSelectedPhotoPath.get(0));

			if (selectPhoto != null) {
				upLoadAddPhoto(selectPhoto);
			}

		} else if (requestCode == CHANGE_PHOTO) {

			@SuppressWarnings("unchecked")
			List<String> mSelectedPhotoPath = (List<String>) data
					.getSerializableExtra("have_select");

			if (mSelectedPhotoPath != null && mSelectedPhotoPath.size() > 0) {
				selectPhoto = Uri.parse(mSelectedPhotoPath.get(0));
				if (selectPhoto != null) {
					upLoadAvatar(selectPhoto);
				}
			}
		}

	}

	/**
	 * Cancels any resize still running from an earlier avatar pick, so only the latest pick
	 * uploads.
	 */
	private void upLoadAvatar(final Uri selectPhoto) {
		final String filePath = selectPhoto.toString();
		if (mTask != null) {
			mTask.cancel();
		}

		mTask = ImageCreater.getImageBuilder(this, 4)
				.getImageResize(filePath,
						new ImageCreater.OnImageResizeWithWHComplete() {

							@Override
							public void onImageResizeComplete(byte[] baos,
									int mImageWidth, int mImageHeight) {
								// Null bytes, a negative size, or an unknown current avatar id
								// show a picture-error toast and stop the upload.
								if (baos == null || mImageWidth < 0
										|| mImageHeight < 0
										|| TextUtils.isEmpty(mAvatarId)) {
									UtilsFactory.tools().showToast(
											R.string.picture_error);

									return;
								}

								final TypedMedia typedMedia = new TypedMedia(
										"image/jpeg", baos, "pic.jpg");
								// Both upload paths share mMediaUploadResponse. The request held
								// there is unregistered before a new one of either kind replaces
								// it.
								if (mMediaUploadResponse != null) {
									mMediaUploadResponse.unregister(null);
								}
								mMediaUploadResponse = new UploadMediaRequest();
								// Passing the current avatar's photo id (mAvatarId, converted with
								// NumberUtils.getLong) sets up a replacement request rather than a
								// plain add.
								mMediaUploadResponse
										.setRequest(
												typedMedia,
												"image/jpeg",
												filePath,
												NumberUtils
														.getLong(mAvatarId),
												new retrofit.Callback<DataResponse<Media.Response>>() {

													@Override
													public void success(
															DataResponse<Media.Response> response,
															Response httpResponse) {
														if (mHandler != null) {
															mHandler.post(new Runnable() {

																@Override
																public void run() {
																}
															});
														}
														// Only code 0 with data updates the local person
														// row. It stores the new URL and media id against
														// the signed-in user, together with the old avatar
														// id.
														if (response != null
																&& response.getCode() == 0) {
															if (response.getData() != null) {
																PeopleDBHelper.getInstance(
																				ProfileScreenActivity.this)
																		.updatePortRait(
																				getMyUserIdNotNull(),
																				response.getData()
																						.getUrl(),
																				response.getData()
																						.getId(),
																				mAvatarId);
															}

														}
													}

													@Override
													public void failure(
															RetrofitError error) {
														if (mHandler != null) {
															mHandler.post(new Runnable() {

																@Override
																public void run() {
																}
															});
														}
														try {
															Logger.error(
																	"UpLoadPicCheck",
																	"profile  upload  media error"
																			+ filePath);
														} catch (Exception e) {
														}
													}
												});
								mMediaUploadResponse.run();
							}
						});
	}

	/**
	 * Uses its own task field, so a new gallery photo cancels only an earlier gallery resize and
	 * never a running avatar resize.
	 */
	private void upLoadAddPhoto(final Uri selectPhoto) {

		final String filePath = selectPhoto.toString();
		if (mUpLoadAddPhotoTask != null) {
			mUpLoadAddPhotoTask.cancel();
		}

		mUpLoadAddPhotoTask = ImageCreater
				.getImageBuilder(this, 4)
				.getImageResize(filePath,
						new ImageCreater.OnImageResizeWithWHComplete() {

							@Override
							public void onImageResizeComplete(byte[] mThumbnailData,
									int mImageWidth, int mImageHeight) {
								// Unlike the avatar path, this check needs no avatar id.
								if (mThumbnailData == null || mImageWidth < 0
										|| mImageHeight < 0) {
									UtilsFactory.tools().showToast(
											R.string.picture_error);
									return;
								}

								final TypedMedia typedMedia = new TypedMedia(
										"image/jpeg", mThumbnailData, "pic.jpg");
								if (mMediaUploadResponse != null) {
									mMediaUploadResponse.unregister(null);
								}
								// The request is built with no photo id, unlike the avatar upload.
								mMediaUploadResponse = new UploadMediaRequest();
								mMediaUploadResponse
										.setRequest(
												typedMedia,
												"image/jpeg",
												filePath);
								mMediaUploadResponse
										.register(new BaseRequest.Callback() {

											@Override
											public void onSuccess() {

											}

											@Override
											public void onFail() {
												try {
													Logger.error(
															"UpLoadPicCheck",
															"profile addPhoto  upload  media error"
																	+ filePath);

												} catch (Exception e) {

												}
											}
										});
								mMediaUploadResponse.run();
								// Listeners are notified as soon as the upload starts, not when it
								// succeeds.
								PeopleDBHelper.getInstance(
												ProfileScreenActivity.this)
										.notifyChange();
							}
						});
	}
	/**
	 * Returns false when the screen was opened from a notification, so the base class does not go
	 * back to the main screen. onDestroy then returns the user to the notification list.
	 */
	@Override
	public boolean onBackToMainScreen() {
		return !isStartByNotify;
	}
	@Override
	protected void onDestroy() {
		// Pending image resizes are cancelled so their callbacks no longer fire after destruction.
		super.onDestroy();
		if (mUpLoadAddPhotoTask != null)
			mUpLoadAddPhotoTask.cancel();
		if (mTask != null)
			mTask.cancel();

		// isFinishing() tells a real close apart from a recreation, so a configuration change does
		// not open the notification list. REORDER_TO_FRONT brings an existing NotificationActivity
		// forward instead of stacking a new one.
		if (isStartByNotify && isFinishing()) {

			Intent intent = new Intent();
			intent.setClass(ProfileScreenActivity.this,
					NotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On the about tab, the tag fragment sees the key first. If it returns true, the key is
		// consumed; otherwise the default handling runs.
		if (mViewPager.getCurrentItem() == 0) {
			boolean reflect = mTagFragment.clickBack(keyCode, event);
			return reflect ? true : super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event); // default action
		}
	}

	/**
	 * The bound is the number of page views currently attached to the pager, not the adapter
	 * count. Positions at or past that bound are ignored.
	 */
	public void setCurrentFragment(int position) {
		if (position >= 0 && position < mViewPager.getChildCount()) {
			mViewPager.setCurrentItem(position);
		}
	}

	/**
	 * Request code for the theme picker. PROFILE_BG_ID and PROFILE_BG_URL are the extras read from
	 * its result.
	 */
	public static final int PROFILE_THEME = 11;
	private static final String GO_POST = "go_post";
	private static final String BUNDLE_CROP_MODE = "crop_mode";
	private static final String BUNDLE_NOTIFICATION_MODE = "start_by_notify";
	private static final int PICK_GALLERY = 0; // request code
	private static final int CHANGE_PHOTO = 2; // request code
	public static final String PROFILE_BG_ID = "backgroundId";
	public static final String PROFILE_BG_URL = "backgroundUrl";

	private ImageView mThemeButton;
	private ImageView mProfileOptions;
	private ImageView mBack;
	private ProfileTagFragment_New mTagFragment;
	private ProfilePhotoFragment mPhotoFragment;
	private BaseUserFragment mBaseUserFragment;
	private ViewPager mViewPager;
	private TabLayout.Tab[] mTabs;
	/**
	 * Compared with getMyUserId in initView and onNewIntent. It decides the fragment classes, the
	 * header buttons and whether image results are uploaded.
	 */
	private boolean isMySelf = false;
	private String mUid;
	/**
	 * Cached person for mUid, read in initProfile. It may be null, and it is used only to fill the
	 * block request.
	 */
	private Profile.Extend mPeople;
	private boolean isStart = false;
	private boolean isStartByNotify;
	private boolean mCropIsGallery;
	private ProfileAdapter mProfileAdapter;
	private UploadMediaRequest mMediaUploadResponse;
	/**
	 * Photo id of the signed-in user's current profile photo, filled by loader 1. It is required
	 * before an avatar upload.
	 */
	private String mAvatarId;
	/**
	 * Created with the activity on the main thread. checkBlock posts its delayed check here, and
	 * the upload callbacks post to it.
	 */
	private Handler mHandler = new Handler();
	private LoadImageBytesTask mUpLoadAddPhotoTask;
	private LoadImageBytesTask mTask;
}
