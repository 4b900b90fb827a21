/*
 * Shows one question page with its subject, a numbered ribbon image and a list of its options. The
 * position and the question come from the arguments built by the activity's pager adapter, or from
 * saved state after recreation. Tapping an option reports the question id and that option to the
 * activity's goToNext, which records the answer and pages on.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.cache.ChallengeCache;

public class My5SecretsAnswerFragment extends BaseFragment {

	My5SecretsAnswerAdapter mAdapter = null;

	private int mAnswerPos = 0;
	private ChallengeCache.QuestionItem mQuestion = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is checked first, so a recreated fragment uses what it stored in
		// onSaveInstanceState rather than the original arguments.
		if (savedInstanceState != null) {
			mAnswerPos = savedInstanceState
					.getInt(My5SecretsAnswerActivity.BUNDLE_ANSWER_POS);
			mQuestion = (ChallengeCache.QuestionItem) savedInstanceState
					.getSerializable(My5SecretsAnswerActivity.BUNDLE_QUESTION);
		} else {
			mAnswerPos = getArguments().getInt(
					My5SecretsAnswerActivity.BUNDLE_ANSWER_POS);
			mQuestion = (ChallengeCache.QuestionItem) getArguments().getSerializable(
					My5SecretsAnswerActivity.BUNDLE_QUESTION);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(My5SecretsAnswerActivity.BUNDLE_ANSWER_POS, mAnswerPos);
		outState.putSerializable(My5SecretsAnswerActivity.BUNDLE_QUESTION,
				mQuestion);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my5secrets_answer,
				container, false);

		ListView optionList = (ListView) view
				.findViewById(R.id.my5secrets_answer_list);

		// A null option list shows no rows, because the adapter then reports a count of zero.
		mAdapter = new My5SecretsAnswerAdapter(getActivity(),
				mQuestion.optionList);
		optionList.setAdapter(mAdapter);

		int hintRes = 0;
		// Positions 0 to 4 pick the matching ribbon; any other position leaves hintRes at 0, which
		// clears the background.
		switch (mAnswerPos) {
		case 0:
			hintRes = R.mipmap.my5secrets_question1;
			break;
		case 1:
			hintRes = R.mipmap.my5secrets_question2;
			break;
		case 2:
			hintRes = R.mipmap.my5secrets_question3;
			break;
		case 3:
			hintRes = R.mipmap.my5secrets_question4;
			break;
		case 4:
			hintRes = R.mipmap.my5secrets_question5;
			break;
		}

		view.findViewById(R.id.my5secrets_answer_hint).setBackgroundResource(
				hintRes);
		((TextView) view.findViewById(R.id.my5secrets_answer_question))
				.setText(mQuestion.subject);
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Forwards only when hosted by the answer activity; position indexes the same
				// option list the adapter shows, so the tapped row and the reported option match.
				if (getActivity() instanceof My5SecretsAnswerActivity) {
					((My5SecretsAnswerActivity) getActivity()).goToNext(
							mQuestion.id, mQuestion.optionList.get(position));
				}
			}
		});
		return view;
	}

}
