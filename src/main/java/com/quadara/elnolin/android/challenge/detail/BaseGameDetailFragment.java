/*
 * Shows a challenge between two users and serves as the base for game-detail screens. It keeps the
 * challenge record and draws both avatars, the linking lines and the progress ring in colors set
 * by the challenge state, then hands over to the subclass through notifyDataChange. The record
 * comes either from setData, which before the view exists only stores it in the arguments, or from
 * saved state. onViewCreated restores it, binds the shared views when the layout has them, and
 * calls refreshData. Tapping an avatar opens that user's profile by the uid kept in its tag.
 */
package com.quadara.elnolin.android.challenge.detail;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.profile.ProfileScreenActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CircleProgress;

public abstract class BaseGameDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Null until onViewCreated reads it; setData replaces it directly only after that.
	 */
	protected ChallengeDetailCache mResponse;
	private ImageView challengeImageView;
	private ImageView targetImageView;
	private CircleProgress mChallengeProgress;
	private TextView mTxtChallengeCount;
	private ImageView resultStatus;
	private View lineLeft;
	private View lineRight;
	private ImageView loseHopeView;
	/**
	 * The opponent's uid: the target when the current user is the challenger, otherwise the
	 * challenger.
	 */
	protected String userId;

	/**
	 * Before a record is loaded this only stores it under the key onViewCreated reads, so the view
	 * picks it up when it is created.
	 */
	public void setData(ChallengeDetailCache response) {
		if (mResponse != null) {
			mResponse = response;
			refreshData();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("challenge_response", response);
			setArguments(bundle);
		}
	}

	/**
	 * challengeImageView is non-null only when onViewCreated found the people group, so other
	 * layouts just get the challenge title before the subclass hook runs. The host must be a
	 * ChallengeDetailActivity for the final cast.
	 */
	private void refreshData() {
		if (mResponse == null || getActivity() == null) {
			return;
		}

		if (challengeImageView != null) {

			getActivity().setTitle(R.string.game_result);

			if (getMyUserIdNotNull().equalsIgnoreCase(mResponse.getChallengerUid())) {
				userId = mResponse.getChallengeUid();
			} else {
				userId = mResponse.getChallengerUid();
			}

			ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_MIDDLE)
					.displayCircleImage(challengeImageView, mResponse.getChallengerImgUrl(getActivity()));
			// These tags are what onClick reads to open a profile, so they are set together with
			// the images.
			challengeImageView.setTag(mResponse.getChallengerUid());
			ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_MIDDLE)
					.displayCircleImage(targetImageView, mResponse.getChallengeImgUrl(getActivity()));
			targetImageView.setTag(mResponse.getChallengeUid());

			// Both are shown first, and each state branch below hides what it does not use.
			resultStatus.setVisibility(View.VISIBLE);
			mTxtChallengeCount.setVisibility(View.VISIBLE);
			if (mResponse.stat.equals(ChallengeUtils.ChallengeState.DECLINED)) {
				challengeImageView.setBackground(
						DrawableColorUtil.getHollowCircleColorDrawable(
								getContext(),
								R.color.divider,
								R.dimen.padding_2dp,
								R.color.grey_bg)
				);
				lineLeft.setBackgroundResource(R.color.grey_bg);
				lineRight.setBackgroundResource(R.color.red);
				targetImageView.setBackground(
						DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.red));
				// Every viewer except the target who declined sees the try-again icon.
				if (!getMyUserIdNotNull().equalsIgnoreCase(mResponse.getChallengeUid())) {
					loseHopeView.setVisibility(View.VISIBLE);
				}
			} else if (mResponse.stat.equals(ChallengeUtils.ChallengeState.FINISHED)) {

				// One color from the match percent tints avatars, lines, text and ring alike; for
				// example 65 yields golden.
				int colorRes = getColorRes(mResponse.getMatchPercent());
				challengeImageView.setBackground(
						DrawableColorUtil.getHollowCircleColorDrawable(
								getContext(), colorRes, R.dimen.padding_2dp, R.color.grey_bg)
				);
				lineLeft.setBackgroundResource(colorRes);
				lineRight.setBackgroundResource(colorRes);
				mTxtChallengeCount.setTextColor(ContextCompat.getColor(getContext(), colorRes));
				targetImageView.setBackground(
						DrawableColorUtil.getHollowCircleColorDrawable(
								getContext(), colorRes, R.dimen.padding_2dp, R.color.grey_bg)
				);

				mChallengeProgress.setBarColor(ContextCompat.getColor(getContext(), colorRes));
				mChallengeProgress.setContourColor(ContextCompat.getColor(getContext(), colorRes));

				resultStatus.setVisibility(View.GONE);
			} else {
				challengeImageView.setBackground(DrawableColorUtil.getHollowCircleColorDrawable(
						getContext(), R.color.primary, R.dimen.padding_2dp, R.color.grey_bg)
				);
				lineLeft.setBackgroundResource(R.color.primary);
				lineRight.setBackgroundResource(R.color.grey_bg);
				mTxtChallengeCount.setVisibility(View.GONE);

				mChallengeProgress.setBarColor(ContextCompat.getColor(getContext(), R.color.grey_bg));
				mChallengeProgress.setContourColor(ContextCompat.getColor(getContext(), R.color.grey_bg));

				targetImageView.setBackground(DrawableColorUtil
						.getCircleColorDrawable(getContext(), R.color.divider));
				resultStatus.setImageResource(R.mipmap.game_waiting);
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.rotate);
				resultStatus.startAnimation(animation);
			}
		} else {
			getActivity().setTitle(R.string.game_challenge);
		}

		notifyDataChange();
		((ChallengeDetailActivity) getActivity()).setLoading(false);
	}

	public abstract void notifyDataChange();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("challenge_response", mResponse);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Saved state wins over arguments, so a record set after the first load survives
		// recreation; a fresh fragment needs setData called first so the arguments exist.
		if (savedInstanceState != null) {
			mResponse = (ChallengeDetailCache) savedInstanceState.getSerializable
					("challenge_response");
		} else {
			mResponse = (ChallengeDetailCache) getArguments().getSerializable
					("challenge_response");
		}

		// Without the people group the shared views stay null and refreshData skips them.
		if (view.findViewById(R.id.challenage_people_group) != null) {
			challengeImageView = (ImageView) view.findViewById(R.id.challenger_avatar);
			targetImageView = (ImageView) view.findViewById(R.id.target_avatar);
			mChallengeProgress = (CircleProgress) view.findViewById(R.id.progress_bar_circle);
			mTxtChallengeCount = (TextView) view.findViewById(R.id.popquiz_percent);
			resultStatus = (ImageView) view.findViewById(R.id.game_wait);
			lineLeft = view.findViewById(R.id.left_line);
			lineRight = view.findViewById(R.id.right_line);
			loseHopeView = (ImageView) view.findViewById(R.id.try_more_icon);

			challengeImageView.setBackground(
					DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.divider));
			targetImageView.setBackground(
					DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.divider));
			challengeImageView.setOnClickListener(this);
			targetImageView.setOnClickListener(this);
		}
		refreshData();

	}

	@Override
	public void onClick(View v) {
		if (getActivity() == null) {
			return;
		}

		// Subclasses call super.onClick and then handle their own buttons; only the two avatars
		// are handled here.
		if (v == targetImageView || v == challengeImageView) {
			String userId = (String) v.getTag();
			ProfileScreenActivity.startProfileScreen(getActivity(), userId);
		}
	}

	protected void setSubtitle(final CharSequence title) {
		if (getActivity() != null) {
			((ChallengeDetailActivity) getActivity()).setSubtitle(title);
		}
	}

	/**
	 * Bands: up to 30 red, 31 to 50 dark yellow, 51 to 70 golden, 71 to 99 blue, 100 or more
	 * green; for example 50 gives dark yellow and 51 golden.
	 */
	protected int getColorRes(int percent) {
		if (percent <= 30) {
			return R.color.red;
		}
		if (percent <= 50) {
			return R.color.yellow_dark;
		}
		if (percent <= 70) {
			return R.color.golden;
		}
		if (percent < 100) {
			return R.color.blue;
		}
		return R.color.green_bg;
	}

}
