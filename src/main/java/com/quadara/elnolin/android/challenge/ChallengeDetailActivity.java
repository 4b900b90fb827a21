/*
 * Shows one challenge: it first reads it from ChallengeLruCache and, when it is missing or not
 * finished, requests it from the server, then reads the cache again on success. From the
 * challenge's type and state it picks a fragment for the detail container and sets the header icon
 * and texts. A loading overlay covers the screen until data is shown, and a failed request or a
 * cache still empty after success closes the screen. Bringing the activity forward with a new
 * intent reloads it for the new challenge id.
 */
package com.quadara.elnolin.android.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.cache.ChallengeLruCache;
import com.quadara.elnolin.android.challenge.detail.BaseGameDetailFragment;
import com.quadara.elnolin.android.challenge.detail.ChallengeAcceptOrNotFragment;
import com.quadara.elnolin.android.challenge.detail.HyeDetailFragment;
import com.quadara.elnolin.android.challenge.detail.Match7DetailFragment;
import com.quadara.elnolin.android.challenge.detail.My5secretsDetailFragment;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.request.ChallengeGetDetailRequest;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.widget.LoadingView;

public class ChallengeDetailActivity extends BaseCoordinatorLayoutActivity {
	/**
	 * Id of the challenge on screen; 0 when the intent has no challenge_id extra.
	 */
	private long mChallengeId;
	private ChallengeDetailCache mChallengeResponse = null;
	/**
	 * Fragment now in the detail container; null means the next showChallengeDetail creates and
	 * adds a new one.
	 */
	private BaseGameDetailFragment mFragment;
	private View mMainLayout;
	private View mLoadingContainer;
	private View mLoading;

	/**
	 * Signed-in user's id, compared with the challenger uid to decide which fragment to show.
	 */
	private String mUid;
	private String userId;

	private ImageView bgGameView;
	private ImageView gameIcon;
	private TextView gameName;
	private TextView gameSubtitle;

	/**
	 * Set in onDestroy so that showChallengeDetail and the delayed loading hide leave views alone
	 * afterwards.
	 */
	private boolean isDestroy = false;

	/**
	 * REORDER_TO_FRONT brings a running instance forward instead of stacking a new one, and that
	 * instance then gets onNewIntent.
	 */
	public static void startChallengeDetailScreen(Context cxt, long id, String fragmentName, String uid) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(cxt, ChallengeDetailActivity.class);
		intent.putExtra("challenge_id", id);
		intent.putExtra("challenge_type", fragmentName);
		intent.putExtra("uid", uid);
		cxt.startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(!TextUtils.isEmpty(userId)){
			outState.putString("uid", userId);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any loading, so the caller receives RESULT_OK however this screen ends.
		setResult(RESULT_OK);

		if(savedInstanceState != null){
			userId = savedInstanceState.getString("uid");
		}

		mChallengeId = getIntent().getLongExtra("challenge_id", 0);
		mUid = getMyUserId();
		userId = getIntent().getStringExtra("uid");

		setContentView(R.layout.activity_challenage_detail);

		mMainLayout = findViewById(R.id.main_layout);
		bgGameView = (ImageView) mMainLayout.findViewById(R.id.challenge_bg_top);
		gameIcon = (ImageView) mMainLayout.findViewById(R.id.game_icon);
		gameName = (TextView) mMainLayout.findViewById(R.id.game_name);
		gameSubtitle = (TextView) mMainLayout.findViewById(R.id.game_subtitle);
		mLoadingContainer = findViewById(R.id.loading_container);
		mLoading = findViewById(R.id.loading);

		// A cache hit lets the screen draw at once without waiting for the network.
		mChallengeResponse = ChallengeLruCache.getInstance().get(mChallengeId);

		// Loading shows first and is swapped for the main layout below only when the cached
		// challenge is finished or the user is its challenger.
		mMainLayout.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.VISIBLE);
		((LoadingView)mLoading).load();

		if (mChallengeResponse != null) {
			// finished, or the current user is the challenger
			if (mChallengeResponse.stat == ChallengeUtils.ChallengeState.FINISHED
					|| (!TextUtils.isEmpty(mUid) && mUid.equals(Long.toString(mChallengeResponse.challengerUid)))) {
				mMainLayout.setVisibility(View.VISIBLE);
				mLoadingContainer.setVisibility(View.GONE);
				showChallengeDetail();
			}
		}
		else {
			refreshData();
		}
		// An unfinished cached challenge is still refreshed, even if just drawn, so its state is
		// current; a finished one is shown from cache alone. An unfinished one where the user is
		// not the challenger stays behind the loading view until this refresh returns.
		if (mChallengeResponse != null && mChallengeResponse.stat != ChallengeUtils.ChallengeState.FINISHED) {
			refreshData();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Brought forward for another challenge: that one is loaded and shown instead.
		setIntent(intent);
		mChallengeId = intent.getLongExtra("challenge_id", 0);
		userId = intent.getStringExtra("uid");
		// The old challenge stays covered by the loading view until the new one arrives.
		setLoading(true);
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * Requests the challenge by id. On success the result is read back from ChallengeLruCache
	 * rather than from the request, and if it is still absent the screen closes, as it does on
	 * failure.
	 */
	private void refreshData() {

		final ChallengeGetDetailRequest request = new ChallengeGetDetailRequest();
		request.setRequest(mChallengeId);
		request.register(new BaseRequest.Callback() {

			@Override
			public void onSuccess() {
				request.unregister(this);
				mChallengeResponse = ChallengeLruCache.getInstance().get(mChallengeId);
				if (mChallengeResponse != null) {
					mMainLayout.setVisibility(View.VISIBLE);
					// Clearing the fragment makes showChallengeDetail build and replace a new one,
					// since the type or state may differ from the last load.
					mFragment = null;
					showChallengeDetail();
					setLoading(false);
				}
				else {
					setLoading(false);
					finish();
				}
			}

			@Override
			public void onFail() {
				request.unregister(this);
				setLoading(false);
				finish();
			}
		});

		request.run();
	}

	/**
	 * Requires mChallengeResponse to be set. When the challenge is STARTED and mUid is not the
	 * challenger uid, ChallengeAcceptOrNotFragment is used with the waiting subtitle; otherwise
	 * the game's own detail fragment. For example, a STARTED HAVE_YOU_EVER challenge with
	 * challengerUid 42 viewed by uid 7 gets ChallengeAcceptOrNotFragment, and viewed by 42 it gets
	 * HyeDetailFragment. An existing fragment only receives the new data.
	 */
	public void showChallengeDetail() {
		if (isDestroy)
			return;

		String strSubTitle = null;
        String strTitle = null;
		String gameNameTxt = null;
		int gameIconId = 0;

		// A type not listed leaves icon id 0 and all texts null, so only the header reset below
		// takes effect.
		switch (mChallengeResponse.type) {
		case HAVE_YOU_EVER:
			gameIconId = R.mipmap.game_hye;
			gameNameTxt = getString(R.string.have_you_ever);
			if (mChallengeResponse.stat.equals(ChallengeUtils.ChallengeState.STARTED)
					&& !mUid.equalsIgnoreCase(String.valueOf(mChallengeResponse.challengerUid))) {
                strTitle = getString(R.string.game_challenge);
				strSubTitle = getString(R.string.waiting_for);
                if (mFragment == null) {
                    mFragment = new ChallengeAcceptOrNotFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
            } else {
                if (mFragment == null) {
                    mFragment = new HyeDetailFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
			}
			break;
		case MY_5_SECRETS:
			gameIconId = R.mipmap.game_my5secret;
			gameNameTxt = getString(R.string.my_5_secrets);
			if (mChallengeResponse.stat.equals(ChallengeUtils.ChallengeState.STARTED)
					&& !mUid.equalsIgnoreCase(mChallengeResponse.getChallengerUid())) {
                strTitle = getString(R.string.game_challenge);
				strSubTitle = getString(R.string.waiting_for);
                if (mFragment == null) {
                    mFragment = new ChallengeAcceptOrNotFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
            } else {
                if (mFragment == null) {
                    mFragment = new My5secretsDetailFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
			}
			break;
		case MATCH7_CHOOSE_ONE:
		case MATCH7_YES_NO:
			// Both Match7 variants share one fragment and one icon; only the game name differs.
			if (mChallengeResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_YES_NO))
				gameNameTxt = getString(R.string.match7_yes_no);
			else
				gameNameTxt = getString(R.string.match7_pick_one);
			if (mChallengeResponse.stat.equals(ChallengeUtils.ChallengeState.STARTED)
					&& !mUid.equalsIgnoreCase(mChallengeResponse.getChallengerUid())) {
                strTitle = getString(R.string.game_challenge);
				strSubTitle = getString(R.string.waiting_for);
                if (mFragment == null) {
                    mFragment = new ChallengeAcceptOrNotFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
            } else {
                if (mFragment == null) {
                    mFragment = new Match7DetailFragment();
                    mFragment.setData(mChallengeResponse);
					addFragment(mFragment);
                } else {
                    mFragment.setData(mChallengeResponse);
                }
			}
			gameIconId = R.mipmap.game_match7;
			break;
		}

		// Clears any earlier background image and background resource.
		bgGameView.setImageBitmap(null);
		bgGameView.setBackgroundResource(0);

		gameIcon.setImageResource(gameIconId);
		// Title and subtitle are only set in the accept-or-decline case; otherwise whatever text
		// was there before stays.
		if (!TextUtils.isEmpty(strTitle)) {
			setTitle(strTitle);
		}
		if (!TextUtils.isEmpty(gameNameTxt)) {
			gameName.setText(gameNameTxt);
		}
		if (!TextUtils.isEmpty(strSubTitle)) {
			gameSubtitle.setText(strSubTitle);
		}
	}

	private void addFragment(Fragment frag) {
		// replace swaps out whatever is in the container. commitAllowingStateLoss lets this run
		// from a network callback after state may already be saved, and that change is lost if the
		// activity is later restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, frag).commitAllowingStateLoss();
	}

	public void setSubtitle(CharSequence text) {
		gameSubtitle.setText(text);
	}

	/**
	 * Showing happens at once; hiding waits 50 ms and is skipped if the activity was destroyed in
	 * the meantime.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			mLoadingContainer.setVisibility(View.VISIBLE);
			((LoadingView)mLoading).load();
		}
		else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isDestroy) {
						mLoadingContainer.setVisibility(View.GONE);
						((LoadingView)mLoading).unload();
					}					
				}
			}, 50);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for request code 10000 sends the user back to the main screen, clearing the
		// task.
		if (requestCode == 10000 && resultCode == RESULT_OK) {
			MainScreenActivity.startByClearTask(ChallengeDetailActivity.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
