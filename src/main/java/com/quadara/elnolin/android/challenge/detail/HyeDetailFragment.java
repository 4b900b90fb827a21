/*
 * Shows the result of a Have You Ever game. It lists five questions with each side's yes or no
 * answer and, once the game is finished, animates the match percentage on a ring. The base class
 * loads the record and calls notifyDataChange after each refresh. That method fills the five rows
 * through setHyeResult and sets the host subtitle according to the state.
 */
package com.quadara.elnolin.android.challenge.detail;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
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

public class HyeDetailFragment extends BaseGameDetailFragment {

	/**
	 * The last percent animated. Starting at -1 means the first finished result always animates,
	 * and later refreshes with the same percent do not restart it.
	 */
	private int percent = -1;
	private CircleProgress mProgress;
	private TextView txtPercent;
	private View layout;
	private View detailGroup;
	private View question1;
	private View question2;
	private View question3;
	private View question4;
	private View question5;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hye_detail, container, false);
		layout = view.findViewById(R.id.popquiz_percent_layout);
		mProgress = (CircleProgress) view.findViewById(R.id.progress_bar_circle);
		txtPercent = (TextView) view.findViewById(R.id.popquiz_percent);

		detailGroup = view.findViewById(R.id.detail_group);
		question1 = detailGroup.findViewById(R.id.hye_result_1);
		question2 = detailGroup.findViewById(R.id.hye_result_2);
		question3 = detailGroup.findViewById(R.id.hye_result_3);
		question4 = detailGroup.findViewById(R.id.hye_result_4);
		question5 = detailGroup.findViewById(R.id.hye_result_5);
		return view;
	}

	@Override
	public void notifyDataChange() {
		if (mResponse == null) {
			return;
		}
		detailGroup.setVisibility(View.VISIBLE);

		// Rows 0 to 4 are fixed, so the question list and the challenger's answer list need at
		// least five entries.
		setHyeResult(question1, 0);
		setHyeResult(question2, 1);
		setHyeResult(question3, 2);
		setHyeResult(question4, 3);
		setHyeResult(question5, 4);

		if (mResponse.stat.equals(ChallengeUtils.ChallengeState.FINISHED)) {
			if (getActivity() != null) {
				setSubtitle(getString(R.string.you_are_percentage_match, mResponse.getMatchPercent() + "%"));
			}
			layout.setVisibility(View.VISIBLE);
			if (percent != mResponse.getMatchPercent()) {
				final Handler handler = new Handler();
				percent = mResponse.getMatchPercent();
				// Counts the percentage up step by step until it reaches the match value
				handler.postDelayed(new Runnable() {
					// Counts from 0 up to percent inclusive, one step every 25 ms after a 50 ms
					// start; for example 40 takes 41 steps, about a second.
					int count = 0;

					@Override
					public void run() {
						if (count <= percent) {
							txtPercent.setText(String.valueOf(count) + "%");
							mProgress.setProgress(count);
							mProgress.incrementProgress();
							count++;
							handler.postDelayed(this, 25);
						} else {
							txtPercent.setText(String.valueOf(percent) + "%");
							handler.removeCallbacks(this);
						}
					}
				}, 1 * 50);
			}
		} else {
			if (getActivity() != null) {
				setSubtitle(getString(R.string.waiting_for));
			}
		}
	}

	/**
	 * Fills one row by comparing the first chosen option of each side's answer with the question's
	 * first option. The target column is drawn only when the challengee list has entries, and the
	 * question text turns darker when both sides picked the same option.
	 */
	private void setHyeResult(View view, int pos) {
		List<ChallengeCache.QuestionItem> challengeeList = mResponse.challengeeAnswerList;
		List<ChallengeCache.QuestionItem> challengerList = mResponse.challengerAnswerList;

		((TextView) view.findViewById(R.id.hye_question)).setText(mResponse.questionList.get(pos).subject);
		((TextView) view.findViewById(R.id.hye_question)).setText(mResponse.questionList.get(pos).subject);

		// Choosing the question's first option shows as no in red; any other option shows as yes
		// in green.
		if (challengerList.get(pos).optionList.get(0).id == mResponse.questionList.get(pos).optionList.get(0).id) {
			((ImageView) view.findViewById(R.id.hye_challenger_ans)).setImageResource(R.mipmap.game_no);
			view.findViewById(R.id.hye_challenger_ans).setBackgroundResource(R.color.red);
		} else {
			((ImageView) view.findViewById(R.id.hye_challenger_ans)).setImageResource(R.mipmap.game_yes);
			view.findViewById(R.id.hye_challenger_ans).setBackgroundResource(R.color.green);
		}

		// Before the target answers, the list is null or empty, so only the challenger column is
		// set.
		if (challengeeList == null || challengeeList.size() <= 0) {
			return;
		}

		if (challengeeList.get(pos).optionList.get(0).id == mResponse.questionList.get(pos).optionList.get(0).id) {
			((ImageView) view.findViewById(R.id.hye_target_ans)).setImageResource(R.mipmap.game_no);
			view.findViewById(R.id.hye_target_ans).setBackgroundResource(R.color.red);
		} else {
			((ImageView) view.findViewById(R.id.hye_target_ans)).setImageResource(R.mipmap.game_yes);
			view.findViewById(R.id.hye_target_ans).setBackgroundResource(R.color.green);
		}

		// When both answers agree the question text is dark grey, otherwise a lighter grey.
		if (challengeeList.get(pos).optionList.get(0).id == challengerList.get(pos).optionList.get(0).id) {
			((TextView) view.findViewById(R.id.hye_question)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_darkgrey));
		} else {
			((TextView) view.findViewById(R.id.hye_question)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_grey));
		}
	}


}
