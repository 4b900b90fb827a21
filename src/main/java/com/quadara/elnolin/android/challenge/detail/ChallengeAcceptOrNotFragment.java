/*
 * Shows an incoming challenge the current user can accept, with the challenger's square avatar
 * sized to the screen width, a gender icon and the name. On accept it launches the game screen for
 * the challenge type. The base class loads the record and handles avatar taps, and it calls
 * notifyDataChange after each refresh so this class can fill its own views.
 */
package com.quadara.elnolin.android.challenge.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.challenge.haveyouever.HyeActivity;
import com.quadara.elnolin.android.challenge.match7.Match7NewActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsAnswerActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import co.elnolin.commons.enums.Gender;

public class ChallengeAcceptOrNotFragment extends BaseGameDetailFragment {

	private ImageView avatar;
	private ImageView gender;
	private TextView name;
	private TextView distance;

	@Override
	public void notifyDataChange() {
		// Only male and female get an icon; any other gender leaves the background as it was.
		if (mResponse.getChallengerGender(getActivity()) == Gender.MALE) {
			this.gender.setBackgroundResource(R.mipmap.ic_male_pressed);
		} else if (mResponse.getChallengerGender(getActivity()) == Gender.FEMALE) {
			this.gender.setBackgroundResource(R.mipmap.ic_female_pressed);
		}
		ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_MIDDLE).displayImage(avatar,
				mResponse.getChallengerImgUrl(getActivity()));
		name.setText(mResponse.getChallengerName(getActivity()));

		if (getActivity() != null) {
			String challengeStr = getString(R.string.game_challenge);
			// The distance view shows the challenge label, colored orange through clickify with no
			// click action passed.
			UtilsFactory.spannableUtils().clickify(distance, challengeStr, ContextCompat.getColor(getActivity(),
					R.color.orange_normal), null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_accept_or_not, container, false);
		avatar = (ImageView) view.findViewById(R.id.yogrters_item_avatar);

		// Display width minus two 12dp and two 4dp paddings. For example, a 1080px display at 3x
		// density gives 1080 − 72 − 24 = 984, which is used for both sides so the avatar stays
		// square.
		int width = UtilsFactory.tools().getDisplaySize().x - getActivity().getResources()
				.getDimensionPixelSize(R.dimen.padding_12dp) * 2
				- getActivity().getResources().getDimensionPixelSize(R.dimen.padding_4dp) * 2;
		avatar.getLayoutParams().width = width;
		avatar.getLayoutParams().height = width;

		gender = (ImageView) view.findViewById(R.id.yogrters_item_gender);
		name = (TextView) view.findViewById(R.id.yogrters_item_name);
		distance = (TextView) view.findViewById(R.id.yogrters_item_distance);

		// Both buttons report to onClick below.
		view.findViewById(R.id.challenge_accept).setOnClickListener(this);
		view.findViewById(R.id.challenge_decline).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// The base class handles avatar taps first; the accept button is handled below.
		super.onClick(v);
		// Accept opens the challenge's game to answer it, with the extras its chat message gives.
		if (v.getId() == R.id.challenge_accept) {
			ChallengeCache cache = new ChallengeCache();
			cache.setQuestions(mResponse.questionList);
			// Have You Ever and My 5 Secrets open their own screens; every other type falls back
			// to Match7NewActivity.
			Intent intent = new Intent(getActivity(), mResponse.type == ChallengeUtils.ChallengeType.HAVE_YOU_EVER
					? HyeActivity.class : mResponse.type == ChallengeUtils.ChallengeType.MY_5_SECRETS
					? My5SecretsAnswerActivity.class : Match7NewActivity.class);
			intent.putExtra("challenge_question", cache);
			intent.putExtra("uid", mResponse.getChallengerUid());
			intent.putExtra("challenge_id", mResponse.id);
			// Marks the game as a reply to the challenger named by uid.
			intent.putExtra("is_reply", true);
			intent.putExtra("match7_type", mResponse.type.toString());
			startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
