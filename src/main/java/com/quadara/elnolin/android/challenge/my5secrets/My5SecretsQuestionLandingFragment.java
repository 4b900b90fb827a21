package com.quadara.elnolin.android.challenge.my5secrets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;

/**
 * Landing page shown before the questions of a new challenge. Its start button moves the pager on
 * to the first question through My5SecretsAnswerActivity.goToNext().
 */
public class My5SecretsQuestionLandingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my5secrets_landing,
				container, false);

		view.findViewById(R.id.my5secrets_landing_start).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A detached fragment has no activity, so the tap is ignored.
						if (getActivity() instanceof My5SecretsAnswerActivity) {
							((My5SecretsAnswerActivity) getActivity()).goToNext();
						}
					}
				});
		return view;
	}

}
