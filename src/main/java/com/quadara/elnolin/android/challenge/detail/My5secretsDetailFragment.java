/*
 * Renders the detail screen of a five-secret challenge, in which the challenger's and challengee's
 * answers are compared question by question. notifyDataChange works only when mResponse is set.
 * When the challenge is FINISHED, it counts how many first-option ids match, picks a badge from
 * the match percentage, and animates the percentage with a timed Handler loop. In every state it
 * then fills the five result rows through setPopquizResult. Each row also opens a dialog activity
 * with that row's index and the full response.
 */
package com.quadara.elnolin.android.challenge.detail;

import android.content.Intent;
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
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsTargetAnswersDialogActivity;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.widget.CircleProgress;

import java.util.List;

public class My5secretsDetailFragment extends BaseGameDetailFragment {
	private ImageView badgeImageView;
	private TextView badgeTitle;
	private TextView badgeSubtitle;
	private View result1;
	private View result2;
	private View result3;
	private View result4;
	private View result5;
	private View detailGroup;
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my5secrets_detail,container,false);
		badgeImageView = (ImageView) view.findViewById(R.id.popquiz_badge);
		badgeTitle = (TextView) view.findViewById(R.id.popquiz_badge_title);
		badgeSubtitle = (TextView) view.findViewById(R.id.popquiz_badge_subtitle);
		layout = view.findViewById(R.id.popquiz_percent_layout);
		mProgress = (CircleProgress) view.findViewById(R.id.progress_bar_circle);
		txtPercent = (TextView) view.findViewById(R.id.popquiz_percent);
		result1 = view.findViewById(R.id.popquiz_result_1);
		result2 = view.findViewById(R.id.popquiz_result_2);
		result3 = view.findViewById(R.id.popquiz_result_3);
		result4 = view.findViewById(R.id.popquiz_result_4);
		result5 = view.findViewById(R.id.popquiz_result_5);
		detailGroup = view.findViewById(R.id.detail_group);
		return view;
	}

	private CircleProgress mProgress;
	private TextView txtPercent;
	/**
	 * Starts at -1 so that the first finished update with a non-negative percent runs the badge
	 * and animation block; after that, the block repeats only when the percent changes.
	 */
	private int percent = -1;

	@Override
	public void notifyDataChange() {
		// Without a response, nothing is shown or filled.
		if(mResponse!=null) {
			detailGroup.setVisibility(View.VISIBLE);
			if (mResponse.stat.equals(ChallengeUtils.ChallengeState.FINISHED)) {
				List<ChallengeCache.QuestionItem> questions = mResponse.questionList;
				List<ChallengeCache.QuestionItem> answer_list1 = mResponse.challengeeAnswerList;
				List<ChallengeCache.QuestionItem> answer_list2 = mResponse.challengerAnswerList;
				int match = 0;
				// Counts positions where both players' first option ids are equal; an index past
				// either answer list, or a null option list, is skipped and not counted. For
				// example, 5 questions with 3 equal answers give a match of 3.
				for (int i = 0; i < questions.size(); i++) {
					if (i < answer_list1.size() && i < answer_list2.size()) {
						ChallengeCache.QuestionItem _answer1 = answer_list1.get(i);
						ChallengeCache.QuestionItem _answer2 = answer_list2.get(i);
						if (_answer1.optionList != null && _answer2.optionList != null) {
							if (_answer1.optionList.get(0).id == _answer2.optionList.get(0).id)
								match++;
						}
					}
				}
				// The subtitle receives the match count as text but is kept hidden.
				badgeSubtitle.setVisibility(View.GONE);
				badgeSubtitle.setText(getString(R.string.percentage_correct_answer, match));
				if (percent != mResponse.getMatchPercent()) {
					percent = mResponse.getMatchPercent();
					badgeTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_darkgrey));
					// Badge bands by percent: 0 to 20, 21 to 40, 41 to 60, 61 to 80, and above 80.
					// For example, 55 falls in the third band and shows mind_reader with badge_40.
					if (percent <= 20) {
						badgeImageView.setBackgroundResource(R.mipmap.my5secrets_badge_0);
						badgeTitle.setText(R.string.total_stranger);
					} else if (percent <= 40) {
						badgeImageView.setBackgroundResource(R.mipmap.my5secrets_badge_20);
						badgeTitle.setText(R.string.insignificant_other);
					} else if (percent <= 60) {
						badgeImageView.setBackgroundResource(R.mipmap.my5secrets_badge_40);
						badgeTitle.setText(R.string.mind_reader);
					} else if (percent <= 80) {
						badgeImageView.setBackgroundResource(R.mipmap.my5secrets_badge_60);
						badgeTitle.setText(R.string.secret_admirer);
					} else {
						badgeImageView.setBackgroundResource(R.mipmap.my5secrets_badge_80);
						badgeTitle.setText(R.string.best_friends_forever);
					}
					// Set inside the percent guard, so the subtitle is refreshed only when the
					// percentage changes.
					setSubtitle(getString(R.string.you_are_percentage_match, (mResponse.getMatchPercent()) + "%"));
					layout.setVisibility(View.VISIBLE);

					final Handler handler = new Handler();
					// Same count-up as the match screen: first tick at 50 ms, then one step every
					// 25 ms from 0 up to percent.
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

								// Reached once count exceeds percent; it leaves the exact value
								// showing and stops by not reposting.
								txtPercent.setText(String.valueOf(percent)+"%");

								handler.removeCallbacks(this);
							}
						}
					}, 50);
				}
			} else {
				// Unfinished challenges only hide the subtitle and show the waiting text, when
				// attached to an activity.
				badgeSubtitle.setVisibility(View.GONE);
				if(getActivity()!=null) {
					setSubtitle(getString(R.string.waiting_for));
				}
			}
			// The rows are filled in every state, so each row at least gets its numbered label and
			// click listener.
			setPopquizResult(result1, 0);
			setPopquizResult(result2, 1);
			setPopquizResult(result3, 2);
			setPopquizResult(result4, 3);
			setPopquizResult(result5, 4);
		}
	}

	/**
	 * Forwards clicks to the base class only while the fragment is attached to an activity.
	 */
	@Override
	public void onClick(View v) {
		if(getActivity()!=null) {
			super.onClick(v);
		}
	}

	/**
	 * Labels the row with the 1-based number idx + 1 and, once answers can be compared, marks it
	 * as a match or a mismatch.
	 */
	private void setPopquizResult(View view, final int idx) {
		List<ChallengeCache.QuestionItem> target = mResponse.challengeeAnswerList;
		List<ChallengeCache.QuestionItem> opponent = mResponse.challengerAnswerList;

		((TextView) view.findViewById(R.id.popquiz_question)).setText(getString(R.string.person_secret, idx + 1));

		// Rows stay unmarked while the challenge is STARTED or DECLINED.
		if (!mResponse.stat.equals(ChallengeUtils.ChallengeState.STARTED) &&
				!mResponse.stat.equals(ChallengeUtils.ChallengeState.DECLINED)) {
			if (target != null &&
					opponent != null && idx < target.size() && idx < opponent.size()) {
				// A missing option list on either side gives null here, and null is treated below
				// as a mismatch.
				ChallengeCache.OptionItem t = target.get(idx).optionList != null ? target.get(idx).optionList.get(0) : null;
				ChallengeCache.OptionItem o = opponent.get(idx).optionList != null ? opponent.get(idx).optionList.get(0) : null;
				// A match needs both first options to exist and have equal ids; it shows yes on
				// green with dark question text, and anything else shows no on red with grey text.
				if (t != null && o != null && t.id == o.id) {
					((ImageView) view.findViewById(R.id.popquiz_ans)).setImageResource(R.mipmap.game_yes);
					view.findViewById(R.id.popquiz_ans).setBackgroundResource(R.color.green);
					((TextView) view.findViewById(R.id.popquiz_question)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_darkgrey));
				}else{
					((ImageView) view.findViewById(R.id.popquiz_ans)).setImageResource(R.mipmap.game_no);
					view.findViewById(R.id.popquiz_ans).setBackgroundResource(R.color.red);
					((TextView) view.findViewById(R.id.popquiz_question)).setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
				}
			}
		}

		// The listener is set again on each call and replaces the earlier one, so it always uses
		// the latest idx binding of this row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null) {
					Intent intent = new Intent(getActivity(), My5SecretsTargetAnswersDialogActivity.class);
					intent.putExtra("game_target_answer_idx", idx);
					// The dialog activity receives the row index and the whole response object,
					// not just this row's answers.
					intent.putExtra("my5secrets_question_answer_list", mResponse);
					getActivity().startActivity(intent);
				}
			}
		});
	}
}
