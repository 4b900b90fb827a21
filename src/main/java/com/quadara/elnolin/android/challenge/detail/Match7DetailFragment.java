/*
 * Renders the detail screen of a seven-question match challenge from the response held in
 * mResponse. onCreateView must run first, because it binds every view field that notifyDataChange
 * and the row helper later touch. On each data change, one of two row groups is shown depending on
 * the challenge type, and its seven rows are filled by setMatch7YesNoResult. When the challenge is
 * FINISHED, the subtitle shows the match percentage and a timed Handler loop counts the circle and
 * label up to it. The percent field remembers the last animated value so a repeated update does
 * not restart the count.
 */
package com.quadara.elnolin.android.challenge.detail;

import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.widget.CircleProgress;

import java.util.List;

public class Match7DetailFragment extends BaseGameDetailFragment{
	/**
	 * Containers bound in onCreateView: the two row groups sit inside detailGroup, and only one of
	 * them is visible at a time.
	 */
	private View detailGroup;
	private View match7ResultGroup;
	private View match7ChooseGroup;
	private View layout;

	@Override
	public void notifyDataChange() {
		detailGroup.setVisibility(View.VISIBLE);
		// A yes/no challenge uses the result group; any other type falls to the choose group
		// below.
		if(mResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_YES_NO)){
			match7ChooseGroup.setVisibility(View.GONE);
			match7ResultGroup.setVisibility(View.VISIBLE);
			// Row indexes 0 to 6 map onto the seven row views, so the question list and both
			// answer lists need at least seven entries each.
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_1),0);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_2),1);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_3),2);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_4),3);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_5),4);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_6),5);
			setMatch7YesNoResult(match7ResultGroup.findViewById(R.id.match7_result_7),6);
		}else{
			// Every type other than MATCH7_YES_NO lands here, but the helper only fills rows for
			// MATCH7_CHOOSE_ONE, so rows of any other type keep just their layout defaults.
			match7ChooseGroup.setVisibility(View.VISIBLE);
			match7ResultGroup.setVisibility(View.GONE);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_1),0);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_2),1);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_3),2);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_4),3);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_5),4);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_6),5);
			setMatch7YesNoResult(match7ChooseGroup.findViewById(R.id.match7_choose_result_7),6);
		}

		// Before the challenge finishes, only the waiting subtitle is set and the percentage
		// layout stays as inflated.
		if(mResponse.stat.equals(ChallengeUtils.ChallengeState.FINISHED)) {
			if (getActivity() != null) {
				setSubtitle(getString(R.string.you_are_percentage_match, (mResponse.getMatchPercent()) + "%"));
			}

			layout.setVisibility(View.VISIBLE);
			// Skips the animation when this percent was already animated, so refreshing with
			// unchanged data does not recount from zero.
			if (percent != mResponse.getMatchPercent()) {
				// The Handler is bound to the looper of the calling thread, so each tick runs
				// there and can touch views.
				final Handler handler = new Handler();

				percent = mResponse.getMatchPercent();
				// The first tick runs after 50 ms and each later tick after 25 ms more; for a
				// percent of 60, count shows 0 through 60 by about 1550 ms, and the tick at count
				// 61 ends the loop.
				handler.postDelayed(new Runnable() {
					int count = 0;

					@Override
					public void run() {
						if(count <= percent) {
							txtPercent.setText(String.valueOf(count)+"%");
							mProgress.setProgress(count);
							mProgress.incrementProgress();
							count++;
							handler.postDelayed(this, 25);
						}else{
							// Runs once count passes percent; it sets the exact final label and
							// stops by not posting again.
							txtPercent.setText(String.valueOf(percent)+"%");
							handler.removeCallbacks(this);
						}
					}
				}, 50);
			}
		}else{
			if(getActivity()!=null){
				setSubtitle(getString(R.string.waiting_for));
			}
		}
	}
	private CircleProgress mProgress;
	private TextView txtPercent;
	/**
	 * Starts at -1 so that the first finished update with a non-negative percent always differs
	 * from it and triggers the animation.
	 */
	private int percent = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_match7_detail,container,false);
		detailGroup = view.findViewById(R.id.detail_group);
		match7ResultGroup = detailGroup.findViewById(R.id.match7_result);
		match7ChooseGroup = detailGroup.findViewById(R.id.match7_choose_result);
		layout = view.findViewById(R.id.popquiz_percent_layout);
		mProgress = (CircleProgress) view.findViewById(R.id.progress_bar_circle);
		txtPercent = (TextView) view.findViewById(R.id.popquiz_percent);
		return view;
	}

	/**
	 * Fills one row for question idx: the challenger's answer is always drawn, and the
	 * challengee's answer and the comparison are drawn only when allowed. For yes/no, an answer
	 * counts as "yes" when its first option id equals the question's first option id. For
	 * choose-one, the chosen option id is used as an index into the question's option list to get
	 * the text shown.
	 */
	private void setMatch7YesNoResult(View view,int idx){
		List<ChallengeCache.QuestionItem> question = mResponse.questionList;
		List<ChallengeCache.QuestionItem> target = mResponse.challengeeAnswerList;
		List<ChallengeCache.QuestionItem> opponent = mResponse.challengerAnswerList;
		// The user id is compared case-insensitively with the challenger uid to decide which side
		// the current user is on.
		final boolean isChallenger = getMyUserIdNotNull().equalsIgnoreCase(mResponse.getChallengerUid());
		if(mResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_YES_NO)) {
			((TextView) view.findViewById(R.id.match7_question)).setText(question.get(idx).subject);
			// The challenger's answer gets the yes icon on green when its first option id matches
			// the question's first option, and the no icon on red otherwise.
			if(opponent.get(idx).optionList.get(0).id
					== question.get(idx).optionList.get(0).id){
				((ImageView)view.findViewById(R.id.match7_challenger_ans)).setImageResource(R.mipmap.game_yes);
				view.findViewById(R.id.match7_challenger_ans).setBackgroundResource(R.color.green);
			}else{
				((ImageView)view.findViewById(R.id.match7_challenger_ans)).setImageResource(R.mipmap.game_no);
				view.findViewById(R.id.match7_challenger_ans).setBackgroundResource(R.color.red);
			}
		}else if(mResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_CHOOSE_ONE)){
			//challenger answer
			((TextView)view.findViewById(R.id.match7_choose_answer1)).setText(question.get(idx)
					.optionList.get(opponent.get(idx).optionList.get(0).id).content);
		}
		// When the current user is the challenger and the challenge is still STARTED, the
		// challengee's side is left blank; every other combination draws it.
		if(!(isChallenger && mResponse.stat.equals(ChallengeUtils.ChallengeState.STARTED))) {
			if(mResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_YES_NO)) {
				// The challengee's yes/no is drawn by the same rule as the challenger's; after
				// that, the question text turns dark grey when both players gave the same option
				// and plain grey when they differ.
				if (target.get(idx).optionList.get(0).id
						== question.get(idx).optionList.get(0).id) {
					((ImageView) view.findViewById(R.id.match7_target_ans)).setImageResource(R.mipmap.game_yes);
					view.findViewById(R.id.match7_target_ans).setBackgroundResource(R.color.green);
				} else {
					((ImageView) view.findViewById(R.id.match7_target_ans)).setImageResource(R.mipmap.game_no);
					view.findViewById(R.id.match7_target_ans).setBackgroundResource(R.color.red);
				}
				//question color
				if (target.get(idx).optionList.get(0).id
						== opponent.get(idx).optionList.get(0).id) {
					((TextView) view.findViewById(R.id.match7_question)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_darkgrey));
				} else {
					((TextView) view.findViewById(R.id.match7_question)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
				}
			}else if(mResponse.type.equals(ChallengeUtils.ChallengeType.MATCH7_CHOOSE_ONE)){
				//target answer
				((TextView)view.findViewById(R.id.match7_choose_answer2)).setText(question.get(idx)
						.optionList.get(target.get(idx).optionList.get(0).id).content);
				//compare result and answer colors
				if (target.get(idx).optionList.get(0).id
						== opponent.get(idx).optionList.get(0).id) {
					((ImageView)view.findViewById(R.id.match7_choose_compare_result)).setImageResource(R.mipmap.game_yes);
					// Both players picked the same option id, so the comparison icon is yes on
					// green and both answer texts are darkened.
					view.findViewById(R.id.match7_choose_compare_result).setBackgroundResource(R.color.green);
					((TextView) view.findViewById(R.id.match7_choose_answer2)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_darkgrey));
					((TextView) view.findViewById(R.id.match7_choose_answer1)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_darkgrey));
				} else {
					((ImageView)view.findViewById(R.id.match7_choose_compare_result)).setImageResource(R.mipmap.game_no);
					// A mismatch shows the no icon on red and greys out both answer texts.
					view.findViewById(R.id.match7_choose_compare_result).setBackgroundResource(R.color.red);
					((TextView) view.findViewById(R.id.match7_choose_answer2)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
					((TextView) view.findViewById(R.id.match7_choose_answer1)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
				}
			}
		}
	}
}
